/*
 * Draws a widget that shows the remaining days of the year and opens an activity when tapped.
 * bindWidget stores the context and renders once. After that, renderCountdown runs again whenever
 * a DeviceStatusChange event lists a particular decoded key. Each render inflates a layout off
 * screen, sets the day text, draws it to a bitmap at the widget's size and pushes it with a click
 * PendingIntent.
 */
package unnamed

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import android.widget.TextView
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CountdownWidgetProvider
    (widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo){

    // Set in bindWidget; before that renderCountdown returns without drawing.
    private var appContext : Context? = null

    private fun renderCountdown() {
        appContext ?: return
        // 生成控件
        val remoteViews = LayoutInflater.from(appContext)
            .inflate(R.layout.view_super_widget_mianchaodahai_46_1, null).apply {
                // The text is a decoded prefix followed directly by the count from
                // MyAppWidgetHelper.
                findViewById<TextView>(R.id.tvLeftDay).text =
                    "${CipherStrings.decodeText("")}${MyAppWidgetHelper.getRemainingDaysOfYear()}"
            }

        val display: RemoteViews = createRemoteViews(appContext!!, R.layout.layout_super_widget_mianchaodahai_46_1)
        // Index 0 is used as width and index 1 as height for the bitmap.
        val widgetSize: IntArray = ChatShareHelper.getWidgetDimensions(appContext!!, widgetInfo)
        display.setImageViewBitmap(
            R.id.ivBg,
            ChatShareHelper.createViewBitmap(remoteViews, widgetSize[0], widgetSize[1])
        )

        // 设置点击事件
        val clickIntent = ChatShareHelper.createWidgetIntent()
        // Request code widgetId + 1000, so widget 3 uses 1003.
        display.setOnClickPendingIntent(
            R.id.rootView, PendingIntent.getActivity(
                appContext, widgetId + 1000,
                clickIntent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
            )
        )
        AppWidgetManager.getInstance(appContext).updateAppWidget(widgetId, display)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusChange) {
        // Each matching entry triggers its own render, so a key listed twice in one message
        // renders twice; other entries are ignored.
        msg.changes.forEach {
            when (it) {
                CipherStrings.decodeText("") -> {
                    renderCountdown()
                }
            }
        }
    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRequest: WidgetRequest,
        widgetInfo: WidgetConfigEntity
    ) {
        appContext = context
        renderCountdown()
    }
}
