/*
 * Shared constants that Java sees as static fields of a class named TimingConstants, as set by the
 * JvmName annotation.
 */
@file:JvmName("TimingConstants")

package unnamed

const val NONE_ID = -1L
const val ALT_NONE_ID = -2L
const val MAX_BYTE = 127
const val MAX_BYTE_PLUS_ONE = 128
const val DEFAULT_LIMIT = 7
