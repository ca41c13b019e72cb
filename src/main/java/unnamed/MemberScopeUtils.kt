package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

// Union of the names of all scopes, or null as soon as one scope has none
internal val Iterable<MemberScope>.functionsNames: Set<Name>? get() {
    var answer: MutableSet<Name>? = hashSetOf()
    for (memberScope in this) {
        val functionNames = memberScope.转畅转畅玩玩玩想畅() ?: return null
        answer?.addAll(functionNames)
    }
    return answer
}
