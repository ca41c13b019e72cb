package unnamed

import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.internal.WriteMode

/**
 * Serializes the given [value] into an equivalent JSON using the given [serializer]
 * and writes it to the given [stream].
 *
 * @param[serializer] the serializer for the value to serialize.
 * @param[value] the value to serialize.
 * @param[stream] the output stream the value is serialized to.
 */
@ExperimentalSerializationApi
fun <T> Json.encodeToStream(
    serializer: SerializationStrategy<T>,
    value: T,
    stream: OutputStream
) {
    val writer = OutputStreamJsonWriter(stream)
    try {
        StreamingJsonEncoder(
            writer,
            this,
            WriteMode.OBJ,
            arrayOfNulls(WriteMode.values().size)
        ).encodeSerializableValue(serializer, value)
    } finally {
        writer.release()
    }
}

/**
 * Serializes the given [value] into the given [stream] using a serializer retrieved
 * from the reified type parameter.
 *
 * @param[value] the value to serialize.
 * @param[stream] the output stream the value is serialized to.
 */
@ExperimentalSerializationApi
inline fun <reified T> Json.encodeToStream(value: T, stream: OutputStream) {
    encodeToStream(serializersModule.serializer(), value, stream)
}

/**
 * Deserializes JSON from the given [stream] using a deserializer retrieved
 * from the reified type parameter.
 */
@ExperimentalSerializationApi
inline fun <reified T> Json.decodeFromStream(stream: InputStream): T {
    return decodeFromStream(serializersModule.serializer(), stream)
}

@ExperimentalSerializationApi
fun <T> Json.decodeFromStream(
    deserializer: DeserializationStrategy<T>,
    stream: InputStream
): T {
    val reader: JsonReader = InputStreamJsonReader(stream)
    val decoder = StreamingJsonDecoder(
        this,
        WriteMode.OBJ,
        reader,
        deserializer.descriptor
    )
    val result = decoder.decodeSerializableValue(deserializer)
    reader.release()
    return result
}
