/*
 * Receives the loaded widgets, and a widget's id both for its permission dialog and for its
 * dismissed progress.
 */
package unnamed

/** 耳机弹窗挂件：收到样式；解锁后继续；请求结束 */
interface AirpodsCallback : BaseCallback {
    fun onWidgetsLoaded(widgets: ArrayList<AirpodsWidget>)
    fun showPermissionDialog(widgetId: Int)
    fun onProgressDismissed(widgetId: Int)
}
