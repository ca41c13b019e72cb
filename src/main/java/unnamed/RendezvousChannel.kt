/*
 * Declares a channel with no buffer: all four flags report the buffer as both empty and full, so
 * the base channel passes each element straight from sender to receiver.
 */
package unnamed

import kotlinx.coroutines.channels.AbstractChannel

open class RendezvousChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true
    final override val isBufferAlwaysFull: Boolean get() = true
    final override val isBufferFull: Boolean get() = true
}
