/*
 * Keeps the app's home-screen widgets in step with the widget records in AppWidgetDatabase and
 * starts or stops the background services they depend on. On initialize, records whose ids the
 * launcher no longer shows are deleted, and each remaining record gets a database observer plus a
 * first draw through a cached BaseWidgetProvider. Later draws come from observer callbacks, the
 * refresh entry points and launcher update callbacks, and all go through updateAppWidget.
 * widgetsById and observerPairs are the shared state, keyed by app widget id, and removeWidgets is
 * the only method here that empties them.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.distinctUntilChanged
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import kotlin.LazyThreadSafetyMode
import unnamed.BaseWidgetProvider
import unnamed.CipherStrings
import unnamed.DefaultWidgetProvider
import unnamed.Logger2
import unnamed.StorageSettings
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest
import kotlin.jvm.JvmStatic

object NewAppWidgetManager {

    /** the object itself, as the callers that reach it through an instance write it */
    val instance: NewAppWidgetManager get() = this

    /**
     * Built only on first use, and the synchronized lazy mode means concurrent first callers still
     * share one monitor.
     */
    private val deviceStatusMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DeviceStatusMonitor()
    }

    /**
     * Keeps a LiveData together with the exact observer instance registered on it, because
     * removeObserver only takes off that same instance.
     */
    data class LiveDataObserverPair(
        val liveData: LiveData<WidgetRequest?>,
        val observer: Observer<WidgetRequest?>
    ) {
        fun startObserving() {
            // observeForever is not tied to any lifecycle, so the observer stays active until
            // stopObserving is called.
            liveData.observeForever(observer)
        }

        fun stopObserving() {
            liveData.removeObserver(observer)
        }
    }

    /**
     * Providers that have been created and attached, keyed by app widget id; updateAppWidget fills
     * it and removeWidgets detaches and removes entries.
     */
    private val widgetsById = ArrayMap<Int, BaseWidgetProvider>()
    /**
     * At most one live database observer per app widget id; listenDesktopAppWidget replaces an
     * entry and removeWidgets stops it.
     */
    private val observerPairs = androidx.collection.ArrayMap<Int, LiveDataObserverPair>()
    private val logTag = CipherStrings.decodeText("")
    /**
     * Set only at the end of initialize, so a run that throws partway is retried on the next call.
     */
    private var initialized = false

    fun isSupported(): Boolean = true

    fun onAppCreate(app: Context) {
        startServices(app)
    }

    private fun startServices(app: Context) {
        try {
            // Both starts share one try block: if WidgetService fails to start, the step service
            // is not started here and the error is only printed.
            app.startService(Intent(app, WidgetService::class.java))
            // 启动计步服务
            startStepService(app)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startStepService(context: Context) {
        try {
            context.startService(Intent(context, StepService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopServices(app: Context) {
        app.stopService(Intent(app, WidgetService::class.java))
        app.stopService(Intent(app, StepService::class.java))
    }

    /**
     * Redraws only ids that already have a cached provider; records for widgets never drawn in
     * this process are skipped.
     */
    fun refreshSuperWidgets(context: Context) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetRequest>?>() {
            // Cancellation and failure of the background task are silently ignored.
            override fun onCancel() {

            }

            override fun onFail(t: Throwable?) {

            }

            override fun onSuccess(result: List<WidgetRequest>?) {
                val widgets = result ?: return
                val manager = AppWidgetManager.getInstance(context)
                widgets.forEach { widget ->
                    if (widgetsById[widget.widgetId] == null) return@forEach
                    updateAppWidget(context, manager, widget.widgetId)
                }
            }

            override fun doInBackground(): List<WidgetRequest> {
                val categories = listOf<String>(
                    WidgetType.Super_QuasiObject_46.code,
                    WidgetType.Super_Gossip_46.code
                )
                val database = AppWidgetDatabase.getInstance()
                // Collects the ids of the configs whose keys match the two super types, then loads
                // the widget records that point at those configs.
                return database.widgetDao().getWidgetsByIds(database.widgetConfigDao().findByKeys(categories).map { it.id })
            }
        })
    }

    fun initialize(context: Context) {
        // A second call does nothing, so monitor registration, cleanup and observers happen once
        // per process.
        if (initialized) return
        deviceStatusMonitor.register(context)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetDao = AppWidgetDatabase.getInstance().widgetDao()
        // All database reads and deletes below run on the calling thread.
        val widgets = appWidgetDao.getAllWidgets()
        Logger2.log(logTag, CipherStrings.decodeText(""))
        Logger2.log(logTag, CipherStrings.decodeText("") + widgets.asSequence().map { it.widgetId }.joinToString(CipherStrings.decodeText("")))
        val placedIds = mutableListOf<Int>()
        // Asks the launcher which ids are currently placed for each of the six provider classes.
        val providerIds = mapOf(
            AppWidget12Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(context, AppWidget12Provider::class.java)
            ),
            AppWidget21Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(context,AppWidget21Provider::class.java)
            ),
            AppWidget22Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(context,AppWidget22Provider::class.java)
            ),
            AppWidget42Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(context,AppWidget42Provider::class.java)
            ),
            AppWidget44Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(context,AppWidget44Provider::class.java)
            ),
            AppWidget46Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(context,AppWidget46Provider::class.java)
            )
        )
        for (key in providerIds.keys) {
            val values = providerIds[key] ?: continue
            placedIds.addAll(values.toList())
        }
        Logger2.log(logTag, CipherStrings.decodeText(""))
        Logger2.log(logTag, CipherStrings.decodeText("") + placedIds.joinToString(CipherStrings.decodeText("")))
        // Records whose id the launcher does not report are stale; for example, records {5, 7}
        // with placed ids {5, 9} delete record 7 and keep 5.
        val revIds = widgets.filterNot {
            it.widgetId in placedIds
        }
        for (id in revIds) {
            appWidgetDao.deleteWidget(id)
        }
        Logger2.log(logTag, CipherStrings.decodeText("") + revIds.asSequence().map { it.widgetId }.joinToString(CipherStrings.decodeText("")))
        // Reread after the deletes so only surviving records get observers and a first draw.
        val postRevIds = appWidgetDao.getAllWidgets()
        postRevIds.forEach {
            listenDesktopAppWidget(context, appWidgetManager, it.widgetId)
            updateAppWidget(context, appWidgetManager, it.widgetId)
        }
        providerIds.forEach { entry ->
            val ids = entry.value ?: return@forEach
            // Maps each provider class to a category string for default drawing;
            // AppWidget46Provider matches no branch, gets the empty string and is skipped below.
            val category = when (entry.key) {
                AppWidget12Provider::class.java -> CipherStrings.decodeText("")
                AppWidget21Provider::class.java -> CipherStrings.decodeText("")
                AppWidget22Provider::class.java -> CipherStrings.decodeText("")
                AppWidget42Provider::class.java -> CipherStrings.decodeText("")
                AppWidget44Provider::class.java -> CipherStrings.decodeText("")
                else -> ""
            }
            if (category.isEmpty()) return@forEach
            // Continuing the example, placed id 9 has no record, so it is drawn with a default
            // config for its provider's category.
            refreshDefaultAppWidget(context, category, postRevIds, ids)
        }
        AirpodsManager.getInstance().startIfConfigured()
        startStepService(context)
        initialized = true
    }

    @JvmStatic
    fun refreshDeviceStatus() {
        deviceStatusMonitor.requestRefresh()
    }

    fun getDeviceStatusFlow(): StorageSettings = deviceStatusMonitor.snapshotStatus()

    fun dispatchIntent(context: Context, intent: Intent) {
        // Looks up the target widget id from the intent; with no id the default
        // INVALID_APPWIDGET_ID finds no provider.
        val widgetId = intent.getIntExtra(CipherStrings.decodeText(""), AppWidgetManager.INVALID_APPWIDGET_ID)
        // Only a provider already cached by updateAppWidget receives the intent; otherwise it is
        // dropped.
        widgetsById[widgetId]?.onIntentReceived(context, intent)
    }

    // Only the listed widget types are refreshed here, and only when already attached.
    fun refreshAnimatedWidget(context: Context, widgetCode: String, extra: Int, appWidgetId: Int) {
        if (!listOf(
                WidgetType.Creativity_Fan1_22.code,
                WidgetType.Creativity_Fan2_22.code,
                WidgetType.Creativity_Fan3_22.code,
                WidgetType.Creativity_Record1_22.code,
                WidgetType.XPanel_Dial_Macaron.code,
                WidgetType.XPanel_Dial_Taikongren.code,
                WidgetType.Picture_Shake_Avatar_22.code,
                WidgetType.Picture_Scroll_42.code,
                WidgetType.XPanel_Dial_Vintage.code,
                WidgetType.XPanel_Dial_Broken_Screen.code
            ).contains(widgetCode)
        ) return
        // A widget with no cached provider is left alone rather than created here.
        if (widgetsById[appWidgetId] == null) return
        val appWidgetManager = AppWidgetManager.getInstance(context)
        updateAppWidget(context, appWidgetManager, appWidgetId)
    }

    /**
     * Draws one widget from its stored record and config, and returns without drawing if either is
     * missing.
     */
    private fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {
        val appWidgetDao = AppWidgetDatabase.getInstance().widgetDao()
        val widget = appWidgetDao.getWidget(widgetId) ?: return
        val config = AppWidgetDatabase.getInstance().widgetConfigDao().findById(widget.configId) ?: return
        // Creates and attaches the provider only on the first draw for this id; later calls reuse
        // the cached instance, even if the record now points to a different config.
        val provider = widgetsById[widgetId] ?: BaseWidgetProvider.WidgetAdapterFactory.create(context, widget, config).also {
            it.attach()
            widgetsById[widgetId] = it
        }
        Tag.logAndToast(CipherStrings.decodeText("") + provider, logTag)
        provider.refresh(context, appWidgetManager, widget, config)
    }

    /**
     * Makes the database record for this id drive redraws: any change to the record calls
     * updateAppWidget.
     */
    private fun listenDesktopAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // 取消旧的监听
        var observerPair: LiveDataObserverPair? = observerPairs[appWidgetId]
        // The old observer is stopped before a new one is made, so one id never has two observers
        // redrawing it.
        observerPair?.stopObserving()
        observerPairs.remove(appWidgetId)
        // distinctUntilChanged is applied so that an unchanged record does not cause another
        // redraw.
        val liveData = AppWidgetDatabase.getInstance().widgetDao().observeWidget(appWidgetId).distinctUntilChanged()
        val observer = object : Observer<WidgetRequest?> {
            override fun onChanged(widget: WidgetRequest?) {
                // A null value means the record is gone or not yet written; nothing is drawn then.
                if (widget == null) {
                    Logger2.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                    // observerPair is read when the callback runs, so after the assignment below
                    // the log shows the new pair, not the one it replaced.
                    Logger2.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + appWidgetId + CipherStrings.decodeText("") + observerPair)
                    return
                }
                Logger2.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                Logger2.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + widget.widgetId + CipherStrings.decodeText("") + appWidgetId + CipherStrings.decodeText("") + observerPair.toString())
                if (widget.widgetId== appWidgetId) {
                    updateAppWidget(context, appWidgetManager, appWidgetId)
                }
            }
        }
        val newPair = LiveDataObserverPair(liveData, observer)
        observerPair = newPair
        Logger2.log(logTag, CipherStrings.decodeText(""))
        Logger2.log(logTag, CipherStrings.decodeText("") + appWidgetId + CipherStrings.decodeText("") + observerPair)
        newPair.startObserving()
        // Stored only after observing starts, so removeWidgets can stop this exact pair later.
        observerPairs[appWidgetId] = newPair
    }

    /**
     * Each id loses its record, its observer and its provider; the provider is detached, so
     * nothing keeps redrawing a removed widget.
     */
    fun removeWidgets(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val appWidgetDao = AppWidgetDatabase.getInstance().widgetDao()
            val widget = appWidgetDao.getWidget(appWidgetId)
            if (widget != null) appWidgetDao.deleteWidget(widget)
            // 取消旧的监听
            observerPairs.remove(appWidgetId)?.stopObserving()
            widgetsById.remove(appWidgetId)?.detach()
        }
        // Once no widget record remains in the database, both background services are stopped.
        if (AppWidgetDatabase.getInstance().widgetDao().getAllWidgets().isEmpty()) {
            stopServices(context)
        }
    }

    /**
     * Links the app widget id to the config by inserting a record, and returns true even when no
     * record was inserted.
     */
    fun saveWidget(context: Context, category: WidgetConfigEntity, appWidgetId: Int): Boolean {
        removeWidgetConfig(category.id, appWidgetId)
        return true
    }

    fun removeWidgetConfig(widgetId: Int, appWidgetId: Int) {
        // A record is inserted only when a config with this id exists; otherwise the call does
        // nothing.
        if (AppWidgetDatabase.getInstance().widgetConfigDao().findById(widgetId) != null) {
            val widget = WidgetRequest(appWidgetId, widgetId, System.currentTimeMillis())
            // The new record reaches the screen through the database observer if
            // listenDesktopAppWidget is already watching this id.
            AppWidgetDatabase.getInstance().widgetDao().insert(widget)
        }
    }

    fun onTerminate(app: Context) {
    }

    fun requestPinWidget(context: Context, category: WidgetConfigEntity): Boolean {
        val manager = AppWidgetManager.getInstance(MainApplication.getCurrentApp())
        // Returns false below Android O or when the launcher cannot pin widgets; true only means
        // the request was sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !manager.isRequestPinAppWidgetSupported) return false
        requestPinWidget(context, category, manager)
        return true
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun requestPinWidget(context: Context, category: WidgetConfigEntity, manager: AppWidgetManager) {
        // Picks the provider class from the config's category; any category not listed falls back
        // to AppWidget22Provider.
        val provider: ComponentName = ComponentName(context,when (category.category) {
            CipherStrings.decodeText("") -> AppWidget42Provider::class.java
            CipherStrings.decodeText("") -> AppWidget44Provider::class.java
            CipherStrings.decodeText("") -> AppWidget46Provider::class.java
            CipherStrings.decodeText("") -> AppWidget21Provider::class.java
            CipherStrings.decodeText("") -> AppWidget12Provider::class.java
            else -> AppWidget22Provider::class.java
        })
        val intent = Intent(context, PinAppWidgetReceiver::class.java)
        intent.putExtra(CipherStrings.decodeText(""), category.name)
        intent.putExtra(CipherStrings.decodeText(""), category.id)
        intent.action = CipherStrings.decodeText("")
        // The launcher fills the new widget id into the callback intent, so the PendingIntent must
        // be mutable; with the fixed request code and FLAG_UPDATE_CURRENT, a later pin request
        // replaces the name and id extras of an earlier pending one.
        manager.requestPinAppWidget(
            provider,
            null,
            PendingIntent.getBroadcast(
                context,
                20000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        )
    }

    /**
     * Draws placed widgets that have no stored record, using a fresh default config for the
     * category, so the launcher does not show them blank.
     */
    private fun refreshDefaultAppWidget(
        context: Context,
        category: String,
        widgets: List<WidgetRequest>,
        ids: IntArray
    ) {
        val manager = AppWidgetManager.getInstance(context)
        val idWidgets = widgets.associateBy { it.widgetId }
        val noConfigIds = mutableListOf<Int>()
        // Keeps only the placed ids with no matching record; for example, ids [3, 9] with records
        // for 3 leave [9].
        ids.forEach {
            if (idWidgets[it]== null){
                noConfigIds += it
            }
        }
        Logger2.log(logTag, CipherStrings.decodeText("")+category+CipherStrings.decodeText("")+noConfigIds.asSequence().map { it.toString() }.joinToString(CipherStrings.decodeText("")))
        val widgetConfig = WidgetConfigEntity(category = category)
        val createTime = System.currentTimeMillis()
        // The built requests are not saved to the database; they only supply the widget id and
        // config for the default draw.
        noConfigIds.map {
            WidgetRequest(it, widgetConfig.id, createTime)
        }.forEach {
            // The observer is registered first, so when a record for this id is saved later, the
            // real provider draws it.
            listenDesktopAppWidget(context, manager, it.widgetId)
            DefaultWidgetProvider(it.widgetId, widgetConfig).run {
                attach()
                refresh(context, manager, it, widgetConfig)
                // The default provider is detached right after one draw and never cached, so later
                // redraws go through updateAppWidget.
                detach()
            }
        }
    }

    /**
     * Called with the launcher's update ids; a null context or manager skips everything, while
     * null ids still start the services.
     */
    fun onWidgetsUpdated(context: Context?, appWidgetManager: AppWidgetManager?, ids: IntArray?) {
        if (context == null) return
        if (appWidgetManager == null) return
        ids?.forEach {
            // Only rebinds the observers here; the first callback from each new observer brings
            // the redraw.
            listenDesktopAppWidget(context, appWidgetManager, it)
        }
        startServices(context)
    }
}
