/*
 * Binds a default widget whose layout depends on its size category. A tap on the root opens
 * AppWidgetSelectAct with this widget's id and category. The layout is chosen, a tap intent is
 * attached, and the result is pushed with updateWidget.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

class SizedWidgetProvider(id: Int, config: WidgetConfigEntity) :
    BaseWidgetProvider(id, config, false) {

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetRequest,
        widgetConfig: WidgetConfigEntity
    ) {
        // Compares the category against decoded strings branch by branch. The first match wins,
        // and any category that matches none falls back to the 2x2 layout.
        val layoutRes = when (widgetConfig.category) {
            CipherStrings.decodeText("") -> {
                R.layout.new_widget_default_4_2
            }

            CipherStrings.decodeText("") -> {
                R.layout.new_widget_default_4_4
            }

            CipherStrings.decodeText("") -> {
                R.layout.new_widget_default_4_6
            }

            CipherStrings.decodeText("") -> {
                R.layout.new_widget_default_2_1
            }

            CipherStrings.decodeText("") -> {
                R.layout.new_widget_default_1_2
            }

            else -> {
                R.layout.new_widget_default_2_2
            }
        }
        val remoteViews = createRemoteViews(context, layoutRes)

        // The intent carries both the widget id and its category.
        val intent = AppWidgetSelectAct.createIntent(context, widgetId, widgetConfig.category)
        // Request code widgetId + 1000 keeps one PendingIntent per widget. FLAG_UPDATE_CURRENT
        // refreshes its extras when the widget is bound again.
        val launchPendingIntent = PendingIntent.getActivity(
            context,
            widgetId + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.rootView, launchPendingIntent)
        updateWidget(context, remoteViews)

    }
}
