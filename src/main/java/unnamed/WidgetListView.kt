/*
 * Callbacks through which the My Widgets page receives its list, position changes and requests to
 * reload.
 */
package unnamed

/** 我的挂件：收到列表；选中位置变化；重新读取 */
interface WidgetListView : BaseCallback {
    fun showWidgets(list: ArrayList<WidgetConfigEntity>)
    fun onPositionChanged(position: Int)
    fun refreshWidgets()
}
