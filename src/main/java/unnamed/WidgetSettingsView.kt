/*
 * Contract for a widget settings view: it exposes the current, default and available
 * configurations and accepts updates to the name, opacity, background path, theme or the whole
 * configuration.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme

interface WidgetSettingsView {

    val widgetInfo: WidgetConfigEntity

    val widgetConfigs: ArrayList<WidgetConfig>

    val defaultWidgetInfo: WidgetConfigEntity

    fun setWidgetName(name: String)

    fun setOpacity(opacity: Float)

    fun setWidgetInfo(info: WidgetConfigEntity)

    fun setBackgroundPath(path: String)

    fun setTheme(theme: WidgetTheme)
}
