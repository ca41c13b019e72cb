/*
 * Callbacks through which the widget list page receives one page and status changes by id.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** 挂件列表页：收到一页；状态变化 */
interface WidgetView : BaseCallback {
    fun showWidgets(widgets: ArrayList<WidgetBean>)
    fun onStatusChanged(id: Int)
}
