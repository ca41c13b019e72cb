/*
 * Wraps protobuf extension reads so that absent values come back as null instead of a default.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite

fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> GeneratedMessageLite.ExtendableMessage<M>.getExtensionOrNull(
        extension: GeneratedMessageLite.GeneratedExtension<M, T>
): T? {
    // hasExtension is checked first, so an unset extension yields null rather than whatever
    // getExtension would return.
    return if (hasExtension(extension)) getExtension(extension) else null
}

fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> GeneratedMessageLite.ExtendableMessage<M>.getRepeatedExtensionOrNull(
        extension: GeneratedMessageLite.GeneratedExtension<M, List<T>>,
        index: Int
): T? {
    // An index at or past the count returns null: with two entries, index 1 gives the second and
    // index 2 gives null.
    return if (index < getExtensionCount(extension)) getExtension(extension, index) else null
}
