/*
 * Holds one UTF-8 Charset; @JvmField exposes it to Java as a plain static field.
 */
package unnamed

import java.nio.charset.Charset

/** The charset in which RawResourceReader decodes a raw resource (shader sources and the like). */
object CharsetConstants {
    @JvmField
    val DEFAULT_CHARSET: Charset = Charsets.UTF_8
}
