/*
 * Draws a home-screen widget showing the current week's days, an arrow under today and the days
 * left in the year. bindWidget stores the context and calls refreshCalendar. refreshCalendar fills
 * an offscreen layout, renders it into a bitmap sized to the widget, and pushes that bitmap with a
 * click intent through AppWidgetManager. The stored context is shared state: the EventBus handler
 * reuses it to redraw, and nothing is drawn until bindWidget has set it.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWidget(
    mWidgetId: Int,
    mWidgetConfig: WidgetConfigEntity
) : BaseWidgetProvider(mWidgetId, mWidgetConfig) {

    private var mContext: Context? = null

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        mWidgetConfig: WidgetConfigEntity
    ) {
        this.mContext = context
        refreshCalendar()
    }

    /**
     * 刷新日历显示
     */
    private fun refreshCalendar() {
        // Returns without drawing if bindWidget has not yet supplied a context.
        val context = this.mContext ?: return

        val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_taikongren_46_1, null)

        CalendarHelper.apply {
            prepare()

            val todayValue = todayText
            // The index picks the cell: 1 to 6 map Monday through Saturday, while 0 and any index
            // above 6 fall to tvSunday; for example, index 3 writes into tvWednesday.
            getWeekDayIndices().forEachIndexed { index, dayValue ->
                val dayid = when (index) {
                    1 -> R.id.tvMonday
                    2 -> R.id.tvTuesday
                    3 -> R.id.tvWednesday
                    4 -> R.id.tvThursday
                    5 -> R.id.tvFirday
                    6 -> R.id.tvSaturday
                    else -> R.id.tvSunday
                }
                view.findViewById<TextView>(dayid).text = "$dayValue"

                //显示今日位置
                if (dayValue.toString() == todayValue) {
                    // The arrow target is found by name: a decoded prefix followed by index + 1,
                    // so index 3 produces the prefix plus 4.
                    val key = CipherStrings.decodeText("") + (index + 1)
                    // 按名称查找当天对应的控件 id
                    val resId: Int = view.context.resources.getIdentifier(
                        key,
                        CipherStrings.decodeText(""),
                        view.context.packageName
                    )
                    val constraintSet = ConstraintSet()
                    // The inflated layout's root must be a ConstraintLayout or this cast throws;
                    // if several days match today, each match reconnects the arrow and the last
                    // one wins.
                    val constraintLayout = view as ConstraintLayout
                    constraintSet.clone(constraintLayout)
                    // Tying both start and end to today's cell centres the arrow horizontally
                    // under it, and the top link below places it beneath that cell.
                    constraintSet.connect(
                        R.id.ivArrow,
                        ConstraintSet.START,
                        resId,
                        ConstraintSet.START
                    ) //起始对齐
                    constraintSet.connect(
                        R.id.ivArrow,
                        ConstraintSet.END,
                        resId,
                        ConstraintSet.END
                    ) //末尾对齐
                    constraintSet.connect(
                        R.id.ivArrow,
                        ConstraintSet.TOP,
                        resId,
                        ConstraintSet.BOTTOM
                    ) //位于当天日期下方
                    constraintSet.applyTo(constraintLayout)
                }
            }

        }
        // 剩余天数
        val leftDaysOfYear = MyAppWidgetHelper.getRemainingDaysOfYear()
        view.findViewById<TextView>(R.id.tvLeftDay).text = "$leftDaysOfYear"

        val remoteViews: RemoteViews =  createRemoteViews(context, R.layout.layout_super_widget_taikongren_46_1)
        
        // 按组件尺寸把布局绘制成背景图
        val (width, height) = ChatShareHelper.getWidgetDimensions(context, widgetInfo)

        val bgBitmap = ChatShareHelper.createViewBitmap(view, width, height)
        remoteViews.setImageViewBitmap(R.id.ivBg, bgBitmap)
        
        // The request code widgetId + 1000 keeps each widget's PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT does not replace another widget's intent.
        remoteViews.setOnClickPendingIntent(R.id.rootView, 
            PendingIntent.getActivity(context, this.widgetId + 1000, ChatShareHelper.createWidgetIntent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        // The manager is fetched here rather than passed in because this method also runs from the
        // event handler.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(this.widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(statusChange: DeviceStatusChange) {

        // Each matching entry triggers its own refresh, so a change listed twice redraws twice;
        // other entries are ignored.
        for (statusValue in statusChange.changes) {
            if (statusValue == CipherStrings.decodeText("")) {
                refreshCalendar()
            }
        }
    }
}
