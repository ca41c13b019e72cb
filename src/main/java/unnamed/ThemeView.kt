/*
 * View callback for theme tabs; onPageSelected does nothing unless overridden.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/** 主题页：收到主题分类；切换到第 position 个分类 */
interface ThemeView : BaseCallback {
    fun setThemeTabs(list: ArrayList<ThemeTabBean>)
    fun onPageSelected(position: Int) {}
}
