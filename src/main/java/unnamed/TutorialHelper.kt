package unnamed

/**
 * 自定义图标页的使用教程：只在第一次进入时弹出，问过即记下（本地保存）
 */
object TutorialHelper {
    private const val KEY_SHOWN = "customize_icon_tutorial_shown"

    /**
     * Not a pure query: the first call sets the flag and returns true, and every later call
     * returns false.
     */
    fun shouldShowTutorial(): Boolean {
        if (MmkvHelper.getBoolean(KEY_SHOWN)) return false
        MmkvHelper.putBoolean(KEY_SHOWN, true)
        return true
    }
}
