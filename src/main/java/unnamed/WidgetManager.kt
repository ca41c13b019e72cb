package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget.AddWidgetReceiver
import com.dalritro.pipi.wallpaper.widget.AppHotListWidget
import com.dalritro.pipi.wallpaper.widget.AppIconWidget
import com.dalritro.pipi.wallpaper.widget.AppMoodWidget
import com.dalritro.pipi.wallpaper.widget.AppWeekWidget
import com.dalritro.pipi.wallpaper.widget.BaseAppWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections

/**
 * The old desktop widgets (BaseAppWidget's providers) that are placed: each app widget id with the widget it
 * shows (saved, so that they come back after a restart) and its RemoteViews from RemoteViewsFactory. The
 * providers update and delete them, MyWidgetAct puts a chosen widget on a placed one, and WidgetService's
 * one-second tick refreshes each at its own interval (BaseRemoteViews.getRefreshMinutes, in seconds).
 */
object WidgetManager {

    private const val KEY_WIDGETS = "old_app_widgets"

    private val viewsById: MutableMap<Int, BaseRemoteViews> = Collections.synchronizedMap(HashMap())

    /** Loads the saved widgets once, with the context they are drawn in. */
    fun register(context: Context) {
        if (viewsById.isNotEmpty()) return
        savedWidgets().values.forEach { bean ->
            viewsById[bean.appWidgetId] = RemoteViewsFactory.createViews(context.applicationContext, bean)
        }
    }

    fun enableWidgets(context: Context) {
        register(context)
        viewsById.values.toList().forEach { it.fullRefresh() }
    }

    /** Draws a placed widget: the widget saved for its id, else [bean] as its provider gives it. */
    fun updateWidget(context: Context, bean: WidgetBean) {
        register(context)
        val widget = savedWidgets()[bean.appWidgetId] ?: bean
        show(context, widget)
    }

    /** Puts [bean] on the placed widget [appWidgetId] (chosen in MyWidgetAct). */
    fun addWidget(context: Context, appWidgetId: Int, bean: WidgetBean) {
        register(context)
        bean.appWidgetId = appWidgetId
        show(context, bean)
    }

    fun deleteWidget(context: Context, appWidgetId: Int) {
        viewsById.remove(appWidgetId)
        save(savedWidgets().apply { remove(appWidgetId) })
    }

    /**
     * Asks the launcher to place the provider that shows [bean] (the one whose widget has its code); the
     * callback gets 200 once asked, as Widget4DynamicWallpaperManager does.
     */
    fun pinWidget(context: Context, bean: WidgetBean, callback: Callback3<Int>?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val appWidgetManager = AppWidgetManager.getInstance(context)
        if (!appWidgetManager.isRequestPinAppWidgetSupported) return
        val provider = listOf<BaseAppWidget>(AppIconWidget(), AppWeekWidget(), AppHotListWidget(), AppMoodWidget())
            .firstOrNull { it.getWidgetBean(0).code == bean.code } ?: return
        val callbackIntent = Intent(context, AddWidgetReceiver::class.java)
        val pinned = PendingIntent.getBroadcast(context, 0, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        appWidgetManager.requestPinAppWidget(ComponentName(context, provider.javaClass), null, pinned)
        callback?.call(200)
    }

    /** The second [counter] of WidgetService's tick: refreshes the widgets whose interval it reaches. */
    fun updateCounter(counter: Int) {
        viewsById.values.toList().forEach { views ->
            val interval = views.getRefreshMinutes()
            if (!views.shouldSkipUpdate() && interval > 0 && counter % interval == 0) {
                views.refreshWidget()
            }
        }
    }

    /** Redraws the placed widgets that [matches] selects (those that show newly fetched content). */
    fun refreshWidgets(matches: (BaseRemoteViews) -> Boolean) {
        viewsById.values.filter(matches).forEach { it.fullRefresh() }
    }

    private fun show(context: Context, bean: WidgetBean) {
        val views = RemoteViewsFactory.createViews(context.applicationContext, bean)
        viewsById[bean.appWidgetId] = views
        save(savedWidgets().apply { put(bean.appWidgetId, bean) })
        views.fullRefresh()
    }

    private fun savedWidgets(): MutableMap<Int, WidgetBean> {
        val json = SPUtils.getInstance().getString(KEY_WIDGETS)
        if (json.isNullOrEmpty()) return mutableMapOf()
        val list: List<WidgetBean> = GsonUtils.fromJson(json, GsonUtils.getListType(WidgetBean::class.java))
        return list.associateBy { it.appWidgetId }.toMutableMap()
    }

    private fun save(widgets: Map<Int, WidgetBean>) {
        SPUtils.getInstance().put(KEY_WIDGETS, GsonUtils.toJson(widgets.values.toList()))
    }
}
