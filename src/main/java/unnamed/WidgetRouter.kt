/*
 * Opens the detail screen that matches a widget directory code, passing the widget type on to the
 * chosen activity.
 */
package unnamed

import android.content.Context

import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct

/**
 * 统一组件详情路由处理
 */
object WidgetRouter {
    
    /**
     * 根据组件目录编码跳转到对应的详情页面
     * @param context 上下文
     * @param widgetType 组件类型
     * @param widgetDirCode 组件目录编码
     */
    fun navigateToDetail(context: Context, widgetType: String, widgetDirCode: String) {
        // Branches are tested top to bottom and the first equal decoded value wins; a code
        // matching none of them opens WidgetDetailAct.
        when (widgetDirCode) {
            CipherStrings.decodeText("") -> AirpodsMainAct.start(context, widgetType)
            CipherStrings.decodeText("") -> SuperWidgetDetailAct.startWithCode(context, widgetType)
            CipherStrings.decodeText("") -> DesktopIslandMainActivity.start(context, widgetType)
            else -> WidgetDetailAct.startFlagged(context, widgetType)
        }
    }
}
