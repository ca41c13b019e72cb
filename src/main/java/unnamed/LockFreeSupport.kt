/*
 * Shared helpers for lock-free linked-list code: two symbol sentinels, a function that returns a
 * NodeHolder's node when present and otherwise casts its argument to a list node, no-op marker
 * functions, and three state constants.
 */
package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

@PublishedApi
internal object LockFreeSupport {
    val conditionFalse: Any = Symbol("CONDITION_FALSE")
    val listEmpty: Any = Symbol("LIST_EMPTY")

    @PublishedApi
    internal fun unwrapNode(o: Any): LockFreeLinkedListNode {
        (o as? NodeHolder)?.node?.let { return it }
        return o as LockFreeLinkedListNode
    }

    @PublishedApi
    internal fun markRecovery() {}
    @PublishedApi
    internal fun markSelect() {}
    @PublishedApi
    internal fun markRemove() {}
    @PublishedApi
    internal fun markResume() {}
    @PublishedApi
    internal fun markCancel() {}


    const val UNDECIDED = 0
    const val SUSPENDED = 1
    const val RESUMED = 1 shl 1

}
