/*
 * The first isEnabled call returns true and stores the flag at once; every later call returns
 * false.
 */
package unnamed

/**
 * 主题列表的引导提示（ThemeListHintDialog）：只提示一次，问过即记下（本地保存）
 */
object HintConfig {
    private const val KEY_SHOWN = "theme_list_hint_shown"

    fun isEnabled(): Boolean {
        if (MmkvHelper.getBoolean(KEY_SHOWN)) return false
        MmkvHelper.putBoolean(KEY_SHOWN, true)
        return true
    }
}
