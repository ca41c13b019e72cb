/*
 * Draws a home-screen widget by inflating a layout, filling it with bound data and any cached
 * weather, rendering it into one bitmap, and attaching tap intents to its icons. bindWidget stores
 * the context, draws once, then registers a weather request whose callback draws again.
 * Device-status events on the main thread also trigger a redraw. Every redraw goes through
 * refreshWidget, which does nothing until bindWidget has stored a context.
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

class SmartPurpleWidgetProvider(
    widgetId: Int,
    widgetInfo: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, widgetInfo) {

    /**
     * One binder instance is reused by every redraw.
     */
    private val viewBinder = WidgetViewBinder()
    /**
     * Stays null until bindWidget runs, and refreshWidget returns early while it is null.
     */
    private var context: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusChange) {
        // containsAll requires every listed entry to be in the event's changes, so an event
        // carrying only some of them does not redraw.
        if (msg.changes.containsAll(
                listOf(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),


                )
            )
        ) {
            refreshWidget()
        }
    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        widgetInfo: WidgetConfigEntity
    ) {
        // Kept because the event handler and the weather callback receive no context but still
        // need to redraw.
        this.context = context
        // Draws straight away with whatever weather is already cached, before the new query
        // reports back.
        refreshWidget()
        // The request is keyed by widgetId, which the callback checks before redrawing.
        WeatherQueryManager.instance.addRequest(widgetId, null, 3, weatherQueryCallback)
    }

    private fun refreshWidget() {
        val ctx = this.context ?: return
        // Inflated with no parent, so this view only serves as the source of the bitmap.
        val contentView =
            LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_smart_purple_46_1, null)

        viewBinder.bindView(contentView)
        // Weather is bound only when a result is cached for this widgetId; otherwise that part
        // keeps its inflated state.
        WeatherQueryManager.instance.getResult(widgetId)?.let {
            viewBinder.bindWeather(contentView, it)
        }

        val remoteViews =
            createRemoteViews(ctx, R.layout.layout_super_widget_smart_purple_46_1)
        val helper = ChatShareHelper

        // The whole inflated view becomes a single image in ivBg, and the tap targets are separate
        // views in the RemoteViews layout.
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            helper.createSizedBitmap(contentView, widgetInfo)
        )
        // Each icon is wired by passing this widget's id and its own intent to setClickIntent.
        helper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivTaobao,
            widgetId,
            helper.createShortcutIntent(AppEnum.TAO_BAO.appPackage)
        )
        helper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivWangyiyun,
            widgetId,
            helper.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
        )
        helper.setClickIntent(remoteViews, ctx, R.id.ivTel, widgetId, helper.getBrowserIntent())
        helper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivWeibo,
            widgetId,
            helper.createShortcutIntent(AppEnum.WEI_BO.appPackage)
        )
        helper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivXiaohongshu,
            widgetId,
            helper.createShortcutIntent(AppEnum.XIAO_HONG_SHU.appPackage)
        )
        helper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivSms,
            widgetId,
            helper.getViewUriIntent()
        )
        helper.setClickIntent(remoteViews, ctx, R.id.ivWechat, widgetId, helper.createComponentIntent())
        helper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivAlipay,
            widgetId,
            helper.createDefaultIntent()
        )
        helper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivAlbum,
            widgetId,
            helper.createGalleryIntent()
        )
        helper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivDouyin,
            widgetId,
            helper.createShortcutIntent(AppEnum.DOU_YIN.appPackage)
        )
        // The root view click uses the widget id offset by 1000
        helper.setClickIntent(
            remoteViews,
            ctx,
            R.id.rootView,
            widgetId + 1000,
            helper.createWidgetIntent()
        )

        // Pushes the complete RemoteViews on every redraw, replacing what this widget showed
        // before.
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * One object serves every request this provider makes; property initializers run at
     * construction, so it exists before bindWidget uses it.
     */
    private val weatherQueryCallback = object : WeatherQueryManager.ResultCallback {
        override fun onResult(
            widgetId: Int,
            weather: WeatherFetcher.LocationWeather
        ) {
            // Only redraw when the result belongs to this widget
            if (widgetId != this@SmartPurpleWidgetProvider.widgetId) {
                return
            }

            // Redraws by reading the cached result again through refreshWidget rather than using
            // the weather argument.
            refreshWidget()
        }
    }
}
