/*
 * Maps a Long to and from a string-kind primitive descriptor, so encoders receive text through
 * encodeString instead of a numeric primitive.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes/deserializes Kotlin's [Long] as a string.
 */
object LongAsStringSerializer : KSerializer<Long> {
    override fun serialize(encoder: Encoder, value: Long) = encoder.encodeString(value.toString())
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            "kotlinx.serialization.LongAsStringSerializer",
            PrimitiveKind.STRING
        )

    /**
     * toLong throws NumberFormatException for text that is not a whole decimal in Long range; for
     * example "-7" decodes to -7, while "12.5" throws.
     */
    override fun deserialize(decoder: Decoder): Long = decoder.decodeString().toLong()
}
