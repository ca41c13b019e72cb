/*
 * Category tab callback; onPageSelected has an empty default, so implementers may skip it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/** 分类标签页：收到分类；切换到第 position 个分类 */
interface LandingListener : BaseCallback {
    fun showCategories(list: ArrayList<CategoryBean>)
    fun onPageSelected(position: Int) {}
}
