/*
 * Callbacks through which the widget detail page receives the loaded widget, similar widgets, an
 * unlock at a list position and a save result code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** 挂件详情：收到挂件、同类挂件；解锁；保存结果 */
interface WidgetCallback : BaseCallback {
    fun onWidgetLoaded(appWidget: WidgetConfigEntity)
    fun onWidgetListLoaded(widgetList: List<WidgetInfoBean>)
    fun onUnlocked(position: Int)
    fun onWidgetSaved(appWidget: WidgetConfigEntity, code: Int)
}
