/*
 * Provider for the dynamic-wallpaper widget that logs each lifecycle callback through
 * Tag.logAndToast and leaves per-instance state to Widget4DynamicWallpaperManager. onUpdate asks
 * the manager to refresh each id. onDeleted removes each id from the manager and then sends a
 * single analytics event.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.AnalyticsTracker
import unnamed.CipherStrings

/**
 * 动态壁纸cell
 */
class AppWidgetDynamicWallpaper : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Tag.logAndToast(CipherStrings.decodeText(""))

        // Only the name of the last id in the array survives the loop, so deleting several
        // instances at once reports one name. With no ids, the variable keeps its initial value.
        var widgetName: String? = ""
        appWidgetIds.forEach {
            // The name is read before removeWidget is called for the same id.
            widgetName = Widget4DynamicWallpaperManager.getWidgetName(it)
            Widget4DynamicWallpaperManager.removeWidget(it)
        }

        // Sent once after the loop, not once per deleted id.
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                pageSubTitle = CipherStrings.decodeText(""),
                btnEvent = CipherStrings.decodeText(""),
                adsName = CipherStrings.decodeText(""),
                widgetName = widgetName.toString(),

                )
        )
    }

    override fun onEnabled(context: Context) {
        Tag.logAndToast(CipherStrings.decodeText(""))
    }

    override fun onDisabled(context: Context) {
        Tag.logAndToast(CipherStrings.decodeText(""))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.logAndToast(CipherStrings.decodeText(""))
        // The superclass dispatches the broadcast to onUpdate, onDeleted and the other callbacks,
        // so this call has to stay.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Tag.logAndToast(CipherStrings.decodeText(""))

        appWidgetIds.forEach { appWidgetId ->
            Tag.logAndToast(CipherStrings.decodeText("") + appWidgetId)
            Widget4DynamicWallpaperManager.refreshWidget(context, appWidgetId)
        }
    }
}
