/*
 * Builds a serializer from type-parameter serializers; it is hidden from source code and meant for
 * generated code.
 */
package unnamed

import kotlinx.serialization.KSerializer

@Deprecated(level = DeprecationLevel.HIDDEN, message = "Inserted into generated code and should not be used directly")
interface SerializerFactory {
    fun createSerializer(vararg typeParamsSerializers: KSerializer<*>): KSerializer<*>
}
