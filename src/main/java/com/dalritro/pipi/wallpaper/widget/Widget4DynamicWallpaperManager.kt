/*
 * Keeps one set of built widget views per app widget id in memory and mirrors it in
 * SharedPreferences (via SPUtils), which hold one JSON WidgetBean config and a JSON list of widget
 * ids stored as strings. initWidgets rebuilds the views from the saved ids when the process
 * starts. refreshWidget adds new ids and records them, and updateWidgets saves a new config and
 * rebuilds every known widget. removeWidget drops an id from both memory and storage.
 * addWidgetByApp asks the launcher to pin a new widget, but only on certain ROMs from Android O
 * onward.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.RemoteViewsFactory
import unnamed.RomCourseLauncher

/**
 * Widget4壁纸桌面小部件管理工具类
 */
object Widget4DynamicWallpaperManager {
    /**
     * Maps an app widget id to its views. The synchronized wrapper guards each single get, put or
     * remove call.
     */
    private val remoteViewsMap: MutableMap<Int, BaseRemoteViews> = Collections.synchronizedMap(HashMap())
    @JvmField
    val KEY_WIDGET_BEAN = CipherStrings.decodeText("")

    /**
     * Preference key for a JSON array of widget ids held as strings, for example ["12","15"].
     */
    @JvmField
    val KEY_WIDGET_IDS = CipherStrings.decodeText("")


    /**
     * Runs only while the map is empty, so calling it again later does not rebuild widgets that
     * are already live.
     */
    private fun loadSavedWidgets(context: Context) {
        if (remoteViewsMap.isEmpty()) {
            val strIds = SPUtils.getInstance().getString(KEY_WIDGET_IDS)
            Tag.logAndToast("${CipherStrings.decodeText("")}$strIds")

            if (!TextUtils.isEmpty(strIds)) {
                val savedIds = GsonUtils.fromJson<ArrayList<String>>(strIds, GsonUtils.getListType(String::class.java))

                for (savedId in savedIds) {
                    // A saved entry that is not numeric makes toInt throw a NumberFormatException.
                    val id = savedId.toInt()
                    Tag.logAndToast("${CipherStrings.decodeText("")}$id")

                    // Each id gets a freshly loaded copy of the stored bean, so widgets share the
                    // same config values but each keeps its own appWidgetId.
                    remoteViewsMap[id] = RemoteViewsFactory.createViews(context, loadWidgetBean().apply {
                        appWidgetId = id
                    })
                }
            }
        }
    }


    /**
     * 特殊机型可直接通过该功能直接将小部件添加至桌面,其余机型请跳转至桌面添加
     */
    fun addWidgetByApp(context: Context, function: (Int) -> Unit = {}) {
        // requestPinAppWidget exists only from API 26. On older devices the method returns without
        // calling function.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        // Pinning is requested only on Huawei or Oppo, or on a ROM whose name matches one further
        // value. Every other device gets no callback.
        if (RomUtils.isHuawei() || RomUtils.isOppo() ||
            CipherStrings.decodeText("") == RomUtils.getRomInfo().name
        ) {
            requestPinWidget(context, function)
        }
    }


    private fun requestPinWidget(context: Context, function: (Int) -> Unit) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val appWidgetManager: AppWidgetManager = context.getSystemService(AppWidgetManager::class.java)

        val myProvider = ComponentName(context, AppWidgetDynamicWallpaper::class.java)

        // If the launcher cannot pin widgets, function is never called.
        if (appWidgetManager.isRequestPinAppWidgetSupported) {
            // PUSH's code is used both as the PendingIntent request code and as an extra, so the
            // broadcast receiver can tell which request it answers. FLAG_UPDATE_CURRENT replaces
            // the extras of an earlier intent with the same code.
            AddWidgetRequestCode.PUSH.apply {
                val pinnedWidgetCallbackIntent = Intent().apply {
                    `package` = context.packageName
                    action=CipherStrings.decodeText("")
                    putExtra(CipherStrings.decodeText(""), code)
                }
                // Passing null sends no extras bundle to the new widget's configuration.
                appWidgetManager.requestPinAppWidget(
                    myProvider,
                    null,
                    PendingIntent.getBroadcast(context, code, pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                )
                AnalyticsTracker.track2(CipherStrings.decodeText(""),AnalyticsTracker.buildJson(CipherStrings.decodeText(""),CipherStrings.decodeText(""),actionType=CipherStrings.decodeText(""),des=this.des.toString()))
            }
            // Called as soon as the request is sent, not when the user confirms the pin.
            function(200)


        }
    }

    /**
     * 初始化已添加的小部件
     */
    fun initWidgets(context: Context) {
        loadSavedWidgets(context)
    }

    /**
     * 获取widget配置类名
     * */
    fun getWidgetName(appWidgetId: Int): String {
        // Returns an empty string for an id that is not in the map.
        return remoteViewsMap[appWidgetId]?.widget?.name ?: ""
    }


    /**
     * The saved list is rewritten only when it contained the id. Removing the last id leaves "[]"
     * stored.
     */
    fun removeWidget(appWidgetId: Int) {
        remoteViewsMap.remove(appWidgetId)
        //从已保存的widgetID中移除
        val strIds = SPUtils.getInstance().getString(KEY_WIDGET_IDS)
        if (!TextUtils.isEmpty(strIds)) {
            val savedIds = GsonUtils.fromJson<ArrayList<String>>(strIds, GsonUtils.getListType(String::class.java))
            if (savedIds.contains(appWidgetId.toString())) {
                savedIds.remove(appWidgetId.toString())
                val str = GsonUtils.toJson(savedIds)
                SPUtils.getInstance().put(KEY_WIDGET_IDS, str)
            }
        }
    }

    fun updateWidgets(context: Context, bean: WidgetBean) {
        Tag.logAndToast(CipherStrings.decodeText(""))
        // Saved first so that later calls to loadSavedWidgets and refreshWidget build from the new
        // config.
        saveWidgetBean(bean)
        if (remoteViewsMap.isNotEmpty()) {
            // Putting a new value under a key that already exists adds no key, so iterating the
            // key set stays valid.
            for (id in remoteViewsMap.keys) {
                Tag.logAndToast("${CipherStrings.decodeText("")}$id")
                // Skips an id that was removed between reading the keys and looking it up.
                val remoteViews = remoteViewsMap[id] ?: continue
                Tag.logAndToast("${CipherStrings.decodeText("")}${remoteViews.widget}")
                //            更新数据
                remoteViewsMap[id] = RemoteViewsFactory.createViews(context, remoteViews.widget.apply {
                    this.appWidgetId = id
                    this.customBean = bean.customBean
                }).apply { fullRefresh() }
            }
        }
    }

    /**
     * 保存配置信息
     */
    fun saveWidgetBean(bean: WidgetBean) {
        val str = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(KEY_WIDGET_BEAN, str)
    }


    fun refreshWidget(context: Context, appWidgetId: Int) {
        // A known id is only redrawn. An unknown id is built from the stored config and then
        // recorded, so loadSavedWidgets restores it on the next cold start.
        val hasAddWidget = remoteViewsMap.contains(appWidgetId)
        if (hasAddWidget) {
            remoteViewsMap[appWidgetId]?.fullRefresh()
        } else {
            val widgetBean = loadWidgetBean()
            widgetBean.appWidgetId = appWidgetId
            Tag.logAndToast("${CipherStrings.decodeText("")}${widgetBean.appWidgetId}")
            remoteViewsMap[appWidgetId] = RemoteViewsFactory.createViews(context, widgetBean).apply {
                fullRefresh()
            }
            //保存已添加widgetID
            saveWidgetId(appWidgetId)
        }
    }

    //保存已添加widgetID
    private fun saveWidgetId(appWidgetId: Int) {
        // Skips duplicates. For example, with ["12"] saved, id 15 stores ["12","15"], while id 12
        // returns without writing anything.
        val idText = appWidgetId.toString()
        val strIds = SPUtils.getInstance().getString(KEY_WIDGET_IDS)
        var savedIds = arrayListOf<String>()
        if (!TextUtils.isEmpty(strIds)) {
            savedIds = GsonUtils.fromJson<ArrayList<String>>(strIds, GsonUtils.getListType(String::class.java))
            if (savedIds.contains(idText)) {
                return
            }
            savedIds.add(idText)
            val str = GsonUtils.toJson(savedIds)
            SPUtils.getInstance().put(KEY_WIDGET_IDS, str)
        } else {
            savedIds.add(idText)
            val str = GsonUtils.toJson(savedIds)
            SPUtils.getInstance().put(KEY_WIDGET_IDS, str)
        }
    }

    /**
     * 加载配置信息
     */
    fun loadWidgetBean(): WidgetBean {
        // Falls back to a default WidgetBean when nothing is stored or parsing throws. Each call
        // returns a new object, so callers can change it freely.
        var widgetBean = WidgetBean()
        var str = SPUtils.getInstance().getString(KEY_WIDGET_BEAN)
        if (!TextUtils.isEmpty(str)) {
            try {
                widgetBean = GsonUtils.fromJson(str, WidgetBean::class.java)
            } catch (e: Exception) {
                Tag.logAndToast(CipherStrings.decodeText(""))
            }
        }
        return widgetBean
    }

    private fun notifyWidgetUpdate(context: Context) {
        RomCourseLauncher.showPushWidget(context)
    }
}
