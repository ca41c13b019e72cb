package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin

/**
 * Creates a new array of the specified [size], where each element is calculated by calling the specified
 * [init] function.
 *
 * The function [init] is called for each array element sequentially starting from the first one.
 * It should return the value for an array element given its index.
 */
@SinceKotlin("1.3")
@ExperimentalUnsignedTypes
private inline fun createULongArray(size: Int, init: (Int) -> ULong): ULongArray {
    val storage = LongArray(size)
    for (i in 0 until size) storage[i] = init(i).toLong()
    return storage.asULongArray()
}

/**
 * Returns new array which contains the specified [elements].
 */
@SinceKotlin("1.3")
@ExperimentalUnsignedTypes
private inline fun ulongArrayOf(vararg elements: ULong): ULongArray = elements
