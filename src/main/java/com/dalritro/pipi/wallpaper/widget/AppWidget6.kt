/*
 * Draws a smaller widget showing only the current time and a date line with weekday, with its root
 * view made tappable. onEnabled and onDisabled add and remove widget number 6 with
 * MyAppWidgetHelper. onUpdate hands off to the companion's update, which reads the clock once,
 * fills two text views and sends the views to every instance of this provider.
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
 * 6日历小组件
 */
class AppWidget6 : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // 小组件被删除时调用
        appWidgetIds.forEach { appWidgetId ->
        }
    }

    /**
     * Number 6 must match the one onEnabled adds and bindClickIntent passes.
     */
    override fun onDisabled(context: Context) {
        // 小组件最后一个实例被删除时调用
        MyAppWidgetHelper.removeWidgetId(6)
    }

    override fun onEnabled(context: Context) {
        // 小组件第一次被添加到桌面时调用（可用于初始化数据）
        MyAppWidgetHelper.addWidgetId(6)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Without super the framework callbacks below would never be reached.
        super.onReceive(context, intent)
    }

    /**
     * update addresses all instances by ComponentName, so each id in the array triggers a full
     * redraw of every instance.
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
         * Passes 6 and 10006, this class's own pair, plus rootView as the tap target.
         */
        private fun bindClickIntent(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.bindClickIntent(
                context,
                6,
                CipherStrings.decodeText(""),
                10006,
                views,
                R.id.rootView
            )
        }

        fun update(context: Context) {
            //拿到RemoteViews实例，操作视图
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget6)
            // A single Date keeps time, date and weekday on the same instant.
            val currentDate = Date()

            val mFormatter1 = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA)
            val timeString: String = mFormatter1.format(currentDate)
            val mFormatter2 = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA)
            val dateString: String = mFormatter2.format(currentDate)
            views.setTextViewText(
                R.id.tvTime,
                timeString
            )
            val chineseWeek = TimeUtils.getChineseWeek(currentDate)
            // tvDate is the formatted date and weekday joined by one space, with no calendar text,
            // unlike AppWidget5.
            views.setTextViewText(
                R.id.tvDate,
                "$dateString $chineseWeek"
            )
            // The click binding is applied before updateAppWidget so it is part of what gets sent.
            bindClickIntent(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(
                //应用程序widget管理器
                ComponentName(
                    context,
                    AppWidget6::class.java
                ), views
            )
        }
    }
}
