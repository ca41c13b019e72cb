package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.sybenor.glbz.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A super widget drawn the way CartoonBearWidgetProvider draws its own: the widget's view [viewLayoutId] is bound as
 * its detail view binds it ([bindView]), drawn at the widget's size into the generic layout's background, and a tap
 * opens the widget page. It is drawn again on each device status change.
 */
abstract class SuperTemplateWidget(widgetId: Int, widgetInfo: WidgetConfigEntity, private val viewLayoutId: Int) :
    BaseWidgetProvider(widgetId, widgetInfo) {

    private var context: Context? = null

    open fun bindView(view: View) {}

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, request: WidgetRequest, info: WidgetConfigEntity) {
        this.context = context
        draw()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChange) {
        draw()
    }

    private fun draw() {
        val context = context ?: return
        val view = LayoutInflater.from(context).inflate(viewLayoutId, null)
        bindView(view)
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_custom_temple)
        remoteViews.setImageViewBitmap(R.id.ivBg, ChatShareHelper.createSizedBitmap(view, widgetInfo))
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(context, widgetId + 1000, ChatShareHelper.createWidgetIntent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }
}
