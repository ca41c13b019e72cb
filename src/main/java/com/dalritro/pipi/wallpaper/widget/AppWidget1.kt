/*
 * Draws a clock, date, battery and storage panel into RemoteViews and pushes it to every placed
 * instance of this provider. Each update callback runs refreshWidget, which reads time, battery
 * and storage through MyAppWidgetHelper, binds a click intent on the root view and updates by
 * component name. Enabling and disabling register and unregister id 1 with MyAppWidgetHelper, the
 * same id passed when binding the click.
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

class AppWidget1 : AppWidgetProvider() {
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }



    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // refreshWidget ignores the id and updates by component name, so each pass pushes the same
        // views to all instances.
        for (widgetId in appWidgetIds) {
            refreshWidget(context)
        }
    }

    override fun onEnabled(context: Context) {
        // AppWidgetProvider calls this when the first instance is placed; onDisabled is called
        // when the last instance is removed.
        MyAppWidgetHelper.addWidgetId(1)
    }


    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(1)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    companion object {
        @JvmField
        val EXTRA_KEY = CipherStrings.decodeText("")
        /**
         * 绑定根布局
         */
        private fun bindRootView(
            context: Context,
            views: RemoteViews
        ) {
            MyAppWidgetHelper.bindClickIntent(
                context,
                1,
                CipherStrings.decodeText(""),
                10001,
                views,
                R.id.rootView
            )
        }


        /**
         * 刷新整个小组件
         */
        fun refreshWidget(
            context: Context) {
            //使用RemoteViews来更新小部件
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget1)
            //1.显示数据
            val now = Date()
            // Both formats use Locale.CHINA, so the text does not follow the device locale.
            val sTime = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA).format(now)
            val sDate = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA).format(
                now
            )
            val week = TimeUtils.getChineseWeek(now)
            views.setTextViewText(R.id.tvTime, sTime)
            // The date line joins the formatted date, the Chinese weekday from TimeUtils and the
            // helper's date text with single spaces.
            views.setTextViewText(R.id.tvDate, sDate + " " + week + " " + MyAppWidgetHelper.getCurrentDateText())
            val batteryPercent = MyAppWidgetHelper.getBatteryPercent()
            // One percent value feeds both the label and a bar with a maximum of 100; for example,
            // 57 shows "57%" and fills 57 of 100.
            views.setTextViewText(R.id.tvChargeNum, "${batteryPercent}%")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryPercent, false)
            views.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvStorageNum,
                MyAppWidgetHelper.getAvailableStorageSize().toString()
            )
            views.setProgressBar(
                com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsedPercent(), false
            )
            //2.绑定点击事件
            bindRootView(context, views)

            //重新构建组件并刷新
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, AppWidget1::class.java)
            // This replaces the views of every instance of this provider in one call.
            appWidgetManager.updateAppWidget(componentName, views)
        }
    }
}
