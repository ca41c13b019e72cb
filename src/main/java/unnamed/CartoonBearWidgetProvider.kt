/*
 * Draws a home-screen widget by inflating an ordinary layout, filling in the days remaining in the
 * year, rendering that view to a bitmap and setting it on RemoteViews. bindWidget stores the
 * context and does the first render. Later renders come from device-status events, which this
 * EventBus subscriber receives on the main thread. Tapping the widget opens an activity through a
 * PendingIntent tied to the widget id.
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

class CartoonBearWidgetProvider(appWidgetId: Int, widgetInfo: WidgetConfigEntity) : BaseWidgetProvider(appWidgetId, widgetInfo) {

    /**
     * Kept because the event handler gets no context of its own; it stays null until bindWidget
     * runs, and until then updateWidget returns without doing anything.
     */
    private var context: Context? = null

    override fun bindWidget(
        context: Context,
        widgetManager: AppWidgetManager,
        request: WidgetRequest,
        widgetInfo: WidgetConfigEntity
    ) {
        this.context = context
        updateWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChange) {
        event.changes.forEach {
            // Only the two change kinds compared here trigger a redraw; any other change is
            // ignored.
            if (it == CipherStrings.decodeText("") || it == CipherStrings.decodeText("")) {
                updateWidget()
            }
        }
    }

    private fun updateWidget() {
        val context = context ?: return
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_super_widget_cartoonbear_46_1, null)
        val leftDay = inflate.findViewById<TextView>(R.id.tvLeftDay)
        leftDay.text = MyAppWidgetHelper.getRemainingDaysOfYear().toString()
        val contentView = createRemoteViews(context, R.layout.layout_super_widget_custom_temple)
        // 布局转图片
        val bitmapUtils = ChatShareHelper
        // The first two entries are passed as the bitmap's dimensions, so the rendered view
        // matches this widget's configured size.
        val arrays = bitmapUtils.getWidgetDimensions(context, widgetInfo)
        val bitmap = bitmapUtils.createViewBitmap(inflate, arrays[0], arrays[1])
        contentView.setImageViewBitmap(R.id.ivBg, bitmap)
        // Setup widget intent
        val pIntent = PendingIntent.getActivity(
            context,
            (widgetId + 1000),
            bitmapUtils.createWidgetIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The request code widgetId + 1000 keeps each widget's PendingIntent separate (widget 7
        // uses 1007), so FLAG_UPDATE_CURRENT replaces only this widget's intent.
        contentView.setOnClickPendingIntent(R.id.rootView, pIntent)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, contentView)
    }

}
