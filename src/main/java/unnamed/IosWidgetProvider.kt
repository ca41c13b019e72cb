/*
 * Builds an iOS-style home-screen widget by inflating a background view offscreen, letting
 * StepViewBinder fill it, turning it into a bitmap and adding click intents for the app icons and
 * the root. bindWidget stores the Context and then calls refreshWidget. EventBus device-status
 * events also call refreshWidget on the main thread, so those refreshes only work after a bind.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IosWidgetProvider(
    widgetId: Int,
    br: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, br){

    /**
     * Holds the Context from the most recent bindWidget call so that event-driven refreshes can
     * rebuild the widget; it stays null until the first bind.
     */
    private var context: Context? = null
    private val bitmapRenderer = StepViewBinder()

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        ar: WidgetRequest,
        br: WidgetConfigEntity
    ) {
        this.context = context
        refreshWidget()
    }

    private fun refreshWidget() {
        // A status event that arrives before any bind returns here, and the widget is not updated.
        val context = context ?: return
        // Inflated with no parent and never attached, because only its rendered bitmap reaches the
        // RemoteViews.
        val viewBg = LayoutInflater.from(context).inflate(R.layout.view_super_widget_ios_quaiobject_46_1, null)
        bitmapRenderer.bindStepView(viewBg)
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_ios_quaiobject_46_1)
        remoteViews.setImageViewBitmap(
            R.id.ivBg, ChatShareHelper.createSizedBitmap(
                viewBg,
                widgetInfo
            )
        )
        ChatShareHelper.setClickIntent(remoteViews, context, R.id.ivAlbum, widgetId, ChatShareHelper.createGalleryIntent())
        ChatShareHelper.setClickIntent(remoteViews, context, R.id.ivCamera, widgetId, ChatShareHelper.getResolvedIntent())
        ChatShareHelper.setClickIntent(remoteViews, context, R.id.ivSetting, widgetId, ChatShareHelper.getShortcutIntent())
        ChatShareHelper.setClickIntent(remoteViews, context, R.id.ivWechat, widgetId, ChatShareHelper.createComponentIntent())
        ChatShareHelper.setClickIntent(remoteViews, context, R.id.ivTel, widgetId, ChatShareHelper.getBrowserIntent())
        ChatShareHelper.setClickIntent(remoteViews, context, R.id.ivDouyin, widgetId, ChatShareHelper.createShortcutIntent(AppEnum.DOU_YIN.appPackage))
        // The root click uses widgetId + 1000 instead of widgetId, so widget 7 gives 1007, which
        // keeps its id apart from the icon clicks.
        ChatShareHelper.setClickIntent(remoteViews, context, R.id.rootView, widgetId + 1000, ChatShareHelper.createWidgetIntent())
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Each matching entry in the change list triggers a full rebuild and push of the widget.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(statusChange: DeviceStatusChange) {
        statusChange.changes.forEach {
            when(it) {
                CipherStrings.decodeText("") -> refreshWidget()
                CipherStrings.decodeText("") -> refreshWidget()
            }
        }
    }
}
