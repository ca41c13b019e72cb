/*
 * Holds a channel source, buffer capacity, overflow policy and coroutine context as immutable
 * values, exposed as JVM fields without getters.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

class ChannelFlowSpec<T>(@JvmField val channel: ChannelSource<T>,
                         @JvmField val capacity: Int,
                         @JvmField val onBufferOverflow: BufferOverflow,
                         @JvmField val context: CoroutineContext)
