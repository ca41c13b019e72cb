/*
 * Joins strings into one byte array with one byte per char, keeping only each char's low 8 bits,
 * so 'é' (code 233) becomes -23.
 */
package unnamed

fun concatToBytes(vararg strings: String): ByteArray {
    // 先计算所有字符串的总字节长度
    val totalLength = strings.sumOf { it.length }

    // 创建字节数组
    val byteArray = ByteArray(totalLength)
    var index = 0

    // 将每个字符串的每个字符转换为字节并放入数组
    for (str in strings) {
        for (char in str) {
            byteArray[index++] = char.code.toByte()
        }
    }

    return byteArray
}
