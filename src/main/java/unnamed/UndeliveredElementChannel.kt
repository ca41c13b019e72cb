/*
 * An unbounded channel built on the kotlinx AbstractChannel. When no receiver is waiting, an offer
 * appends the element to the send queue as a buffered node instead of failing, so an offer fails
 * only once the channel is closed. On cancellation, queued buffered elements go to
 * onUndeliveredElement and other queued senders are resumed with the close.
 */
package unnamed

import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.channels.AbstractSendChannel
import kotlinx.coroutines.channels.Closed
import kotlinx.coroutines.channels.OFFER_FAILED
import kotlinx.coroutines.channels.OFFER_SUCCESS
import kotlinx.coroutines.channels.Send
import kotlinx.coroutines.internal.InlineList
import kotlinx.coroutines.internal.RETRY_ATOMIC
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException
import kotlinx.coroutines.selects.ALREADY_SELECTED
import kotlinx.coroutines.selects.SelectInstance

internal open class UndeliveredElementChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {
    final override val isBufferAlwaysEmpty: Boolean get() = false
    final override val isBufferEmpty: Boolean get() = true
    final override val isBufferAlwaysFull: Boolean get() = true
    final override val isBufferFull: Boolean get() = false

    override fun offerInternal(element: E): Any {
        while (true) {
            when (val result = super.offerInternal(element)) {
                OFFER_SUCCESS -> return OFFER_SUCCESS
                OFFER_FAILED -> {
                    // sendBuffered returns null once the element is enqueued and Closed if the
                    // channel is closed. If it returns a waiting receiver instead, the loop
                    // retries the direct offer.
                    when (val send = sendBuffered(element)) {
                        null -> return OFFER_SUCCESS
                        is Closed<*> -> return send
                    }
                    // otherwise retry
                }
                is Closed<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    override fun onCancelIdempotentList(list: InlineList<Send>, closed: Closed<*>) {
        var undeliveredElementException: UndeliveredElementException? = null
        // Each buffered element's handler failure is chained into a single exception, which is
        // thrown only after every sender has been handled.
        list.forEachReversed { send ->
            if (send is AbstractSendChannel.SendBuffered<*>) {
                @Suppress("UNCHECKED_CAST")
                undeliveredElementException = onUndeliveredElement?.callUndeliveredElementCatchingException(
                    send.element as E,
                    undeliveredElementException
                )
            } else
                send.resumeSendClosed(closed)
        }
        undeliveredElementException?.let { throw it } // throw exception at the end if there was one
    }

    override fun offerSelectInternal(element: E, select: SelectInstance<*>): Any {
        while (true) {
            // With a receiver or close pending, the base class attempts a direct handoff.
            // Otherwise the buffered node is enqueued atomically as part of the select, where null
            // means success.
            val offerResult = if (hasReceiveOrClosed)
                super.offerSelectInternal(element, select)
            else (select.performAtomicTrySelect(describeSendBuffered(element)) ?: OFFER_SUCCESS)
            when {
                offerResult === ALREADY_SELECTED -> return ALREADY_SELECTED
                offerResult === OFFER_SUCCESS -> return OFFER_SUCCESS
                // FAILED and RETRY_ATOMIC loop again, for example when a receiver disappears
                // between the check and the attempt.
                offerResult === OFFER_FAILED -> {}
                offerResult === RETRY_ATOMIC -> {}
                offerResult is Closed<*> -> return offerResult
                else -> error("Invalid result $offerResult")
            }
        }
    }
}
