/*
 * Gives BaseAppWidgetProvider a layout to inflate for each widget id and a tap intent that opens
 * AppWidgetSelectAct for that widget.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

import unnamed.CipherStrings

class AppWidget21Provider : BaseAppWidgetProvider() {

    override fun getLayoutId(): Int = R.layout.new_widget_default_2_1

    override fun getRootViewId(): Int = com.sybenor.glbz.R.id.rootView

    override fun buildClickIntent(context: Context, appWidgetId: Int): PendingIntent {
        // Request code id + 1000 (widget 12 gives 1012) keeps one PendingIntent per widget, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        return PendingIntent.getActivity(context, appWidgetId + 1000, AppWidgetSelectAct.createIntent(context, appWidgetId, CipherStrings.decodeText("")), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

}
