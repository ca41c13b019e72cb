/*
 * Edits a battery widget by keeping a BatteryCustomConfig and a BatteryViewLogic in step. Each
 * apply method writes the chosen value into the config and pushes it to the view, and
 * getConfigJson serializes that config with Gson. updateView must run once rootView exists: it
 * hands that view to the view logic, refreshes the battery display, then replaces the config with
 * any saved one parsed from widgetConfig. The widget type code picks both the layout and the edit
 * options offered.
 */
package unnamed

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

/**
 * 电池Widget编辑器
 */
class BatteryWidgetEditor(br: WidgetConfigEntity) : BaseEditProvider(br) {

    /**
     * Starts from the defaults for this widget's code and is replaced in updateView when a saved
     * config parses.
     */
    private var customConfig: BatteryCustomConfig = BatteryCustomConfig.create(widgetConfig.code)
    private val viewLogic = BatteryViewLogic(br)

    override fun isSupported(type: String): Boolean {
        // Reports support for the pill type code alone.
        return type == WidgetType.XPanel_Pill.code
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(customConfig)
    }

    override fun applyTextColor(bean: ColorBean) {
        customConfig.textColor = bean
        viewLogic.updateTextColor(bean)
    }

    override fun applyAlpha(progress: Int) {
        // The base handling runs first; then the level is stored for serialization and sent to the
        // view as the background level.
        super.applyAlpha(progress)
        customConfig.alpha = progress
        viewLogic.updateBackgroundLevel(progress)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // For example, the two expression types get background color and alpha but no text color,
        // and an unlisted code returns an empty list.
        return when (widgetConfig.code) {
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Panda.code -> listOf(
                EditConfig.TextColor(customConfig.textColor)
            )


            WidgetType.XPanel_Pill.code -> listOf(
                EditConfig.TextColor(customConfig.textColor),
                EditConfig.BackgroundColor(customConfig.backgroundColor),
            )

            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code -> listOf(
                EditConfig.BackgroundColor(customConfig.backgroundColor),
                EditConfig.Alpha(customConfig.alpha)
            )


            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> listOf(
                EditConfig.TextColor(customConfig.textColor),
                EditConfig.BackgroundColor(customConfig.backgroundColor),
                EditConfig.Alpha(customConfig.alpha)
            )

            else -> listOf()
        }
    }

    override fun updateView(context: Context) {
        viewLogic.widgetView = rootView
        viewLogic.refreshBattery()

        val config = widgetConfig.parseConfig(BatteryCustomConfig::class.java)
        // A null parse keeps the current config. Otherwise both colors are reapplied, which writes
        // the same values back into customConfig and updates the view.
        config?.let {
            customConfig = it
            applyTextColor(customConfig.textColor)
            applyBackgroundColor(customConfig.backgroundColor)
        }
    }

    override fun getLayoutRes(type: String): Int {
        // Each known code maps to its own layout, and any other code falls back to the pill
        // layout.
        return when(type) {
            WidgetType.XPanel_Strange_Face.code -> R.layout.view_widget_strange_face_power_22_1
            WidgetType.XPanel_Panda.code -> R.layout.view_widget_panda_power_22_1
            WidgetType.XPanel_Pill.code -> R.layout.view_widget_power_pill_22
            WidgetType.XPanel_Expression_12.code -> R.layout.view_widget_expression_battery_12_1_preview
            WidgetType.XPanel_Expression_21.code -> R.layout.view_widget_expression_battery_21_1_preview
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> R.layout.view_widget_mlik_tea_bear_battery_22
            else -> R.layout.view_widget_power_pill_22
        }
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        customConfig.backgroundColor = choose
        viewLogic.updateBackgroundColor(choose)
    }
}
