/*
 * Holds the AppWidgetProvider logic shared by every widget size, where subclasses supply only a
 * layout and a tap intent. On update it inflates that layout for each widget id, wires the tap to
 * the root view and then hands the ids to NewAppWidgetManager. Enable, disable and delete
 * callbacks go to NewAppWidgetManager too, and onReceive passes it every incoming intent after the
 * base class has dispatched it.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

import unnamed.CipherStrings
import unnamed.Logger2

abstract class BaseAppWidgetProvider : AppWidgetProvider() {


    /**
     * The platform calls this when the first instance of this provider is added, and calls
     * onDisabled when the last one is removed.
     */
    override fun onEnabled(context: Context) {
        Logger2.log(tag, CipherStrings.decodeText(""))
        Logger2.log(tag, CipherStrings.decodeText(""))

        NewAppWidgetManager.onAppCreate(context)

    }


    override fun onDisabled(context: Context) {
        Logger2.log(tag, CipherStrings.decodeText(""))
        Logger2.log(tag, CipherStrings.decodeText(""))
        NewAppWidgetManager.onTerminate(context)
    }


    /**
     * super routes the intent to onUpdate, onDeleted and the other callbacks first, so
     * NewAppWidgetManager also receives update and delete intents after they have been handled.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context == null) {
            return
        }
        if (intent == null) {
            return
        }

        NewAppWidgetManager.dispatchIntent(context, intent)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        Logger2.log(tag, CipherStrings.decodeText(""))
        Logger2.log(tag, "${CipherStrings.decodeText("")}${oldWidgetIds?.joinToString(CipherStrings.decodeText(""))}${CipherStrings.decodeText("")}${newWidgetIds?.joinToString(CipherStrings.decodeText(""))}")

        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    abstract fun getLayoutId(): Int

    abstract fun getRootViewId(): Int
    abstract fun buildClickIntent(context: Context, appWidgetId: Int): PendingIntent

    /**
     * Applies the widget layout to each id and sets its click intent.
     */
    private fun updateWidgets(context: Context?, manager: AppWidgetManager?, ids: IntArray?) {
        if (context == null) {
            return
        }
        // A null ids array updates nothing, and with a null manager the views are still built but
        // never pushed; the log below runs in both cases.
        ids?.forEach { widgetId ->
            val remoteViews = RemoteViews(context.packageName, getLayoutId())
            remoteViews.setOnClickPendingIntent(R.id.rootView, buildClickIntent(context, widgetId))
            manager?.updateAppWidget(widgetId, remoteViews)
        }
        Logger2.log(tag, "${CipherStrings.decodeText("")}${ids?.joinToString(CipherStrings.decodeText(""))}${CipherStrings.decodeText("")}$manager")
    }


    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Logger2.log(tag, CipherStrings.decodeText(""))
        Logger2.log(tag, "${CipherStrings.decodeText("")}${appWidgetIds.joinToString(CipherStrings.decodeText(""))}")
        NewAppWidgetManager.removeWidgets(context, appWidgetIds)
    }

    /**
     * Views are applied before NewAppWidgetManager is notified, and that notice is skipped only
     * for a null context, even when the manager or the ids are null.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        Logger2.log(tag, CipherStrings.decodeText(""))
        Logger2.log(tag, "${CipherStrings.decodeText("")}${appWidgetIds?.joinToString(CipherStrings.decodeText(""))}")
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidgets(context, appWidgetManager, appWidgetIds)
        if (context == null) {
            return
        }
        NewAppWidgetManager.onWidgetsUpdated(context, appWidgetManager, appWidgetIds)
    }

    /**
     * javaClass is the runtime subclass, so each widget size logs under its own class name.
     */
    private val tag: String = CipherStrings.decodeText("") + javaClass
}
