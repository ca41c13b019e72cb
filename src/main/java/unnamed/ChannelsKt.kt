package unnamed

import kotlinx.coroutines.channels.BufferOverflow

@Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.4.0, binary compatibility with earlier versions")
public fun <E> Channel(capacity: Int = 0): Channel<E> = Channel(capacity)

/**
 * Creates a channel with the specified buffer capacity.
 *
 * @param capacity either a positive channel capacity or one of the special values 0, -1, -2 and [Int.MAX_VALUE].
 * @param onBufferOverflow configures an action on buffer overflow.
 * @param onUndeliveredElement a function that is passed on to the created channel.
 */
public fun <E> Channel(
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    onUndeliveredElement: ((E) -> Unit)? = null
): Channel<E> =
    when (capacity) {
        0 -> {
            if (onBufferOverflow == BufferOverflow.SUSPEND)
                RendezvousChannel(onUndeliveredElement)
            else
                ArrayChannel(1, onBufferOverflow, onUndeliveredElement)
        }
        -1 -> {
            require(onBufferOverflow == BufferOverflow.SUSPEND) {
                "CONFLATED capacity cannot be used with non-default onBufferOverflow"
            }
            ConflatedChannel(onUndeliveredElement)
        }
        Int.MAX_VALUE -> LinkedListChannel(onUndeliveredElement) // ignores onBufferOverflow
        -2 -> ArrayChannel( // uses default capacity with SUSPEND
            if (onBufferOverflow == BufferOverflow.SUSPEND) Channel.CHANNEL_DEFAULT_CAPACITY else 1,
            onBufferOverflow, onUndeliveredElement
        )
        1 -> if (onBufferOverflow == BufferOverflow.DROP_OLDEST)
            ConflatedChannel(onUndeliveredElement)
        else
            ArrayChannel(1, onBufferOverflow, onUndeliveredElement)

        else -> ArrayChannel(capacity, onBufferOverflow, onUndeliveredElement)
    }

/**
 * Calls [onFailure] with the exception if this [ChannelResult] is failed and returns this result as-is.
 */
public inline fun <T> ChannelResult<T>.notifyFailure(
    onFailure: (cause: Throwable?) -> Unit
): ChannelResult<T> = also { result ->
    if (result.holder is ChannelResult.Failed) {
        onFailure(result.exceptionOrNull())
    }
}

/**
 * Calls [onSuccess] with the value if this [ChannelResult] is not failed and returns this result as-is.
 */
@Suppress("UNCHECKED_CAST")
public inline fun <T> ChannelResult<T>.notifyValue(onSuccess: (T) -> Unit): ChannelResult<T> = also { result ->
    if (result.holder !is ChannelResult.Failed) {
        onSuccess(result.holder as T)
    }
}

/**
 * Calls [onFailureOrClosed] with the exception if this [ChannelResult] is closed and returns this result as-is.
 */
public inline fun <T> ChannelResult<T>.notifyClosed(
    onFailureOrClosed: (cause: Throwable?) -> Unit
): ChannelResult<T> = also { result ->
    if (result.holder is ChannelResult.Closed) {
        onFailureOrClosed(result.exceptionOrNull())
    }
}

/**
 * Returns the value of this [ChannelResult], or the result of [recover] with the exception if it is failed.
 */
@Suppress("UNCHECKED_CAST")
public inline fun <T> ChannelResult<T>.recoverFailure(
    recover: (cause: Throwable?) -> T
): T = if (holder is ChannelResult.Failed) recover(exceptionOrNull()) else holder as T
