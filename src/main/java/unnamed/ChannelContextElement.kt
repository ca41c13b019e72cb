/*
 * A coroutine context element, found through its companion Key, that carries a mutable enabled
 * flag starting at false.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

@PublishedApi
internal class ChannelContextElement :
    AbstractCoroutineContextElement(Key) {
    @JvmField var enabled =
        false

    companion object Key : CoroutineContext.Key<ChannelContextElement>
}
