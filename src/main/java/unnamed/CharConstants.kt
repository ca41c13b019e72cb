/*
 * Collects character, control-byte and message constants for JSON text handling, plus two lookups
 * that guard indexing into CharTables by returning a fixed fallback outside the covered range. The
 * hint strings name builder options that relax parsing, so error messages can point to the
 * relevant setting.
 */
package unnamed

internal const val CHAR_COMMA: Char = ','
internal const val CHAR_SPACE: Int = 32
internal const val CHAR_LOWER_U: Char = 'u'
internal const val CHAR_COLON: Char = ':'
internal const val CHAR_OPEN_BRACE: Char = '{'
internal const val CHAR_CLOSE_BRACE: Char = '}'
internal const val CHAR_OPEN_BRACKET: Char = '['
internal const val CHAR_CLOSE_BRACKET: Char = ']'
internal const val CHAR_QUOTE: Char = '\"'
internal const val CHAR_BACKSLASH: Char = '\\'
internal const val CHAR_TAB: Byte = 9
internal const val CHAR_NUL: Char = '\u0000'
internal const val CHAR_BACKSPACE: Byte = 8
internal const val CHAR_BELL: Byte = 7
internal const val CHAR_DEL: Byte = 127


internal const val NULL_LITERAL = "null"
internal const val CONTROL_NUL: Byte = 0
internal const val CONTROL_SOH: Byte = 1
internal const val CONTROL_STX: Byte = 2
internal const val CONTROL_ETX: Byte = 3
internal const val CONTROL_EOT: Byte = 4
internal const val CONTROL_ENQ: Byte = 5
internal const val CONTROL_ACK: Byte = 6


internal const val CONTROL_LF: Byte = 10

internal const val LENIENT_HINT = "Use 'isLenient = true' in 'Json {}` builder to accept non-compliant JSON."
internal const val IGNORE_UNKNOWN_KEYS_HINT = "Use 'ignoreUnknownKeys = true' in 'Json {}' builder to ignore unknown keys."
internal const val SPECIAL_FLOATING_POINT_HINT = "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'"
internal const val COERCE_INPUT_VALUES_HINT = "Use 'coerceInputValues = true' in 'Json {}` builder to coerce nulls to default values."
internal const val ALLOW_STRUCTURED_MAP_KEYS_HINT = "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays."


private const val MAX_ASCII_TABLE_SIZE = '~'.code

private const val UNICODE_ESCAPE_LIMIT: Int = 'u'.code
/**
 * Only characters below '~' index the table. '~' itself and anything above it yield class 0, so
 * 'A' (65) reads slot 65 while '~' (126) returns 0 without touching the table.
 */
internal inline fun Char.getCharClass(): Byte = if (this < '~') CharTables.charClassTable[this.code] else 0

/**
 * Codes below 'u'.code (117) are looked up in escapeCharTable. 117 and above give CHAR_NUL, so a
 * caller passing a larger code never reads past that bound.
 */
internal fun Int.escapeChar(): Char = if (this < UNICODE_ESCAPE_LIMIT) CharTables.escapeCharTable[this] else CHAR_NUL
