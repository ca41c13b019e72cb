/*
 * Draws a widget that shows the days left in the year as a bitmap. drawWidget inflates a plain
 * view, sets the count, renders the view to a bitmap sized for the widget, and pushes it through
 * AppWidgetManager. bindWidget stores the context and draws. An EventBus handler redraws when a
 * change entry matches a decoded string.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DaysLeftWidgetProvider(id: Int, config: WidgetConfigEntity) :
    BaseWidgetProvider(id, config) {

    private fun drawWidget() {
        // context is set only in bindWidget, so events that arrive before the first bind are
        // ignored.
        if (context == null) {
            return
        }
        val bgItemView =
            LayoutInflater.from(context!!)
                .inflate(R.layout.view_super_widget_weiniwu_46_1, null)
        // The count is computed at draw time, so each redraw picks up the current day.
        bgItemView.findViewById<TextView>(R.id.tvLeftDay).text =
            MyAppWidgetHelper.getRemainingDaysOfYear().toString()
        val remoteViews =
            createRemoteViews(context!!, R.layout.layout_super_widget_weiniwu_46_1)
        val helper = ChatShareHelper

        // The first two entries of size become the bitmap's dimensions on the next line.
        val size = helper.getWidgetDimensions(context!!, widgetInfo)
        val bitmap = helper.createViewBitmap(bgItemView, size[0], size[1])
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        remoteViews.setOnClickPendingIntent(
            R.id.rootView, PendingIntent.getActivity(
                context!!,
                widgetId + 1000,
                helper.createWidgetIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Holds the context from the last bindWidget call; drawWidget and the event handler depend on
     * it.
     */
    private var context: Context? = null
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetRequest,
        widgetConfig: WidgetConfigEntity
    ) {
        this.context = context
        drawWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChange) {
        // Redraws once for each matching entry, so duplicate entries cause repeated redraws.
        for (item in event.changes
        ) {
            if (item == CipherStrings.decodeText("")) {
                drawWidget()
            }
        }
    }
}
