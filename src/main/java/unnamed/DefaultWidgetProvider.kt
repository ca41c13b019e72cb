/*
 * bindWidget finds the class of the provider this widget id was placed with, instantiates it by
 * reflection, and uses its layout, root view id and click intent to build and push the widget's
 * remote views. If the manager knows no provider for the id, or the class is not a
 * BaseAppWidgetProvider, it returns and nothing is updated.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.dalritro.pipi.wallpaper.widget_new.receiver.BaseAppWidgetProvider

/**
 * A size widget placed on the desktop with no saved widget chosen yet: shows its size provider's default layout,
 * whose tap opens the choice of a saved widget (the provider's click intent).
 */
class DefaultWidgetProvider(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo, false) {

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        info: WidgetConfigEntity
    ) {
        val providerClass = appWidgetManager.getAppWidgetInfo(widgetId)?.provider?.className ?: return
        val sizeProvider = Class.forName(providerClass).newInstance() as? BaseAppWidgetProvider ?: return
        val remoteViews = createRemoteViews(context, sizeProvider.getLayoutId())
        remoteViews.setOnClickPendingIntent(sizeProvider.getRootViewId(), sizeProvider.buildClickIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
