/*
 * Both ids come from the same GravityBean id, one as Int and one as decimal text.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/**
 * 3D（重力）壁纸在渲染引擎里的主题：主题 id 与渲染 id 都取内容 id
 */
class ThemeInfo(private val bean: GravityBean) {
    fun themeId(): Int = bean.id
    fun renderId(): String = bean.id.toString()
}
