package unnamed

import kotlin.io.FilesKt__UtilsKt

/**
 * Exposes the file helpers of [FilesKt__UtilsKt]; not meant to be instantiated.
 */
class FileUtilsKt private constructor() : FilesKt__UtilsKt()
