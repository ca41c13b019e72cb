/*
 * Exposes isEligibleSource to Java as a static check; the result comes entirely from that
 * function.
 */
package unnamed

object TypeSupportChecker {
    @JvmStatic
    fun isSupported(type: KotlinType): Boolean = isEligibleSource(type)
}
