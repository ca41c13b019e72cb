/*
 * Wraps another readable flow: collect and toList go straight to the wrapped source, while fuse
 * hands this wrapper itself, not the source, to fuseFlow along with the requested context,
 * capacity and overflow policy.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlin.coroutines.CoroutineContext

class FlowWrapper<T> (flow: ReadableFlow<out T>, handle: ChildHandle?) : ReadableFlow<T>, FlowProducer<T>, FlowSource<T> {

    private val source: ReadableFlow<out T> = flow

    private val job: ChildHandle? = handle
    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect(collector)
    }

    override fun fuse(context: CoroutineContext, capacity: Int, overflow: BufferOverflow): Channel<T> {
        return this.fuseFlow(context, capacity, overflow)
    }

    override fun toList(): List<T> {
        return source.toList()
    }

}
