package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWorkerWidget(widgetId: Int, widgetConfig: WidgetConfigEntity) :
    BaseCalendarWidget(widgetId, widgetConfig) {

    private val viewLogic = CalendarWorkerViewLogic()
    private var cachedView: View? = null

    // 从 ColorBean 解析颜色，disable 时使用黑色
    private fun ColorBean.resolveTextColor(): Int =
        if (disable) android.graphics.Color.BLACK else color

    private fun updateCalendar42(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetConfigEntity,
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_42, null)

        viewLogic.resetTextViews(view)

        // 读取配置中的颜色
        val config = this.widgetInfo.parseConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.defaultConfig()

        // 更新日历数据
        viewLogic.updateWorkdayView(context, view)

        // 更新文字颜色
        viewLogic.updateTextColor(view, this.widgetInfo, config.textColor, WorkerCalendarConfig.defaultConfig().textColor)

        cachedView = view

        // 创建 RemoteViews 并设置背景图
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)
        val size = ChatShareHelper.getWidgetDimensions(context, widgetInfo)
        val mSaveBitmap = ChatShareHelper.createViewBitmap(view, size[0], size[1])
        remoteViews.setImageViewBitmap(R.id.ivBg, mSaveBitmap)

        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    private fun updateCalendar22(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetConfigEntity,
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_22, null)

        viewLogic.resetTextViews(view)

        // 读取配置中的颜色
        val config = this.widgetInfo.parseConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.defaultConfig()

        // 更新日历数据
        viewLogic.updateTodayView(context, view)

        // 更新文字颜色
        viewLogic.updateTextColor(view, this.widgetInfo, config.textColor, WorkerCalendarConfig.defaultConfig().textColor)

        cachedView = view

        // 创建 RemoteViews 并设置背景图
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)
        val size = ChatShareHelper.getWidgetDimensions(context, widgetInfo)
        val mSaveBitmap = ChatShareHelper.createViewBitmap(view, size[0], size[1])
        // 22 尺寸单独设置 textClock 颜色
        val textColor = config.textColor.resolveTextColor()
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setImageViewBitmap(R.id.ivBg, mSaveBitmap)
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(status: DeviceStatusChange) {
        if (status.changes.contains(CipherStrings.decodeText("")) ) {
            val context = cachedView?.context ?: return

            val appWidgetManager = AppWidgetManager.getInstance(context)
            if (widgetInfo.code == WidgetType.Calendar_Worker_42.code) {
                updateCalendar42(context, appWidgetManager, widgetInfo)
            }else{
                updateCalendar22(context, appWidgetManager, widgetInfo)
            }
        }
    }
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        updateInfo: WidgetRequest,
        widgetInfo: WidgetConfigEntity,
    ) {
        if (widgetInfo.code == WidgetType.Calendar_Worker_42.code) {
            updateCalendar42(context, appWidgetManager, widgetInfo)
        }else{
            updateCalendar22(context, appWidgetManager, widgetInfo)
        }
    }
}
