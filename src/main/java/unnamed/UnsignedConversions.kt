/*
 * Private inline toULong extensions for the signed integer and floating types, using
 * kotlin.internal.InlineOnly under the file-level suppression. Byte, Short and Int are
 * sign-extended to Long and Long is used as is, then the bits are wrapped in a ULong, so negatives
 * map high: (-1).toByte() becomes 18446744073709551615. Float goes through Double to
 * doubleToULong.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
private inline fun Byte.toULong(): ULong = ULong(toLong())

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
private inline fun Short.toULong(): ULong = ULong(toLong())

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
private inline fun Int.toULong(): ULong = ULong(toLong())

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
private inline fun Float.toULong(): ULong = toDouble().toULong()

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
private inline fun Double.toULong(): ULong = doubleToULong(this)

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
private inline fun Long.toULong(): ULong = ULong(this)
