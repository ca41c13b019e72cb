/*
 * Flow collector that throws its stored exception whenever a value is emitted.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

import kotlin.jvm.JvmField

class ExceptionEmitter(
    @JvmField
    val exception: Throwable
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw exception
    }
}
