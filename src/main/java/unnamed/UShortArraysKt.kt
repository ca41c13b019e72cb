package unnamed

/**
 * Creates a new array with the specified [size], where each element is calculated by calling the specified
 * [init] function.
 *
 * The function [init] is called for each array element sequentially starting from the first one.
 * It should return the value for an array element given its index.
 */
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
private inline fun UShortArray(size: Int, init: (Int) -> UShort): UShortArray {
    return ShortArray(size) { index -> init(index).toShort() }.asUShortArray()
}

/** Creates a new array of unsigned shorts with the specified [elements]. */
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
private inline fun shortArrayOf(vararg elements: UShort): UShortArray = elements
