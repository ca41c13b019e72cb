/*
 * Draws a home-screen widget showing the current time, a date line with weekday and calendar text,
 * battery level and storage use, with its root view made tappable. onEnabled and onDisabled add
 * and remove widget number 5 with MyAppWidgetHelper. onUpdate calls the companion's update, which
 * builds a fresh RemoteViews from values read at that moment and sends it to every instance of
 * this provider. Nothing is kept between refreshes.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.TimeUtils
import com.sybenor.glbz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.CipherStrings

/**
 * 5日历小组件
 */
class AppWidget5 : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // 小组件被删除时调用
        appWidgetIds.forEach { appWidgetId ->
        }
    }

    /**
     * Uses widget number 5, the same number onEnabled adds and bindClickIntent passes, so a change
     * must be made in all three places.
     */
    override fun onDisabled(context: Context) {
        // 小组件最后一个实例被删除时调用
        MyAppWidgetHelper.removeWidgetId(5)
    }

    override fun onEnabled(context: Context) {
        // 小组件第一次被添加到桌面时调用（可用于初始化数据）
        MyAppWidgetHelper.addWidgetId(5)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Calling super is what routes the broadcast to onUpdate, onEnabled, onDisabled and
        // onDeleted; without it none of them would run.
        super.onReceive(context, intent)
    }

    /**
     * Each pass calls update, which addresses all instances by ComponentName rather than by
     * appWidgetId, so three ids rebuild and send the same views three times.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // 更新小组件
        appWidgetIds.forEach { appWidgetId ->
            update(context)
        }
    }

    /**
     * 负责刷新小组件界面
     */
    companion object WidgetUpdater {
        @JvmField
        val TAG: String = CipherStrings.decodeText("")

        /**
         * Passes this widget's number 5, a decoded string, 10005 and rootView to the helper; each
         * widget class passes its own pair of numbers.
         */
        private fun bindClickIntent(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.bindClickIntent(
                context,
                5,
                CipherStrings.decodeText(""),
                10005,
                views,
                R.id.rootView
            )
        }

        fun update(context: Context) {
            //拿到RemoteViews实例，操作视图
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget5)
            // One Date feeds the time, date and weekday, so all three describe the same instant.
            val currentDate = Date()

            val mFormatter1 = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA)
            val timeString: String = mFormatter1.format(currentDate)
            val mFormatter2 = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA)
            val dateString: String = mFormatter2.format(currentDate)
            views.setTextViewText(
                R.id.tvTime,
                timeString
            )
            val calendarString: String = MyAppWidgetHelper.getCurrentDateText()
            val chineseWeek = TimeUtils.getChineseWeek(currentDate)
            views.setTextViewText(
                R.id.tvDate,
                "$dateString $chineseWeek $calendarString"
            )
            val batteryPercent = MyAppWidgetHelper.getBatteryPercent()
            views.setTextViewText(
                R.id.tvChargeNum,
                "$batteryPercent%"
            )
            // With max 100, a battery reading of 73 shows "73%" and a bar 73/100 full; false keeps
            // the bar determinate.
            views.setProgressBar(
                com.dalritro.pipi.wallpaper.R.id.pbCharge,
                100,
                batteryPercent,
                false
            )
            views.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvStorageNum,
                "${MyAppWidgetHelper.getAvailableStorageSize()}"
            )
            // The bar shows the used share while tvStorageNum shows the free size, so 40 used
            // draws a 40/100 bar beside the free amount.
            views.setProgressBar(
                com.dalritro.pipi.wallpaper.R.id.pbStorage,
                100,
                MyAppWidgetHelper.getStorageUsedPercent(),
                false
            )
            bindClickIntent(context, views)
            // Replaces the layout on every placed AppWidget5 with these views, including the click
            // binding set just before.
            AppWidgetManager.getInstance(context).updateAppWidget(
                //应用程序widget管理器
                ComponentName(
                    context,
                    AppWidget5::class.java
                ), views
            )
        }
    }
}
