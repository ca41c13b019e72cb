/*
 * Edit provider for the cool panel preview. config holds the saved settings, and logic renders
 * them. The apply methods update config before logic, so getConfigJson and getEditConfigs always
 * match what is drawn. updateView binds logic to rootView, refreshes it, and then replays text
 * colour, background and alpha from config.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

/** The cool XPanel widgets on the detail page: the device status that XPanelCoolViewLogic shows, with text colour, background and alpha to edit. */
class CoolEditProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {

    /**
     * Parsed lazily on first use; a null parseConfig result falls back to XPanelConfig.create for
     * this widget's code.
     */
    private val config by lazy { widgetConfig.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.create(widgetConfig.code) }

    private val logic = XPanelCoolViewLogic(entity)

    override fun getLayoutRes(code: String): Int = R.layout.view_widget_xpanel_cool_preview

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(choose)
    }

    override fun applyAlpha(alpha: Int) {
        config.alpha = alpha
        logic.setBackgroundAlpha(alpha)
    }

    override fun applyTextColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean)
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun updateView(context: Context) {
        logic.bind(rootView, widgetConfig)
        logic.refresh()
        // Replaying after refresh leaves the preview in config's stored colours and alpha.
        applyTextColor(config.textColor)
        applyBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
    }
}
