/*
 * Floor-rounding division and modulus for mixed Byte, Short, Int, Long, Float and Double operands,
 * written as private inline helpers; the file-level suppression lets them use
 * kotlin.internal.InlineOnly. Each starts from Kotlin's truncating / or %, whose result takes the
 * sign of x, and corrects it when the signs of x and y differ. Quotients then round toward
 * negative infinity and remainders take the sign of y. Division returns at least Int, and every
 * integer modulus returns the divisor's type, which always holds it because its magnitude is below
 * |y|.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SinceKotlin
import kotlin.internal.InlineOnly
import kotlin.math.sign

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModIntShort(x: Int, y: Short): Short {
    // A zero y makes % throw ArithmeticException before the fix-up runs.
    val r = x % y
    // Branch-free fix-up: (r xor y) is negative when the signs differ and (r or -r) is negative
    // when r is nonzero, so shr 31 turns their AND into an all-ones mask only when both hold, and
    // y is added; e.g. x = -7, y = 3 gives r = -1, the mask is -1, and the result is -1 + 3 = 2.
    return (r + (y.toInt() and (((r xor y.toInt()) and (r or -r)) shr 31))).toShort()
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivShortShort(x: Short, y: Short): Int {
    // Short and Byte operands are promoted to Int before /, so even Short.MIN_VALUE / -1 yields
    // 32768 without wrapping.
    val q = x / y
    // The truncated q is one too high only when the signs differ and the division was inexact;
    // e.g. -7 / 2 gives q = -3, and -3 * 2 = -6 differs from -7, so -4 is returned, while -6 / 2
    // stays -3.
    return if (((x.toInt() xor y.toInt()) < 0) && (q * y != x.toInt())) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivShortInt(x: Short, y: Int): Int {
    val q = x / y
    return if (((x.toInt() xor y) < 0) && (q * y != x.toInt())) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModByteInt(x: Byte, y: Int): Int {
    val r = x % y
    return r + (y and (((r xor y) and (r or -r)) shr 31))
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModShortShort(x: Short, y: Short): Short {
    val r = x % y
    return (r + (y.toInt() and (((r xor y.toInt()) and (r or -r)) shr 31))).toShort()
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModLongByte(x: Long, y: Byte): Byte {
    val r = x % y
    // Same mask trick on Long values, so the sign bit is bit 63 and the shift is 63 rather than
    // 31.
    return (r + (y.toLong() and (((r xor y.toLong()) and (r or -r)) shr 63))).toByte()
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModLongInt(x: Long, y: Int): Int {
    val r = x % y
    return (r + (y.toLong() and (((r xor y.toLong()) and (r or -r)) shr 63))).toInt()
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivShortLong(x: Short, y: Long): Long {
    val q = x / y
    return if (((x.toLong() xor y) < 0) && (q * y != x.toLong())) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModByteLong(x: Byte, y: Long): Long {
    val r = x % y
    return r + (y and (((r xor y) and (r or -r)) shr 63))
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModByteShort(x: Byte, y: Short): Short {
    val r = x % y
    return (r + (y.toInt() and (((r xor y.toInt()) and (r or -r)) shr 31))).toShort()
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivLongInt(x: Long, y: Int): Long {
    val q = x / y
    return if (((x xor y.toLong()) < 0) && (q * y != x)) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModShortLong(x: Short, y: Long): Long {
    val r = x % y
    return r + (y and (((r xor y) and (r or -r)) shr 63))
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModDoubleFloat(x: Double, y: Float): Double {
    val r = x % y
    // A nonzero remainder whose sign differs from y's is moved into y's range; e.g. x = -7.5, y =
    // 2f gives r = -1.5 and returns 0.5. A zero y makes r NaN, which passes both tests, so NaN is
    // returned.
    return if (r != 0.0 && (sign(r) != sign(y.toDouble()))) r + y else r
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivLongByte(x: Long, y: Byte): Long {
    val q = x / y
    return if (((x xor y.toLong()) < 0) && (q * y != x)) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModIntInt(x: Int, y: Int): Int {
    val r = x % y
    return r + (y and (((r xor y) and (r or -r)) shr 31))
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModByteByte(x: Byte, y: Byte): Byte {
    val r = x % y
    return (r + (y.toInt() and (((r xor y.toInt()) and (r or -r)) shr 31))).toByte()
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModIntByte(x: Int, y: Byte): Byte {
    val r = x % y
    return (r + (y.toInt() and (((r xor y.toInt()) and (r or -r)) shr 31))).toByte()
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivIntByte(x: Int, y: Byte): Int {
    val q = x / y
    return if (((x xor y.toInt()) < 0) && (q * y != x)) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivByteByte(x: Byte, y: Byte): Int {
    val q = x / y
    return if (((x.toInt() xor y.toInt()) < 0) && (q * y != x.toInt())) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModShortByte(x: Short, y: Byte): Byte {
    val r = x % y
    return (r + (y.toInt() and (((r xor y.toInt()) and (r or -r)) shr 31))).toByte()
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModFloatDouble(x: Float, y: Double): Double {
    val r = x % y
    // The Float dividend is promoted to Double before %, so both the remainder and the result are
    // Double.
    return if (r != 0.0 && (sign(r) != sign(y))) r + y else r
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivLongShort(x: Long, y: Short): Long {
    val q = x / y
    return if (((x xor y.toLong()) < 0) && (q * y != x)) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModShortInt(x: Short, y: Int): Int {
    val r = x % y
    return r + (y and (((r xor y) and (r or -r)) shr 31))
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivLongLong(x: Long, y: Long): Long {
    val q = x / y
    // For x = Long.MIN_VALUE and y = -1 the division wraps to Long.MIN_VALUE; x xor y is then
    // positive, so that value is returned unchanged.
    return if (((x xor y) < 0) && (q * y != x)) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivByteLong(x: Byte, y: Long): Long {
    val q = x / y
    return if (((x.toLong() xor y) < 0) && (q * y != x.toLong())) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivByteInt(x: Byte, y: Int): Int {
    val q = x / y
    return if (((x.toInt() xor y) < 0) && (q * y != x.toInt())) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModLongLong(x: Long, y: Long): Long {
    val r = x % y
    return r + (y and (((r xor y) and (r or -r)) shr 63))
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModDoubleDouble(x: Double, y: Double): Double {
    val r = x % y
    return if (r != 0.0 && (sign(r) != sign(y))) r + y else r
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModFloatFloat(x: Float, y: Float): Float {
    val r = x % y
    // Only this all-Float pair keeps Float; any Double operand gives a Double result.
    return if (r != 0.0F && (sign(r) != sign(y))) r + y else r
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModIntLong(x: Int, y: Long): Long {
    val r = x % y
    return r + (y and (((r xor y) and (r or -r)) shr 63))
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivIntLong(x: Int, y: Long): Long {
    val q = x / y
    return if (((x.toLong() xor y) < 0) && (q * y != x.toLong())) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorModLongShort(x: Long, y: Short): Short {
    val r = x % y
    return (r + (y.toLong() and (((r xor y.toLong()) and (r or -r)) shr 63))).toShort()
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivIntInt(x: Int, y: Int): Int {
    val q = x / y
    return if (((x xor y) < 0) && (q * y != x)) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivByteShort(x: Byte, y: Short): Int {
    val q = x / y
    return if (((x.toInt() xor y.toInt()) < 0) && (q * y != x.toInt())) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivShortByte(x: Short, y: Byte): Int {
    val q = x / y
    return if (((x.toInt() xor y.toInt()) < 0) && (q * y != x.toInt())) q - 1 else q
}

@SinceKotlin("1.5")
@InlineOnly
private inline fun floorDivIntShort(x: Int, y: Short): Int {
    val q = x / y
    // y is sign-extended by toInt, so the xor still compares the signs; e.g. x = 5, y = -2 gives q
    // = -2, q * y = 4 differs from 5, and -3 is returned.
    return if (((x xor y.toInt()) < 0) && (q * y != x)) q - 1 else q
}
