/*
 * Home-screen widget provider that renders one snapshot of clock, date and weekday, battery,
 * storage, Wi-Fi, mobile-data and Bluetooth states and device model, then pushes it to every
 * placed instance. Framework broadcasts pass through onReceive to onUpdate, which calls
 * updateWidget. Code elsewhere can also call updateWidget directly through the companion.
 * onEnabled and onDisabled hand index 2 to MyAppWidgetHelper when the first instance appears and
 * when the last one goes.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.sybenor.glbz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.CipherStrings

class AppWidget2 : AppWidgetProvider() {

  companion object {
    @JvmField
    val tag = CipherStrings.decodeText("")

    /**
     * Attaches a click intent to the whole layout root, keyed by index 2 and the number 10002; the
     * sibling providers use 3/10003 and 4/10004 in the same slots.
     */
    private fun bindRootClick(context: Context, mRemoteViews: RemoteViews) {

      MyAppWidgetHelper.bindClickIntent(context,
        2,
        CipherStrings.decodeText(""),
        10002,
        mRemoteViews,
        R.id.rootView
      )
    }

    /**
     * A fresh RemoteViews is built on every call, so each view that should show data must be set
     * here; any view left unset falls back to its layout default.
     */
    fun updateWidget(context: Context) {
      val mRemoteViews =
        RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget2)

      // One Date feeds the time, the date and the weekday, so all three labels describe the same
      // instant even across a midnight boundary.
      val date = Date()
      val timeFormat = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA)
      val dateTimeStr: String = timeFormat.format(date)
      val timeDataFormat = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA)
      val dateTimeDateStr: String = timeDataFormat.format(date)
      val chineseWeek = TimeUtils.getChineseWeek(date)


      mRemoteViews.setTextViewText(R.id.tvTime, dateTimeStr)
      mRemoteViews.setTextViewText(R.id.tvDate, "$dateTimeDateStr $chineseWeek")
      // The bar's max is 100, so a battery value of 57 fills 57 of 100 steps; false keeps the bar
      // determinate.
      MyAppWidgetHelper.getBatteryPercent().also {

        mRemoteViews.setTextViewText(R.id.tvChargeNum, CipherStrings.decodeText("") + it + "%");
        mRemoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, it, false);


      }

      // The text shows available storage, but the bar comes from a separate used-percent call, so
      // free space and used fraction are shown side by side.
      MyAppWidgetHelper.getAvailableStorageSize().also {

        mRemoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, CipherStrings.decodeText("") + it);
        mRemoteViews.setProgressBar(
          com.dalritro.pipi.wallpaper.R.id.pbStorage,
          100,
          MyAppWidgetHelper.getStorageUsedPercent(),
          false
        );


      }
      // Each toggle label is picked from helper state read at this moment and only changes when
      // updateWidget runs again.
      mRemoteViews.setTextViewText(
        com.dalritro.pipi.wallpaper.R.id.tvWifiSwitch,
        if (MyAppWidgetHelper
            .isWifiEnabled()
        ) CipherStrings.decodeText("") else CipherStrings.decodeText("")
      )
      mRemoteViews.setTextViewText(
        com.dalritro.pipi.wallpaper.R.id.tvDataSwitch,
        if (MyAppWidgetHelper
            .isMobileDataAvailable()
        ) CipherStrings.decodeText("") else CipherStrings.decodeText("")
      )
      mRemoteViews.setTextViewText(
        com.dalritro.pipi.wallpaper.R.id.tv41,
        if (MyAppWidgetHelper
            .isBluetoothEnabled()
        ) CipherStrings.decodeText("") else CipherStrings.decodeText("")
      )
      mRemoteViews.setTextViewText(
        com.dalritro.pipi.wallpaper.R.id.tvModel,
        DeviceUtils.getManufacturer() + " " + MyAppWidgetHelper.getDeviceModel()
      )

      // updateAppWidget replaces the previous views wholesale, so the click binding must be added
      // to this same RemoteViews before it is pushed.
      bindRootClick(context, mRemoteViews)

      val mAppWidgetManager = AppWidgetManager.getInstance(context)
      // Passing a ComponentName instead of ids applies the views to every instance of this
      // provider.
      val componentName = ComponentName(context, AppWidget2::class.java)
      mAppWidgetManager.updateAppWidget(componentName, mRemoteViews)
    }
  }

  override fun onDeleted(context: Context, appWidgetIds: IntArray) {
    for (appWidgetId in appWidgetIds) {
    }
  }

  override fun onDisabled(context: Context) {
    MyAppWidgetHelper.removeWidgetId(2)
  }

  override fun onEnabled(context: Context) {
    MyAppWidgetHelper.addWidgetId(2)
  }

  /**
   * Calling super routes the update, enable, disable and delete broadcasts to the callbacks in
   * this class.
   */
  override fun onReceive(context: Context?, intent: Intent?) {
    super.onReceive(context, intent)
  }


  /**
   * updateWidget ignores the id and refreshes every instance, so an array of three ids builds and
   * pushes the same views three times.
   */
  override fun onUpdate(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetIds: IntArray
  ) {
    for (appWidgetId in appWidgetIds) {
      updateWidget(context)
    }
  }
}
