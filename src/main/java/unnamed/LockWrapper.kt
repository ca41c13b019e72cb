/*
 * Forwards lock and unlock to a delegate Lock, by default a new ReentrantLock.
 */
package unnamed

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockWrapper(val delegate: Lock = ReentrantLock()) : LockContract {
    override fun lock() = delegate.lock()

    override fun unlock() = delegate.unlock()
}
