/*
 * Gives a MemberScope whose lookups all answer empty or null, so a subclass overrides only what it
 * actually contributes. The function and variable name sets are built from
 * getContributedDescriptors, so a subclass that overrides that method gets matching name sets
 * without further work.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.alwaysTrue

/**
 * 成员作用域的基础实现，各项查询默认返回空结果
 */
abstract class AbstractMemberScope : MemberScope {

    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<SimpleFunctionDescriptor> = emptyList()

    /**
     * Collecting into a LinkedHashSet keeps the order in which descriptors arrive and collapses
     * overloads that share a name into one entry.
     */
    override fun getFunctionNames(): Set<Name> = getContributedDescriptors(DescriptorKindFilter.FUNCTIONS, alwaysTrue()).filterIsInstance<SimpleFunctionDescriptor>().mapTo(LinkedHashSet()) { it.name }

    override fun recordLookup(name: Name, location: LookupLocation) {
        super.recordLookup(name, location)
    }

    override fun getContributedVariables(name: Name, location: LookupLocation): Collection<PropertyDescriptor> = emptyList()

    override fun getContributedDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Collection<DeclarationDescriptor> = emptyList()

    override fun getVariableNames(): Set<Name> = getContributedDescriptors(DescriptorKindFilter.VARIABLES, alwaysTrue()).filterIsInstance<PropertyDescriptor>().mapTo(
        LinkedHashSet()) { it.name }

    override fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? = null

    override fun getClassifierNames(): Set<Name>? = null

}
