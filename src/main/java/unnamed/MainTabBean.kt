package unnamed

import androidx.fragment.app.Fragment

/**
 * 主页底部的一个 Tab：标题、未选中和选中时的图标、对应的页面
 */
class MainTabBean(
    val title: String,
    val normalIcon: Int,
    val selectedIcon: Int,
    val fragment: Fragment?
)
