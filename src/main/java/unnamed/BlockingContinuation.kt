/*
 * Lets a plain thread block until a coroutine finishes: resumeWith stores the outcome under this
 * object's lock and wakes all waiters, while awaitResult waits on that same lock.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BlockingContinuation : Continuation<Unit> {
    override val context: CoroutineContext get() = EmptyCoroutineContext

    var result: Result<Unit>? = null
    override fun resumeWith(result: Result<Unit>) {
        synchronized(this) {
            this.result = result
            (this as Object).notifyAll()
        }
    }

    @Throws(InterruptedException::class)
    fun awaitResult() {
        synchronized(this) {
            while (true) {
                // The loop copes with spurious wakeups, and getOrThrow rethrows a failed result.
                result?.let { it.getOrThrow(); return }
                (this as Object).wait()
            }
        }
    }
}
