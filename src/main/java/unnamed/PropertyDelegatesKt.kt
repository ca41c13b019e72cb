/*
 * Lets ValueSupplier and NullableValueSupplier back delegated properties, calling invoke() on
 * every read.
 */
package unnamed

operator fun <T> ValueSupplier<out T>.getValue(
    thisRef: Any?,
    property: Property2<*>
): T {
    return invoke()
}

operator fun <T> NullableValueSupplier<out T>.getValue(
    thisRef: Any?,
    property: Property2<*>
): T? {
    return invoke()
}
