/*
 * Supplies the logged-in and logged-out texts, each one produced by CipherStrings.decodeText on
 * every call.
 */
package unnamed

/**
 * “我的”页登录状态的文字（文字与应用的其它文字一样经 CipherStrings 取得）
 */
object ApkChannelUtils {
    fun loggedInText(): String = CipherStrings.decodeText("")

    fun loggedOutText(): String = CipherStrings.decodeText("")
}
