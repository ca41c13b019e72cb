/*
 * Adapts a Java Executor into a coroutine dispatcher that also supports delays. Each task passes
 * through an optional decorator before execute. If the executor rejects the task, the coroutine's
 * context is cancelled through CancellationSupport and the task runs on FallbackDispatcher
 * instead. Delays use the executor's own schedule when it is a ScheduledExecutorService.
 * Otherwise, or when scheduling is rejected, they go to FallbackDelay.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher

internal class ExecutorDispatcher(override val executor: Executor) : ExecutorCoroutineDispatcher(), DelaySupport {

    init {
        UnsafeSemantic.register(executor)
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            // The decorator is read on every dispatch; when none is set, the block runs unchanged.
            val wrappedBlock = DecoratorHolder.decorator?.decorate(block) ?: block
            executor.execute(wrappedBlock)
        } catch (e: RejectedExecutionException) {
            DecoratorHolder.decorator?.onRejected()
            reportRejection(context, e)
            // Fallback to default dispatcher
            FallbackDispatcher.dispatch(context, block)
        }
    }

    private fun reportRejection(context: CoroutineContext, e: RejectedExecutionException) {
        CancellationSupport.reject(context, ExceptionFactory.create("The task was rejected", e))
    }

    /**
     * A scheduled future is wrapped as the dispose handle; a null from scheduleOn means not
     * scheduled, so FallbackDelay takes over.
     */
    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposeHandle =
        (executor as? ScheduledExecutorService)?.scheduleOn(block, context, timeMillis)?.let { FutureDisposeHandle(it) }
            ?: FallbackDelay.invokeOnTimeout(timeMillis, block, context)

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableTaskContinuation<Unit>) {
        // The scheduled task carries both this dispatcher and the continuation to resume.
        val future = (executor as? ScheduledExecutorService)?.scheduleOn(ResumeTask(this, continuation), continuation.context, timeMillis)
        if (future != null) {
            CancellationSupport.cancelFutureOnCancellation(continuation, future)
        } else {
            // Fallback to default.
            FallbackDelay.scheduleResumeAfterDelay(timeMillis, continuation)
        }
    }

    /**
     * Rejection is reported to the context and turned into null instead of an exception, which
     * lets callers choose the fallback path.
     */
    private fun ScheduledExecutorService.scheduleOn(block: Runnable, context: CoroutineContext, timeMillis: Long): ScheduledFuture<*>? {
        return try {
            schedule(block, timeMillis, TimeUnit.MILLISECONDS)
        } catch (e: RejectedExecutionException) {
            reportRejection(context, e)
            null
        }
    }

    /**
     * Only an ExecutorService is shut down, without waiting for running tasks; a plain Executor is
     * left as it is.
     */
    override fun close() {
        (executor as? ExecutorService)?.shutdown()
    }

    override fun toString(): String = executor.toString()
    /**
     * Equality is identity of the wrapped executor, matching identityHashCode, so two dispatchers
     * over the same executor instance are equal.
     */
    override fun equals(other: Any?): Boolean = other is ExecutorDispatcher && other.executor === executor
    override fun hashCode(): Int = System.identityHashCode(executor)
}
