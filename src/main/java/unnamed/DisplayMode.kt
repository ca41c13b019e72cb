/*
 * Has a single constant, so any DisplayMode value is DEFAULT.
 */
package unnamed

/** How ViewBindingConfig shows its layouts; DEFAULT until a screen sets another. */
enum class DisplayMode {
    DEFAULT
}
