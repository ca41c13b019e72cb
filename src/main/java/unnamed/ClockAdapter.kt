/*
 * Abstract contract for a time source and timer control: clock readings, thread binding, runnable
 * wrapping, timed waits, and timer start, suspend, reset and release.
 */
package unnamed

abstract class ClockAdapter {

    abstract fun elapsedRealtime(): Long
    abstract fun bindThread(thread: Thread)
    abstract fun releaseTimer()
    abstract fun startTimer()
    abstract fun currentMillis(): Long
    abstract fun wrapRunnable(runnable: Runnable):Runnable
    abstract fun waitOn(lock:Any, timeout:Long)
    abstract fun suspendTimer()
    abstract fun resetTimer()
}
