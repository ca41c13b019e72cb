/*
 * Draws the dinosaur XPanel app widget in a size chosen by widgetInfo.code. updateWidget inflates
 * an ordinary view and styles it through XPanelDinosaurLogic, using the stored or default
 * XPanelConfig. It then renders that view into a bitmap and pushes a RemoteViews holding the
 * bitmap and click intents to AppWidgetManager. bindWidget stores the context and draws, and each
 * DeviceStatusChange event delivered on the main thread redraws.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelDinosaurWidget(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo) {

    private var context: Context? = null
    private val logic = XPanelDinosaurLogic()

    private fun updateWidget() {
        // Nothing is drawn until bindWidget has stored a context, so an event that arrives earlier
        // is ignored.
        val ctt = context ?: return
        val current = widgetInfo
        // The 42 and 44 codes get their own layouts, and every other code, including the 22 one,
        // uses the 22 layout.
        val layoutId = when (current.code) {
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
            else -> R.layout.view_widget_xpanel_dinosaur_22_1
        }

        val rootView = LayoutInflater.from(ctt).inflate(layoutId, null)
        // A missing or unparseable config yields null, so the defaults that XPanelConfig.fromCode
        // gives for this code are used.
        val config = current.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(current.code)

        // Text views are collected from the freshly inflated root before the styling calls run.
        logic.collectTextViews(rootView)
        logic.updateView(rootView, current)
        logic.updateTextColor(config.textColor, current)
        logic.updateBackgroundColor(rootView, config.backgroundColor, current)
        logic.applyBackground(rootView, config.alpha)

        val widgetLayout = when (current.code) {
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.layout_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.layout_widget_xpanel_dinosaur_44_1
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        val remoteViews = createRemoteViews(ctt, widgetLayout)
        // The styled view is drawn into a rounded bitmap and shown through the bg image view of
        // the remote layout.
        val bitmap = ChatShareHelper.createRoundedBitmap(rootView, current)
        remoteViews.setImageViewBitmap(R.id.bg, bitmap)
        // Every code except XPanel_Dinosaur_22 gets tap intents on ivCellular and ivWifi.
        if (current.code != WidgetType.XPanel_Dinosaur_22.code) {
            ChatShareHelper.apply {
                setClickIntent(remoteViews, ctt, R.id.ivCellular, widgetId, createTaskIntent())
                setClickIntent(remoteViews, ctt, R.id.ivWifi, widgetId, createNewTaskIntent())
            }
        }
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(ctt, widgetId))
        AppWidgetManager.getInstance(ctt).updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChange) {
        updateWidget()
    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetRequest,
        widgetInfo: WidgetConfigEntity
    ) {
        this.context = context
        updateWidget()
    }
}
