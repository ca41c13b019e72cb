/*
 * Draws an iOS-style shortcut widget. A layout is inflated, styled by IosViewStyler, and turned
 * into a bitmap for R.id.ivBg. It then gets one click intent per shortcut, plus one for the whole
 * widget, before AppWidgetManager receives it. The same render runs on bind and on matching
 * device-status events, and both need the context stored by bindWidget.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.sybenor.glbz.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperWidgetIos(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo) {
    /**
     * Null until bindWidget; before that, renders triggered by events draw nothing.
     */
    private var context: Context? = null
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRequest: WidgetRequest,
        widgetInfo: WidgetConfigEntity
    ) {
        this.context = context
        updateWidgetViews()
    }

    private val viewCapturer = IosViewStyler()

    /**
     * EventBus delivers this on the main thread. Every listed change triggers a full re-render,
     * changes matching none are ignored, and a message with several matches renders once per
     * match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusChange) {
        msg.changes.forEach {
            when (it) {
                CipherStrings.decodeText("") -> updateWidgetViews()

                CipherStrings.decodeText("") -> updateWidgetViews()

                CipherStrings.decodeText("") -> updateWidgetViews()

                CipherStrings.decodeText("") -> updateWidgetViews()
            }
        }

    }

    private fun updateWidgetViews() {
        val context = this.context ?: return


        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_super_widget_ios_46_1, null)

        // Styling must run before the bitmap is taken, or the snapshot shows the unstyled layout.
        viewCapturer.applyStyle(view)

        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_ios_46_1)


        // The bitmap is sized from widgetInfo, so the widget shows a picture of the styled view
        // rather than live views.
        remoteViews.setImageViewBitmap(R.id.ivBg, ChatShareHelper.createSizedBitmap(view,widgetInfo)
            )

        // 相册
        ChatShareHelper.setClickIntent(remoteViews,
            context,
            R.id.ivAlbum,
            widgetId,
            ChatShareHelper.createGalleryIntent())

        // 相机
        ChatShareHelper.setClickIntent(remoteViews,
            context,
            R.id.ivCamera,
            widgetId,
            ChatShareHelper.getResolvedIntent())


        // 设置
        ChatShareHelper.setClickIntent(remoteViews,
            context,
            R.id.ivSetting,
            widgetId,
            ChatShareHelper.getShortcutIntent())

        // 微信
        ChatShareHelper.setClickIntent(remoteViews,
            context,
            R.id.ivWechat,
            widgetId,
            ChatShareHelper.createComponentIntent())


        // 微信扫一扫
        ChatShareHelper.setClickIntent(remoteViews,
            context,
            R.id.ivWechatScan,
            widgetId,
            ChatShareHelper.createClearTaskIntent())


        // 支付宝扫描
        ChatShareHelper.setClickIntent(remoteViews,
            context,
            R.id.ivAlipayScan,
            widgetId,
            ChatShareHelper.createViewIntent())


        // The root uses widgetId + 1000 where each shortcut passes widgetId, so widget 7 passes
        // 1007 here.
        ChatShareHelper.setClickIntent(remoteViews,
            context,
            R.id.rootView,
            widgetId + 1000,
            ChatShareHelper.createWidgetIntent())

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }


}
