/*
 * Turns a widget's edit-preview view into a home-screen widget: bindWidget builds the view,
 * renders it to a bitmap at the configured size, and pushes that image with a click intent to the
 * AppWidgetManager. The many subclasses add nothing, so each of those widget types draws exactly
 * as this base does. The two super widgets instead hand their own layout to SuperTemplateWidget.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.sybenor.glbz.R

/**
 * A widget drawn from the preview that its edit provider (WidgetViewFactory.createEditProvider) shows on the
 * detail page, with the saved configuration: the preview is drawn at the widget's size into the generic layout's
 * background, and a tap opens the widget's page. The widget types below that have no drawing of their own use it.
 */
open class EditPreviewWidgetProvider(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo, false) {

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, request: WidgetRequest, info: WidgetConfigEntity) {
        // When the factory has no edit provider for this configuration, the widget is left as it
        // was rather than cleared.
        val provider = WidgetViewFactory.createEditProvider(info) ?: return
        // bindView runs before updateView, and both run before the bitmap is taken, so the image
        // shows the view in its updated state.
        provider.bindView(context, null)
        provider.updateView(context)
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_44)
        // Each call renders a new bitmap, so every update sends a full image rather than reusing
        // the last one.
        remoteViews.setImageViewBitmap(R.id.bg, ChatShareHelper.createSizedBitmap(provider.rootView, info))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        // updateAppWidget replaces the widget's whole RemoteViews with this one.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}

class XPanelCoolAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) : EditPreviewWidgetProvider(widgetId, widgetInfo)

class XPanelPetAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) : EditPreviewWidgetProvider(widgetId, widgetInfo)

class XPanelFatSharkAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) : EditPreviewWidgetProvider(widgetId, widgetInfo)

class XPanelSimpleWeatherAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) : EditPreviewWidgetProvider(widgetId, widgetInfo)

class CalendarStudentAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) : EditPreviewWidgetProvider(widgetId, widgetInfo)

class QuickStartAppAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) : EditPreviewWidgetProvider(widgetId, widgetInfo)

class AirConditionerSmallWidget(widgetId: Int, widgetInfo: WidgetConfigEntity) : EditPreviewWidgetProvider(widgetId, widgetInfo)

class PictureWallAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) : EditPreviewWidgetProvider(widgetId, widgetInfo)

class PictureVerticalAlbumAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) : EditPreviewWidgetProvider(widgetId, widgetInfo)

class MemorialAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) : EditPreviewWidgetProvider(widgetId, widgetInfo)

/** The super widget of QuasiObjectDetailView, which shows its layout as it is. */
class SuperQuasiObjectWidget(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    SuperTemplateWidget(widgetId, widgetInfo, R.layout.view_super_widget_quaiobject_46_1)

/** The super widget of ComicStyleDetailView, which shows its layout as it is. */
class SuperComicStyleWidget(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    SuperTemplateWidget(widgetId, widgetInfo, R.layout.view_super_widget_comic_style_46_1)
