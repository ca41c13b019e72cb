/*
 * Creates a coroutine that begins inactive: the block is built unintercepted with this object as
 * both receiver and completion, and runs only when onStart starts it.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

//以非活动状态创建的协程，block 在 onStart 时才开始执行
class BlockCoroutine<T>(
    parentContext: CoroutineContext,
    block: suspend CoroutineScope.() -> T
) : AbstractCoroutine<T>(parentContext, false) {
    private val continuation: Continuation<Unit> = block.createCoroutineUnintercepted(this, this)

    override fun onStart() {
        continuation.startCoroutineCancellable(this)
    }
}
