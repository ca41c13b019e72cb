/*
 * Draws a calendar widget into RemoteViews and pushes it to the home screen through
 * AppWidgetManager. bindWidget stores the Context and calls refresh, which builds everything from
 * the widget's parsed config, with defaults for this widget code as the fallback.
 * onDeviceStatusChangeMsg reruns refresh when an EventBus message carries a matching change. The
 * stored Context is the only state the two paths share, so refresh does nothing until bindWidget
 * has run at least once.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorLoader
import unnamed.BaseWidgetProvider
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.DeviceStatusChange
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest

class CalendarRegularAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo, false) {

    /**
     * Set by bindWidget and read by refresh; while it is null, refresh returns at once, so an
     * event that arrives before the first bind draws nothing.
     */
    private var context: Context? = null

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRequest: WidgetRequest,
        widgetInfo: WidgetConfigEntity
    ) {
        this.context = context
        refresh()
    }

    private fun refresh() {
        val widgetInfo = widgetInfo
        val context = context ?: return
        // If parsing yields null, a fresh default for the widget code is used; defaultConfig is
        // built separately so that single disabled fields can still fall back to their defaults.
        val currentConfig = widgetInfo.parseConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.create(widgetInfo.code)
        val defaultConfig = CalendarCustomConfig.create(widgetInfo.code)
        // Only Calendar_Regular_1 gets the red layout; every other code, including an unknown one,
        // gets the clouds layout.
        val layoutId = if (
            widgetInfo.code == WidgetType.Calendar_Regular_1.code
        ) R.layout.layout_widget_non_mainstream_red_22
        else R.layout.layout_widget_cute_clouds_22

        val remoteViews = createRemoteViews(context,layoutId)
        remoteViews.setTextViewText(R.id.textClock2, ChatShareHelper.getWeekdayName())
        remoteViews.setTextViewText(R.id.textClock4, MyAppWidgetHelper.getCurrentDateText())

        // A disabled text colour takes the default config's colour, and that one value is applied
        // to all four text views.
        val textColor = (if (currentConfig.textColor.disable) defaultConfig.textColor else currentConfig.textColor).color
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        remoteViews.setTextColor(R.id.textClock4, textColor)

        // The background is drawn into an ImageView that is never attached to a window, sized by
        // the widget's layout params, then turned into a bitmap for the RemoteViews.
        val lp = ChatShareHelper.createSizedLayoutParams(context, widgetInfo)
        val imageView = AppCompatImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = lp
        // The trailing lambda puts the default config's background resource on the same ImageView
        // that the chosen background colour targets.
        BackgroundColorLoader.loadBackgroundColor(context, imageView, currentConfig.backgroundColor) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }
        val bitmap = ChatShareHelper.createRoundedBitmap(imageView, lp.width, lp.height, alpha = currentConfig.alpha)
        remoteViews.setImageViewBitmap(com.sybenor.glbz.R.id.ivBg, bitmap)
        // A tap anywhere on the root view fires the PendingIntent built for this widgetId.
        remoteViews.setOnClickPendingIntent(com.sybenor.glbz.R.id.rootView, createPendingIntent(context, widgetId))
        // The manager comes from getInstance because refresh also runs from the event handler,
        // which has no AppWidgetManager to pass.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Runs on the main thread, and only when the change list holds the matching key; any other
     * change is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusChange) {
        if (msg.changes.contains(CipherStrings.decodeText(""))) {
            refresh()
        }
    }
}
