/*
 * Home-screen widget provider whose instances all show the app_widget9 layout, with a tap on the
 * root view starting an activity named by decoded strings. onEnabled and onDisabled report widget
 * number 9 to MyAppWidgetHelper when the first instance is placed and after the last is removed.
 * onUpdate and any outside caller go through updateWidget, which builds the views, attaches the
 * click PendingIntent and pushes them to every instance at once.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.sybenor.glbz.R

import unnamed.CipherStrings

class AppWidget9 : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { }
    }

    override fun onEnabled(context: Context) {
        // The framework calls this only when the first instance of this provider is placed, and
        // onDisabled undoes it after the last one is removed.
        MyAppWidgetHelper.addWidgetId(9)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(9)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // The id is not passed on, because each updateWidget call refreshes all instances of this
        // provider.
        appWidgetIds.forEach { appWidgetId ->
            updateWidget(context)
        }
    }

    companion object {
        @JvmField
        val TAG = CipherStrings.decodeText("")

        private fun setClickIntent(context: Context, remoteViews: RemoteViews) {

            val packageName = CipherStrings.decodeText("")
            val baseActivity = CipherStrings.decodeText("")
            val extra_keep_data = CipherStrings.decodeText("")
            val intent = Intent(CipherStrings.decodeText("")).apply {
                action = CipherStrings.decodeText("")
                component = ComponentName(
                    packageName,
                    baseActivity
                )
                putExtra(extra_keep_data, true)
                // NEW_TASK is needed to start an activity from a non-activity context such as the
                // widget host. CLEAR_TOP brings forward an existing instance of the target
                // activity by finishing the activities above it.
                flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // With the fixed request code 10009 and FLAG_UPDATE_CURRENT, every update reuses one
            // PendingIntent and replaces its extras. FLAG_IMMUTABLE stops the host from changing
            // the intent.
            val pendingIntent =
                PendingIntent.getActivity(context, 10009, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        }


        fun updateWidget(context: Context) {
            val remoteViews = RemoteViews(
                context.packageName,
                com.dalritro.pipi.wallpaper.R.layout.app_widget9
            )
            setClickIntent(context, remoteViews)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, AppWidget9::class.java)
            // Updating by ComponentName replaces the views of every placed instance in one call.
            appWidgetManager.updateAppWidget(componentName, remoteViews)
        }

    }
}
