/*
 * Helpers that recover the KClass captured by a serial descriptor and use it to look up
 * polymorphic or contextual serializers in a SerializersModule.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor

fun SerialDescriptor.getCapturedKClass(): KClass<*>? {
    if (this is ContextualDescriptor) return this.kClass
    // Delegating descriptors are unwrapped recursively until a contextual one yields its class or
    // another kind ends the search with null.
    if (this is DelegatingDescriptor) return originalDescriptor().getCapturedKClass()
    return null
}

@ExperimentalSerializationApi
fun SerializersModule.getPolymorphicDescriptors(descriptor: SerialDescriptor): List<SerialDescriptor> {
    val cd = descriptor.getCapturedKClass() ?: return emptyList()
    // The cast throws for any module that is not a SerializersModuleImpl; a class with no
    // registered polymorphic serializers yields an empty list.
    return (this as SerializersModuleImpl).polymorphicSerializers[cd]?.values?.map { it.descriptor }
           ?: emptyList()
}

@ExperimentalSerializationApi
fun SerializersModule.getPolymorphicDescriptor(descriptor: SerialDescriptor): SerialDescriptor? {
    val cd = descriptor.getCapturedKClass() ?: return null
    return getContextual(cd)?.descriptor
}

fun SerialDescriptor.createContextualDescriptor(context: KClass<*>): SerialDescriptor = ContextualDescriptor(this, context)

@ExperimentalSerializationApi
fun consumeDescriptor(descriptor: SerialDescriptor) {
}
