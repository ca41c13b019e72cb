/*
 * Builds the RemoteViews for each widget instance. It binds GirdWidgetService as the stack view's
 * adapter, sets an empty view, and registers a broadcast template so clicks on stack items come
 * back to this provider. onReceive handles that broadcast by showing a toast with the clicked
 * index. The other lifecycle callbacks only defer to the base class.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import unnamed.CipherStrings

class StackWidgetProvider : AppWidgetProvider() {
    
    
    /**
     * 更新小控件(可以有多个)
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each id is set up on its own; an empty array makes this loop do nothing.
        appWidgetIds.forEach {
            val intentService = Intent(context, GirdWidgetService::class.java)
            intentService.putExtra(CipherStrings.decodeText(""), it)
            // Intent.filterEquals ignores extras, so the intent is encoded into its own data URI
            // to keep the service intent distinct for each widget id, which stops instances from
            // sharing one factory binding.
            intentService.data = Uri.parse(intentService.toUri(Intent.URI_INTENT_SCHEME))
            val remoteViews = RemoteViews(context.packageName, R.layout.test_widget_layout)
            //设置适配器
            remoteViews.setRemoteAdapter(it,R.id.stack_view,intentService)
            //当列表没有数据时，就展示empty_view
            remoteViews.setEmptyView(R.id.stack_view,R.id.empty_view)
            // 创建一个启动广播去发送toast的intent
            val toastIntent = Intent(context, StackWidgetProvider::class.java)
            toastIntent.setAction(ACTION_SHOW_TOAST)
            toastIntent.putExtra(CipherStrings.decodeText(""), it)
            intentService.setData(Uri.parse(intentService.toUri(Intent.URI_INTENT_SCHEME)))
            // FLAG_MUTABLE lets the fill-in intents of single items merge their extras into this
            // template, and FLAG_UPDATE_CURRENT replaces the extras of an existing matching
            // PendingIntent.
            val toastPendingIntent = PendingIntent
                .getBroadcast(context, 0, toastIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            remoteViews.setPendingIntentTemplate(R.id.stack_view, toastPendingIntent)
            // Nothing configured above reaches the widget host until this call pushes the layout.
            appWidgetManager.updateAppWidget(it, remoteViews)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * 当widget处于激活状态时回调
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    /**
     * 当widget处于非激活状态时回调
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

    /**
     * 接收广播时回调，点击列表项时弹出toast
     */
    override fun onReceive(context: Context, intent: Intent) {
        AppWidgetManager.getInstance(context)
        // Only the click broadcast is handled here; every other action falls through to super,
        // which sends it on to onUpdate and the other callbacks.
        if (intent.action == ACTION_SHOW_TOAST) {
            intent.getIntExtra(CipherStrings.decodeText(""), AppWidgetManager.INVALID_APPWIDGET_ID)
            // The index comes from the clicked item's fill-in extra and falls back to 0 if that
            // extra is absent.
            val viewIndex: Int = intent.getIntExtra(EXTRA_TOAST_VALUE, 0)
            Toast.makeText(context, CipherStrings.decodeText("") + viewIndex, Toast.LENGTH_SHORT).show()
        }
        super.onReceive(context, intent)
    }

    /**
     * 小控件被删除时回调
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    companion object {

        @JvmField
        val ACTION_SHOW_TOAST: String = CipherStrings.decodeText("")

        @JvmField
        val EXTRA_TOAST_VALUE: String = CipherStrings.decodeText("")
    }
}
