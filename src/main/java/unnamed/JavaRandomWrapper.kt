/*
 * Adapts a java.util.Random to kotlin.random.Random. Subclasses supply impl, and every call is
 * forwarded to it, so both APIs draw from one shared sequence.
 */
package unnamed

import kotlin.random.Random

abstract class JavaRandomWrapper : Random() {
    abstract val impl: java.util.Random

    /**
     * Passes a full nextInt() draw, together with bitCount, to RandomBits.takeUpperBits.
     */
    override fun nextBits(bitCount: Int): Int =
        RandomBits.takeUpperBits(impl.nextInt(), bitCount)

    override fun nextInt(): Int =
        impl.nextInt()

    override fun nextInt(until: Int): Int =
        impl.nextInt(until)

    override fun nextLong(): Long =
        impl.nextLong()

    override fun nextBoolean(): Boolean =
        impl.nextBoolean()

    override fun nextDouble(): Double =
        impl.nextDouble()

    override fun nextFloat(): Float =
        impl.nextFloat()

    /**
     * Fills the caller's array in place and returns that same array.
     */
    override fun nextBytes(array: ByteArray): ByteArray {
        impl.nextBytes(array)
        return array
    }
}
