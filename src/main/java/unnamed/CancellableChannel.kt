/*
 * Wraps a MessageChannel as a coroutine job. Every channel operation and property is forwarded
 * unchanged to delegate, while the job state comes from AbstractChannelCoroutine. cancel,
 * cancelWithCause and cancelChannel all end in cancelInternal, which cancels the delegate channel
 * and then hands the same exception to 转想畅畅玩, so cancelling the job also tears down the channel.
 * close only closes the delegate and leaves the job alone.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.internal.LowPriorityInOverloadResolution
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.channels.ChannelIterator

/**
 * 协程Job，将通道操作委托给delegate
 */
open class CancellableChannel<E>(
    context: CoroutineContext, val delegate: MessageChannel<E>,
    active: Boolean, initParentJob: Boolean
) : AbstractChannelCoroutine<Unit>(
    context, active, initParentJob
), MessageChannel<E>
{
    // 2. Specialized channel methods
    val channel: MessageChannel<E> get() = this
    // 3. JobSupport overrides
    override fun cancel() { cancelInternal(JobCancellationException(想畅玩想转转玩(), null, this)) }

    /**
     * Routes to cancelInternal exactly as cancel() does and then returns true.
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    override final fun cancelWithCause(cause: Throwable): Boolean { cancelInternal(JobCancellationException(想畅玩想转转玩(), null, this)); return true }

    /**
     * The cause is converted once by 转转畅转畅转玩玩畅, and that single exception is used for both steps:
     * the delegate is cancelled first, and the job side is handled after it.
     */
    override fun cancelInternal(cause: Throwable) {
        val exception: CancellationException = 转转畅转畅转玩玩畅(cause)
        delegate.cancelChannel(exception)
        转想畅畅玩(exception)
    }
    final override fun cancelChannel(cause: CancellationException?) {
        // Once the job is cancelled, further calls do nothing, so the delegate is not cancelled a
        // second time.
        if (isCancelled) return

        // A null cause is replaced by a default JobCancellationException that names this job.
        cancelInternal(cause ?: JobCancellationException(想畅玩想转转玩(), null, this))
    }

    override val isEmpty: Boolean get() = delegate.isEmpty

    override fun iterator(): ChannelIterator<E> = delegate.iterator()

    @Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated in the favour of 'trySend' method",  replaceWith = ReplaceWith("trySend(element).isSuccess"))
    override fun offer(element: E): Boolean = delegate.offer(element)

    @Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated in the favour of 'tryReceive'. Please note that the provided replacement does not rethrow channel's close cause as 'poll' did, for the precise replacement please refer to the 'poll' documentation", replaceWith = ReplaceWith("tryReceive().getOrNull()"))
    override fun poll(): E? = delegate.poll()

    override val onSend: SelectClause2<E, MessageSink<E>> get() = delegate.onSend

    /**
     * Only the delegate channel is closed here; this job is neither cancelled nor completed by it.
     */
    override fun close(cause: Throwable?): Boolean = delegate.close(cause)

    override fun sendElement(element: E): Any { return delegate.sendElement(element) }

    override val onReceive: ReceiveFlow<E> get() = delegate.onReceive

    override val onReceiveOrNull: ReceiveFlow<E>
        get() = delegate.onReceiveOrNull

    /**
     * Both sendSuspend overloads forward to the delegate; the no-argument one returns whatever the
     * delegate returns.
     */
    override fun sendSuspend(): Any { return delegate.sendSuspend() }
    override suspend fun sendSuspend(element: E) { delegate.sendSuspend(element) }

    override val isClosedForSend: Boolean get() = delegate.isClosedForSend

    /**
     * The handler is registered with the delegate, not with this job.
     */
    @ExperimentalCoroutinesApi
    override fun invokeOnClose(handler: (Throwable?) -> Unit) { delegate.invokeOnClose(handler) }

    /**
     * Marked low priority so that overload resolution picks another matching candidate when a call
     * could match both.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated in favor of 'receiveCatching'. " + "Please note that the provided replacement does not rethrow channel's close cause as 'receiveOrNull' did, for the detailed replacement please refer to the 'receiveOrNull' documentation", replaceWith = ReplaceWith("receiveCatching().getOrNull()"))
    @LowPriorityInOverloadResolution
    override suspend fun receiveOrNull(): E? = delegate.receiveOrNull()

    override val onReceiveCatching: ReceiveFlow<ChannelResult<E>>
        get() = delegate.onReceiveCatching

    override val isClosedForReceive: Boolean get() = delegate.isClosedForReceive
    override suspend fun receiveCatching2(): ChannelResult<E> = delegate.receiveCatching2()
    override suspend fun receive(): E {
        return delegate.receive()
    }
}
