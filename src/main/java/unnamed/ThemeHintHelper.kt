/*
 * Sets a persisted MMKV flag once the theme tab hint has been seen.
 */
package unnamed

/**
 * 主页“主题”Tab 上的提示：用户点开主题 Tab 后记下已看过（本地保存）
 */
object ThemeHintHelper {
    private const val KEY_SHOWN = "theme_hint_shown"

    fun markShown() {
        MmkvHelper.putBoolean(KEY_SHOWN, true)
    }
}
