/*
 * Drives a home-screen widget for two widget codes. It inflates a layout off screen, styles it
 * from the stored config with XPanelIOSStyleLogic, and turns the view into a rounded bitmap. That
 * bitmap goes into RemoteViews, which AppWidgetManager pushes to the widget. bindWidget stores the
 * context and renders the first time. After that, the main-thread EventBus handler renders again
 * for matching device-status changes.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelWidget(widgetId: Int, info: WidgetConfigEntity) : BaseWidgetProvider(widgetId, info) {
    /**
     * Stays null until bindWidget runs, so any refresh before then returns without doing anything.
     */
    private var context: Context? = null
    private val styleLogic: XPanelIOSStyleLogic = XPanelIOSStyleLogic()

    private fun refreshWidget() {
        var config: XPanelConfig?
        val builtRemoteContext = context ?: return
        val inflate = LayoutInflater.from(builtRemoteContext)
        // The watch layout is used only when the code matches the dial code and not the color
        // code. Every other code, including unknown ones, gets the color layout.
        val layoutId = if (widgetInfo.code != WidgetType.XPanel_Apple_Color_42.code && widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            R.layout.view_widget_xpanel_applewatch_22_1
        } else {
            R.layout.view_widget_xpanel_color_42_1
        }
        val view = inflate.inflate(layoutId, null)
        // Any code other than the color code is parsed as the watch config. A failed parse falls
        // back to a default, so config is never null after this.
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            config = widgetInfo.parseConfig(XPanelConfig::class.java)
            if (config == null) {
                config = XPanelConfig.defaultConfig(widgetInfo.code)
            }
        } else {
            config = widgetInfo.parseConfig(XPanelAppleWatchConfig::class.java)
            if (config == null) {
                config = XPanelAppleWatchConfig()
            }
        }
        // Text views are collected from the newly inflated view before the refresh and color and
        // alpha updates act on that same view.
        view.also { styleLogic.collectTextViews(it) }
        styleLogic.refreshAll(view, widgetInfo)
        styleLogic.updateBackgroundColor(view, config.backgroundColor, widgetInfo)
        styleLogic.updateBackgroundIndex(view, config.alpha)
        styleLogic.updateTextColor(view, config.textColor, widgetInfo)
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            val remoteViews = createRemoteViews(builtRemoteContext, R.layout.layout_widget_xpanel_color_42_1)
            // The styled off-screen view is drawn into a rounded bitmap, which becomes the widget
            // background, because RemoteViews cannot host the inflated view itself.
            ChatShareHelper.createRoundedBitmap(view, widgetInfo).let {
                remoteViews.setImageViewBitmap(R.id.bg, it)
            }
            // Each of the four click areas gets its own intent through ChatShareHelper. The whole
            // widget root also opens the pending intent built by createPendingIntent.
            ChatShareHelper.setClickIntent(
                remoteViews,
                builtRemoteContext,
                R.id.click1,
                widgetId,
                ChatShareHelper.createComponentIntent()
            )
            ChatShareHelper.setClickIntent(
                remoteViews,
                builtRemoteContext,
                R.id.click2,
                widgetId,
                ChatShareHelper.createDefaultIntent()
            )
            // These two areas launch apps by the package names from AppEnum.
            ChatShareHelper.setClickIntent(
                remoteViews,
                builtRemoteContext,
                R.id.click3,
                widgetId,
                ChatShareHelper.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.getAppPackage())
            )
            ChatShareHelper.setClickIntent(
                remoteViews,
                builtRemoteContext,
                R.id.click4,
                widgetId,
                ChatShareHelper.createShortcutIntent(AppEnum.DOU_YIN.getAppPackage())
            )
            remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(builtRemoteContext, widgetId))
            // A code that matches neither branch gets its view built and styled, but the widget is
            // never updated.
            AppWidgetManager.getInstance(builtRemoteContext).updateAppWidget(widgetId, remoteViews)
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            styleLogic.updateAvatar(
                view,
                config,
                widgetInfo
            )
            val remoteViews2 =
                createRemoteViews(builtRemoteContext, R.layout.layout_widget_xpanel_applewatch_22_1)
            ChatShareHelper.createRoundedBitmap(view, widgetInfo).let {
                remoteViews2.setImageViewBitmap(R.id.bg, it)
            }
            // When text color is disabled, -1 is used, which as an ARGB int is opaque white. The
            // same color is applied to all three clock text views.
            val color = if (config.textColor.disable) {
                -1
            } else {
                config.textColor.color
            }
            remoteViews2.setTextColor(R.id.textClock1, color)
            remoteViews2.setTextColor(R.id.textClock2, color)
            remoteViews2.setTextColor(R.id.textClock3, color)

            remoteViews2.setOnClickPendingIntent(R.id.rootView, createPendingIntent(builtRemoteContext, widgetId))
            AppWidgetManager.getInstance(builtRemoteContext).updateAppWidget(widgetId, remoteViews2)
        }
    }

    /**
     * Runs on the main thread for each DeviceStatusChange posted to EventBus. Changes are checked
     * one at a time, and each hit triggers a full refresh, so several matching changes in one
     * event cause several refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(statusChange: DeviceStatusChange) {
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            for (s in statusChange.changes) {
                // Each change string is matched first by hashCode and then by equality with the
                // string CipherStrings.decodeText returns. A string whose hash fits but whose text
                // differs does not refresh.
                when (s.hashCode()) {
                    -2073023462 -> if (s == CipherStrings.decodeText("")) {
                        refreshWidget()
                    }
                    -304228735 -> if (s == CipherStrings.decodeText("")) {
                        refreshWidget()
                    }
                    -219608957 -> if (s == CipherStrings.decodeText("")) {
                        refreshWidget()
                    }
                    -113107106 -> if (s == CipherStrings.decodeText("")) {
                        refreshWidget()
                    }
                    1365556577 -> if (s == CipherStrings.decodeText("")) {
                        refreshWidget()
                    }
                    1978576933 -> if (s == CipherStrings.decodeText("")) {
                        refreshWidget()
                    }
                }
            }
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The watch dial checks each change against two decoded strings only, and does this
            // without a hash pre-check.
            for (s in statusChange.changes) {
                if (s == CipherStrings.decodeText("")) {
                    refreshWidget()
                } else if (s == CipherStrings.decodeText("")) {
                    refreshWidget()
                }
            }
        }
    }

    /**
     * Only context is kept. The manager, widget and info arguments are not read, and rendering
     * uses the widgetInfo given to the constructor.
     */
    override fun bindWidget(context: Context, manager: AppWidgetManager, widget: WidgetRequest, info: WidgetConfigEntity) {
        this.context = context
        refreshWidget()
    }
}
