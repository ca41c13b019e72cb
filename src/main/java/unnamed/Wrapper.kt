/*
 * Holds one Incomplete value, exposed to JVM callers as a plain field through @JvmField.
 */
package unnamed

import kotlin.jvm.JvmField

class Wrapper(@JvmField val value: Incomplete)
