/*
 * Moves widget data between the local database, the server and whichever UI listeners are
 * registered, and decides how a widget click is unlocked. Database work runs through
 * ThreadUtils.executeByIo: each doInBackground runs on an IO thread and hands its result to
 * onSuccess. Server calls go through PageActionSender, and GsonUtils parses a JSON string field of
 * each reply into a DTO. The callback fields are the only shared state, and every result is
 * dropped without notice when its slot is null. onWidgetClicked leads either straight to
 * dispatchCallback or through showWallpaperModule and showRewardAd, and all of these paths carry
 * the same mode value i.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONObject

/**
 * 统一管理与挂件服务器交互、挂件缓存查询以及点击分发的核心组件。
 */
class WidgetDataManager {

    /**
     * Sent as a request parameter by every server call here: fetchWidgetDetail,
     * loadAirpodsWidgets, loadIslandPets and fetchWidgetList.
     */
    private val requestType = 109

    /**
     * Each slot holds one listener. A later register call replaces the earlier listener, and
     * nothing in this class clears a slot.
     */
    var widgetCallback: WidgetCallback? = null
    var dataCallback: WidgetListView? = null
    var singleCallback: SingleCallback? = null
    var listCallback: WidgetCategoryView? = null
    var petCallback: PetCallback? = null
    var airpodsCallback: AirpodsCallback? = null

    fun registerWidgetCallback(callback: WidgetCallback) {
        widgetCallback = callback
    }

    fun registerDataCallback(callback: WidgetListView) {
        dataCallback = callback
    }

    fun registerSingleCallback(callback: SingleCallback) {
        singleCallback = callback
    }

    fun registerListCallback(callback: WidgetCategoryView) {
        listCallback = callback
    }

    fun registerPetCallback(callback: PetCallback) {
        petCallback = callback
    }

    fun registerAirpodsCallback(callback: AirpodsCallback) {
        airpodsCallback = callback
    }

    /**
     * Picks a listener from the mode i: 2 goes to singleCallback, 3 to petCallback, 4 to
     * airpodsCallback, and any other value (for example 0 or 1) to widgetCallback.onUnlocked. The
     * listener receives i unchanged.
     */
    private fun dispatchCallback(i: Int) {
        when (i) {
            2 -> singleCallback?.onAddClicked(i)
            3 -> petCallback?.applyIslandSettings(i)
            4 -> airpodsCallback?.showPermissionDialog(i)
            else -> widgetCallback?.onUnlocked(i)
        }
    }

    /**
     * Shows a progress bar, then requests a forced ad whose tag depends on the mode: mode 3 uses
     * AD_44025 and every other mode uses AD_44029.
     */
    private fun showRewardAd(activity: Activity, entity: WidgetConfigEntity?, info: WidgetInfoBean?, i: Int) {
        AppManager.instance.showProgressBar(CipherStrings.decodeText(""), 1, activity)
        AdController.AdControllerBuilder(
            if (i == 3) AdTag.AD_44025 else AdTag.AD_44029
        )
            .withForceShow()
            .withContainer(AdContainer())
            .withCallback(object : AdCallback2() {
                // Loading only hides the progress bar, and the unlock waits for a later ad event.
                override fun onAdLoaded(controller: AdController) {
                    AppManager.instance.dismissProgressBar(activity)
                }

                override fun onAdShown(controller: AdController) {
                    AppManager.instance.dismissProgressBar(activity)
                    dispatchCallback(i)
                }

                // Closing the ad dispatches the mode again through dispatchCallback.
                override fun onAdClosed(controller: AdController) {
                    dispatchCallback(i)
                }

                // A failed ad still dispatches, so the click goes through even when no ad could be
                // shown.
                override fun onAdFailed(controller: AdController) {
                    dispatchCallback(i)
                }
            })
            .build()
            .requestAd(activity)
    }

    /**
     * Used when NewAppWidgetManager reports no support: the support dialog is shown first, and the
     * ad is requested only once its onReward fires.
     */
    private fun showWallpaperModule(activity: Activity, entity: WidgetConfigEntity?, info: WidgetInfoBean?, helper: EventHelper, i: Int) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, helper, object : RewardAdCallback {
            override fun onReward() {
                showRewardAd(activity, entity, info, i)
            }
        })
    }

    /**
     * 插入挂件配置，然后将数据库中的最新配置回传给回调。
     */
    fun loadWidgetDetail(entity: WidgetConfigEntity, i: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfigEntity>() {
            override fun doInBackground(): WidgetConfigEntity? {
                // insert returns the new row id as a Long. It is narrowed to Int for findById, so
                // the entity sent back is the row as read from the database.
                val inserted = AppWidgetDatabase.getInstance().widgetConfigDao().insert(entity)
                return AppWidgetDatabase.getInstance().widgetConfigDao().findById(inserted.toInt())
            }

            override fun onSuccess(result: WidgetConfigEntity?) {
                // A null read-back ends quietly without calling any listener.
                if (result == null) return
                widgetCallback?.onWidgetSaved(result, i)
            }

            override fun onCancel() {
            }

            // Failures are swallowed here, and the caller gets no callback at all.
            override fun onFail(t: Throwable?) {
            }
        })
    }

    /**
     * 按实体查询单个挂件配置并回传。
     */
    fun loadSingleItem(entity: WidgetConfigEntity) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfigEntity>() {
            override fun doInBackground(): WidgetConfigEntity? {
                // The lookup is matched on the passed entity, and a null result sends nothing to
                // singleCallback.
                return AppWidgetDatabase.getInstance().widgetConfigDao().findByEntity(entity)
            }

            override fun onSuccess(result: WidgetConfigEntity?) {
                if (result == null) return
                singleCallback?.onAddWidget(result)
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    /**
     * 判断挂件是否需要观看激励视频或购买 VIP，再决定直接回调还是展示相关入口。
     */
    fun onWidgetClicked(activity: Activity, entity: WidgetConfigEntity? = null, info: WidgetInfoBean? = null, i: Int) {
        // The entity's status is used first, info's next, and 2 last. So with both arguments null
        // the status is 2 and the click dispatches directly below.
        val vipStatus = entity?.vipStatus ?: info?.vipStatus ?: 2
        val helper = EventHelper()
        // Mode 3 always reports info as the bean with actionType 12, while other modes prefer the
        // entity and use actionType 13. The helper is only used by the dialog and VIP-page paths
        // below.
        if (i == 3) {
            helper.bean = info
            helper.actionType = 12
            helper.fromPage = CipherStrings.decodeText("")
        } else {
            helper.bean = entity ?: info
            helper.actionType = 13
            helper.fromPage = CipherStrings.decodeText("")
        }
        val manager = AppManager.instance
        // Basic VIP users and status-2 widgets skip every gate.
        if (manager.isBasicVip() || vipStatus == 2) {
            dispatchCallback(i)
            return
        }
        // Status 0 is the ad gate. For example, with status 0, no VIP and isSupported() true,
        // showRewardAd runs at once; with isSupported() false the support dialog comes first.
        if (vipStatus == 0) {
            if (!NewAppWidgetManager.instance.isSupported()) {
                showWallpaperModule(activity, entity, info, helper, i)
            } else {
                showRewardAd(activity, entity, info, i)
            }
            return
        }
        // Any status other than 0, 1 or 2 (for example 5) ends here with no callback and no
        // prompt.
        if (vipStatus != 1) {
            return
        }
        // Status 1: when needsLoginOrVip() returns true the click dispatches at once. Otherwise
        // the VIP page opens with the helper built above.
        if (manager.needsLoginOrVip()) {
            dispatchCallback(i)
        } else {
            VipNavigator.navigateToVip(activity, helper)
        }
    }

    /**
     * 根据挂件编码向服务器拉取完整挂件信息。
     */
    fun fetchWidgetDetail(code: String) {
        val params = JSONObject()
        // The request carries a fixed 1, the widget code and requestType.
        params.put(CipherStrings.decodeText(""), 1)
        params.put(CipherStrings.decodeText(""), code)
        params.put(CipherStrings.decodeText(""), requestType)
        PageActionSender().sendJson(params, object : AbCallback.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // The payload is a JSON string parsed into WidgetDetailInfoDto. A null response or
                // a null widgetInfoList sends nothing, and only onFail reports onLoadFailed(0).
                val data = response?.optString(CipherStrings.decodeText(""))
                val detail = data?.let {
                    GsonUtils.fromJson(it, WidgetDetailInfoDto::class.java)
                }
                detail?.widgetInfoList?.let {
                    widgetCallback?.onWidgetListLoaded(it)
                }
            }

            override fun onFail(response: JSONObject?) {
                widgetCallback?.onLoadFailed(0)
            }
        })
    }

    /**
     * 根据挂件编码直接从本地数据库加载挂件列表。
     */
    fun loadWidgetsByCode(code: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfigEntity>>() {
            override fun doInBackground(): List<WidgetConfigEntity> {
                // Queries findByCategory with the given code. The result is copied into a new
                // ArrayList before it reaches dataCallback.
                return AppWidgetDatabase.getInstance().widgetConfigDao().findByCategory(code)
            }

            override fun onSuccess(result: List<WidgetConfigEntity>?) {
                if (result != null) {
                    dataCallback?.showWidgets(ArrayList(result))
                }
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    /**
     * 根据主键加载挂件，找不到时按失败处理。
     */
    fun loadWidgetById(id: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfigEntity>() {
            override fun doInBackground(): WidgetConfigEntity {
                // A missing row throws, so the task moves to onFail and reports onLoadFailed(0)
                // instead of staying silent.
                return AppWidgetDatabase.getInstance().widgetConfigDao().findById(id)
                    ?: throw IllegalStateException(CipherStrings.decodeText("") + id)
            }

            override fun onSuccess(result: WidgetConfigEntity?) {
                if (result == null) return
                widgetCallback?.onWidgetLoaded(result)
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
                widgetCallback?.onLoadFailed(0)
            }
        })
    }

    /**
     * 拉取 Airpods 相关挂件列表并转换成 UI 侧使用的模型。
     */
    fun loadAirpodsWidgets() {
        val params = JSONObject()
        params.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        params.put(CipherStrings.decodeText(""), requestType)
        PageActionSender().sendJsonDefault(params, object : AbCallback.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val data = response?.optString(CipherStrings.decodeText(""))
                val widgetList = data?.let { GsonUtils.fromJson(it, WidgetListDto::class.java) }
                // A null payload becomes an empty list, so airpodsCallback is still called and
                // receives no items.
                val bean = widgetList?.widgetInfoList ?: emptyList()
                val items = ArrayList<AirpodsWidget>()
                if (bean.isNotEmpty()) {
                    // Only the first category is read. Each widget whose widgetCode equals an
                    // AirpodsStyleEnum entry's code is paired with that entry, and other widgets
                    // are dropped; for example, three widgets with one unmatched code give two
                    // items.
                    bean[0].widgetList?.forEach { widget ->
                        val styleEnum = AirpodsStyleEnum.values().firstOrNull {
                            widget.widgetCode == it.widgetCode
                        }
                        if (styleEnum != null) {
                            items.add(AirpodsWidget(widget, styleEnum))
                        }
                    }
                }
                airpodsCallback?.onWidgetsLoaded(items)
            }

            override fun onFail(response: JSONObject?) {
                petCallback?.onWidgetStateChanged(0)
            }
        })
    }

    /**
     * 先删除指定挂件，再按名称重新加载挂件列表。
     */
    fun loadRecordsForWidget(entity: WidgetConfigEntity, name: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfigEntity>>() {
            override fun doInBackground(): List<WidgetConfigEntity> {
                // The delete runs before the query on the same IO thread, so the list is read
                // after the row has been removed.
                AppWidgetDatabase.getInstance().widgetConfigDao().deleteById(entity.id)
                return AppWidgetDatabase.getInstance().widgetConfigDao().findByName(name)
            }

            override fun onSuccess(result: List<WidgetConfigEntity>?) {
                if (result != null) {
                    dataCallback?.showWidgets(ArrayList(result))
                }
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    /**
     * 拉取岛屿宠物对应的挂件列表，失败时仅回传默认项。
     */
    fun loadIslandPets() {
        val params = JSONObject()
        params.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        params.put(CipherStrings.decodeText(""), requestType)
        PageActionSender().sendJsonDefault(params, object : AbCallback.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val data = response?.optString(CipherStrings.decodeText(""))
                val widgetList = data?.let { GsonUtils.fromJson(it, WidgetListDto::class.java) }
                val bean = widgetList?.widgetInfoList ?: emptyList()
                val list = ArrayList<IslandPetBean>()
                // The default pet is always at index 0, so the list holds at least one item even
                // when the server sends no widgets.
                list.add(0, IslandPetBean.createDefault())
                if (bean.isNotEmpty()) {
                    bean[0].widgetList?.forEach {
                        // A null widgetCode is passed on as an empty code. Widgets whose code maps
                        // to IslandPetEnum.Null are skipped; for example, two server widgets with
                        // one unknown code give the default plus one pet.
                        val code = it.widgetCode ?: ""
                        val pet = IslandPetMapper.fromCode(code)
                        val ability = IslandPetBean().apply {
                            this.pet = pet
                            this.widgetInfoBean = it
                        }
                        if (pet != IslandPetEnum.Null) {
                            list.add(ability)
                        }
                    }
                }
                petCallback?.onPetsLoaded(list)
            }

            // On failure the listener is told with 0 and still gets a one-item list holding only
            // the default pet.
            override fun onFail(response: JSONObject?) {
                petCallback?.onWidgetStateChanged(0)
                val fallback = ArrayList<IslandPetBean>()
                fallback.add(0, IslandPetBean.createDefault())
                petCallback?.onPetsLoaded(fallback)
            }
        })
    }

    /**
     * 从服务器加载挂件列表数据。
     */
    fun fetchWidgetList(s: String = "") {
        val params = JSONObject()
        // s is sent as given, together with requestType.
        params.put(CipherStrings.decodeText(""), s)
        params.put(CipherStrings.decodeText(""), requestType)
        PageActionSender().sendJsonDefault(params, object : AbCallback.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val data = response?.optString(CipherStrings.decodeText(""))
                val categories = data?.let { GsonUtils.fromJson(it, WidgetListDto::class.java) }
                // Only a parsed WidgetListDto reaches listCallback. Failed requests and replies
                // that parse to null produce no callback.
                if (categories != null) {
                    listCallback?.onCategoriesLoaded(categories)
                }
            }

            override fun onFail(response: JSONObject?) {
            }
        })
    }

    /**
     * 仅按名称加载挂件。
     */
    fun loadWidgetsByName(name: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfigEntity>>() {
            override fun doInBackground(): List<WidgetConfigEntity> {
                // Same name query that loadRecordsForWidget runs, but without deleting anything
                // first.
                return AppWidgetDatabase.getInstance().widgetConfigDao().findByName(name)
            }

            override fun onSuccess(result: List<WidgetConfigEntity>?) {
                if (result != null) {
                    dataCallback?.showWidgets(ArrayList(result))
                }
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    /**
     * 为指定挂件写入一条记录，再回传其最新配置。
     */
    fun loadWidgetRecord(entity: WidgetConfigEntity) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfigEntity>() {
            override fun doInBackground(): WidgetConfigEntity? {
                // Writes entity.config through widgetDao, which is a different DAO from the one
                // read next, then reads the row back by the same id. The result goes to
                // onWidgetSaved with mode 0.
                AppWidgetDatabase.getInstance().widgetDao().saveWidgetConfig(entity.id, entity.config)
                return AppWidgetDatabase.getInstance().widgetConfigDao().findById(entity.id)
            }

            override fun onSuccess(result: WidgetConfigEntity?) {
                if (result == null) return
                widgetCallback?.onWidgetSaved(result, 0)
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }
}
