/*
 * App widget that draws its layout offscreen, turns it into a bitmap and pushes it to the home
 * screen together with shortcut click targets. bindWidget stores the context, draws once at once
 * and registers a weather request for this widget id. Each later weather result for this id, and
 * each qualifying device status event, redraws the widget. widgetContext is the shared state:
 * refreshWidgetViews does nothing until bindWidget has set it.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SimpleMoonNightWidget(
    id: Int,
    info: WidgetConfigEntity
) : BaseWidgetProvider(id, info) {

    /**
     * One renderer is reused for every redraw.
     */
    private val renderer = WidgetRenderer()
    private var widgetContext: Context? = null

    override fun bindWidget(
        context: Context,
        manager: AppWidgetManager,
        request: WidgetRequest,
        info: WidgetConfigEntity
    ) {
        widgetContext = context
        refreshWidgetViews()
        // The listener is registered under widgetId and ignores results for other ids.
        WeatherQueryManager.instance
            .addRequest(widgetId, null, 4, weatherListener)
    }

    private fun refreshWidgetViews() {
        val context = widgetContext ?: return
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent because the view is only drawn into a bitmap and is never
        // attached.
        val root = inflater.inflate(R.layout.view_super_widget_simple_moonnight_46_1, null)

        renderer.bindRootView(root)
        // If no result is cached yet, the layout is drawn without weather data and is redrawn once
        // the listener fires.
        WeatherQueryManager.instance.getResult(widgetId)?.let {
            renderer.renderWeather(root, it)
        }

        val rv = createRemoteViews(context, R.layout.layout_super_widget_simple_moonnight_46_1)

        // RemoteViews cannot host this inflated hierarchy, so it is shipped as a bitmap sized from
        // widgetInfo.
        rv.setImageViewBitmap(R.id.ivBg, ChatShareHelper.createSizedBitmap(root, widgetInfo))

        ChatShareHelper.setClickIntent(rv, context, R.id.ivTel, widgetId, ChatShareHelper.getBrowserIntent())
        ChatShareHelper.setClickIntent(rv, context, R.id.ivSms, widgetId, ChatShareHelper.getViewUriIntent())
        ChatShareHelper.setClickIntent(rv, context, R.id.ivWechat, widgetId, ChatShareHelper.createComponentIntent())
        ChatShareHelper.setClickIntent(rv, context, R.id.ivAlipay, widgetId, ChatShareHelper.createDefaultIntent())
        ChatShareHelper.setClickIntent(rv, context, R.id.ivWangyiyun, widgetId, ChatShareHelper.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.getAppPackage()))
        ChatShareHelper.setClickIntent(rv, context, R.id.ivKuaishou, widgetId, ChatShareHelper.createShortcutIntent(AppEnum.KUAI_SHOU.getAppPackage()))
        ChatShareHelper.setClickIntent(rv, context, R.id.ivDouyin, widgetId, ChatShareHelper.createShortcutIntent(AppEnum.DOU_YIN.getAppPackage()))
        // The root click passes widgetId + 1000 rather than widgetId, so for widget 7 the root
        // gets 1007 while every icon gets 7.
        ChatShareHelper.setClickIntent(rv, context, R.id.rootView, widgetId + 1000, ChatShareHelper.createWidgetIntent())

        val mgr = AppWidgetManager.getInstance(context)
        mgr.updateAppWidget(widgetId, rv)
    }

    /**
     * The property initializer runs during construction, so the listener exists before bindWidget
     * can register it.
     */
    private val weatherListener = object : WeatherQueryManager.ResultCallback {
        override fun onResult(resultId: Int, locationWeather: WeatherFetcher.LocationWeather) {
            if (widgetId != resultId) return
            refreshWidgetViews()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(statusChange: DeviceStatusChange) {
        // Redraws only when a single event lists all three change keys, not when just some of them
        // are present.
        if (statusChange.changes.containsAll(listOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))) {
            refreshWidgetViews()
        }
    }
}
