/*
 * The MMKV flag defaults to false, and only markHandled sets it; nothing here clears it.
 */
package unnamed

/**
 * 启动时的会员页只引导一次：启动页跳到会员页时记下（本地保存），此后启动直接走开屏广告进主页
 */
object SplashGate {
    private const val KEY_HANDLED = "splash_vip_page_handled"

    fun isHandled(): Boolean = MmkvHelper.getBoolean(KEY_HANDLED, false)

    fun markHandled() {
        MmkvHelper.putBoolean(KEY_HANDLED, true)
    }
}
