/*
 * Forwards each emitted value unchanged to the wrapped collector, adapting Collector to FlowSink.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
class CollectorAdapter<T>(private val delegate: Collector<in T>) : FlowSink<T> {
    override suspend fun emit(value: T) = delegate.emit(value)
}
