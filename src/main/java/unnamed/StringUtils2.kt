/*
 * Thin wrappers over Kotlin's nullable String.equals, startsWith and replace.
 */
package unnamed

/**
 * 字符串比较工具（kotlin.text 的比较、前缀与替换）
 */
object StringUtils2 {

    /**
     * Two nulls count as equal, and a null never equals a text; all five equality helpers give the
     * same answer for the same case flag.
     */
    fun isSameText(a: String?, b: String?, ignoreCase: Boolean = false): Boolean = a.equals(b, ignoreCase)

    fun equalsIgnoreCase(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)

    fun matchesPackage(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)

    fun matchText(a: String?, b: String?): Boolean = a.equals(b)

    fun equalsText(a: String?, b: String?): Boolean = a.equals(b)

    /** 以 [prefix] 开头的地址 */
    fun isValidUrl(url: String, prefix: String): Boolean = url.startsWith(prefix)

    /** 把 [name] 中的 [oldValue] 换成 [newValue] */
    fun buildFileName(name: String, oldValue: String, newValue: String): String = name.replace(oldValue, newValue)
}
