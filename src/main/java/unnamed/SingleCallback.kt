/*
 * Four independent callbacks; onAddClicked carries only the widget id, while onAddWidget carries
 * the saved configuration.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** 超级挂件详情：收到挂件；解锁后添加；添加的挂件已存好 */
interface SingleCallback : BaseCallback {
    fun onWidgetLoaded(widgetEntity: WidgetInfoBean)
    fun onAddClicked(id: Int)
    fun onAddWidget(myAppWidget: WidgetConfigEntity)
    fun onError(errorCode: Int)
}
