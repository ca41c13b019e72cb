/*
 * Pairs one widget's info with its style.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/**
 * 服务端下发的一个耳机弹窗小组件及其样式
 */
class AirpodsWidget(@JvmField val widgetInfo: WidgetInfoBean, @JvmField val style: AirpodsStyleEnum) {

    fun getWidgetInfo(): WidgetInfoBean = widgetInfo

    fun getStyle(): AirpodsStyleEnum = style
}
