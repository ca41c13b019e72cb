/*
 * Merges several MemberScope2 instances into one. Each add call goes to every inner scope in list
 * order, and they all write into the same caller-supplied collection. The name queries build a new
 * list by passing each scope's names to SetOps.addAll. An empty scope list adds nothing and yields
 * empty name lists.
 */
package unnamed

class ChainedMemberScope(inner: List<MemberScope2>) : MemberScope2 {
    private val scopes: List<MemberScope2> = inner

    override fun addConstructors(
        thisDescriptor: ClassDescriptor,
        result: MutableList<SubstitutableType2>
    ) {
        scopes.forEach { it.addConstructors(thisDescriptor, result) }
    }

    override fun addContributedFunctions(
        thisDescriptor: ClassDescriptor,
        name: DescriptorKind,
        result: MutableCollection<NamedDescriptor>
    ) {
        scopes.forEach { it.addContributedFunctions(thisDescriptor, name, result) }
    }

    override fun addContributedVariables(
        thisDescriptor: ClassDescriptor,
        name: DescriptorKind,
        result: MutableCollection<NamedDescriptor>
    ) {
        scopes.forEach { it.addContributedVariables(thisDescriptor, name, result) }
    }

    override fun getFunctionNames(thisDescriptor: ClassDescriptor): List<DescriptorKind> {
        val result = ArrayList<DescriptorKind>()
        // Names are gathered scope by scope, so the list follows the order of scopes; this method
        // does no filtering of its own.
        scopes.forEach { SetOps.addAll(result, it.getFunctionNames(thisDescriptor)) }
        return result

    }

    override fun getVariableNames(thisDescriptor: ClassDescriptor): List<DescriptorKind> {
        val result = ArrayList<DescriptorKind>()
        scopes.forEach { SetOps.addAll(result, it.getVariableNames(thisDescriptor)) }
        return result
    }
}
