/*
 * Draws a simple clock widget into RemoteViews and pushes it to the home screen. bindWidget stores
 * the Context and calls refresh. refresh parses the config, with defaults for this widget code as
 * the fallback, then picks one of three layouts, applies text colours, a date line and a 12- or
 * 24-hour format, and draws the background to a bitmap. onDeviceStatusChangeMsg reruns refresh for
 * a matching EventBus change. The stored Context is the only shared state, and refresh does
 * nothing until the first bind has set it.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorLoader
import unnamed.BaseWidgetProvider
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.DeviceStatusChange
import unnamed.LunarCalendar
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest
import java.util.Calendar

class ClockSimpleAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo, false) {

    /**
     * Written only by bindWidget; while it is null, refresh returns early, so an event that
     * arrives first draws nothing.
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
        val currentConfig = widgetInfo.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.create(widgetInfo.code)
        val defaultConfig = ClockCustomConfig.create(widgetInfo.code)
        // Clock_Simple_42 and Clock_Simple_44 have their own layouts; any other code, unknown ones
        // included, gets the 22 layout.
        val layoutId = when (widgetInfo.code) {
            WidgetType.Clock_Simple_42.code -> R.layout.layout_widget_clock_simple_42_1
            WidgetType.Clock_Simple_44.code -> R.layout.layout_widget_clock_simple_44_1
            else -> R.layout.layout_widget_clock_simple_22_1
        }

        val remoteViews = createRemoteViews(context,layoutId)
        // A disabled text colour takes the default config's colour, and the one value is applied
        // to all four clock views.
        val textColor = (if (currentConfig.textColor.disable) defaultConfig.textColor else currentConfig.textColor).color
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        remoteViews.setTextColor(R.id.textClock4, textColor)
        // Every code except Clock_Simple_42 gets text2 coloured and filled with a month and day
        // line, so this check has to match the layouts that hold text2.
        if (widgetInfo.code != WidgetType.Clock_Simple_42.code) {
            remoteViews.setTextColor(R.id.text2, textColor)
            // Calendar.MONTH counts from zero, hence the +1: in March it returns 2, so
            // LunarCalendar.format receives 3. DAY_OF_MONTH already starts at 1.
            val month: String = LunarCalendar.format(Calendar.getInstance().get(Calendar.MONTH) + 1)
            val day: String = LunarCalendar.format(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
            // The text is the formatted month, then a separator, then the formatted day.
            remoteViews.setTextViewText(R.id.text2, "${month}${CipherStrings.decodeText("")}$day${""}")
        }

        val format12Val = CipherStrings.decodeText(if (currentConfig.is24HourFormat) "" else "")
        // Here the format goes to textClock3, through setCharSequence calling the named setter on
        // that view when the host applies the views.
        remoteViews.setCharSequence(R.id.textClock3, CipherStrings.decodeText(""), format12Val)
        remoteViews.setCharSequence(R.id.textClock3, CipherStrings.decodeText(""), format12Val)

        val lp = ChatShareHelper.createSizedLayoutParams(context, widgetInfo)
        val imageView = AppCompatImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = lp
        BackgroundColorLoader.loadBackgroundColor(context, imageView, currentConfig.backgroundColor) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }
        val bitmap = ChatShareHelper.createRoundedBitmap(imageView, lp.width, lp.height, alpha = currentConfig.alpha)
        remoteViews.setImageViewBitmap(com.sybenor.glbz.R.id.ivBg, bitmap)
        remoteViews.setOnClickPendingIntent(com.sybenor.glbz.R.id.rootView, createPendingIntent(context, widgetId))
        // The manager comes from getInstance because refresh also runs from the event handler,
        // which has no AppWidgetManager to pass.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Runs on the main thread, and rebuilds the whole widget only when the change list holds the
     * matching key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusChange) {
        if (msg.changes.contains(CipherStrings.decodeText(""))) {
            refresh()
        }
    }
}
