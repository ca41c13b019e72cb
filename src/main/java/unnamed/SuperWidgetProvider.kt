package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperWidgetProvider(
    appWidgetId: Int,
    config: WidgetConfigEntity
) : BaseWidgetProvider(appWidgetId, config) {

    private val customModeApply: KulomiStyleApplier = KulomiStyleApplier()

    private var context: Context? = null

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, params: WidgetRequest, config: WidgetConfigEntity) {
        this.context = context
        updateClockView()
    }


    private fun updateClockView() {
        val context = this.context ?: return
        //创建原始View
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_kulomi_46_1, null)
        customModeApply.applyStyle(rootView)
        //生成bitmap
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_kulomi_46_1)
        val appWidgetChat = ChatShareHelper
        val compositionBitmap = appWidgetChat.createSizedBitmap(rootView,widgetInfo)

        remoteViews.setImageViewBitmap(R.id.ivBg, compositionBitmap)
        appWidgetChat.setClickIntent(
            remoteViews, context, R.id.ivAlipay, widgetId,
            appWidgetChat.createDefaultIntent()
        )

        appWidgetChat.setClickIntent(
            remoteViews, context, R.id.ivWechat,
            widgetId, appWidgetChat.createComponentIntent()
        )

        appWidgetChat.setClickIntent(
            remoteViews, context, R.id.ivQQ, widgetId,
            appWidgetChat.createShortcutIntent(AppEnum.QQ.appPackage)
        )

        appWidgetChat.setClickIntent(
            remoteViews, context, R.id.ivTel, widgetId,
            appWidgetChat.browserIntent
        )

        appWidgetChat.setClickIntent(
            remoteViews, context, R.id.rootView,
            widgetId+1000, appWidgetChat.launchIntent
        )
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)

    }


    /**
     * 收到设备状态变化的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(statusChange: DeviceStatusChange) {
        for (changeName in statusChange.changeList) {
            if (changeName == CipherStrings.decodeText("") || changeName == CipherStrings.decodeText("") || changeName == CipherStrings.decodeText("")) {
                updateClockView()
            }
        }
    }
}
