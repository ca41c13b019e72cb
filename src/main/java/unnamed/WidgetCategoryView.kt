/*
 * Only onCategoriesLoaded must be implemented. The tab and state callbacks default to doing
 * nothing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/** 挂件分类：收到分类下的挂件；切换页签；状态变化 */
interface WidgetCategoryView : BaseCallback {
    fun onCategoriesLoaded(dto: WidgetListDto)
    fun onPageSelected(position: Int) {}
    fun onStateChanged(state: Int) {}
}
