/*
 * Runs the steps after a wallpaper is set and the gates before it is set, all in one process-wide
 * object. Counters and cached data live in SPUtils preferences. Server reports go through
 * PageActionSender with callback objects. Dialogs are shown with XPopup. Access checks (feature
 * disabled, free use, reward, single pay, VIP) answer through PetResultCallback. Wallpapers are
 * applied through WallpaperManager, a system intent or VideoWallpaperService. handleSetSuccess
 * updates the counters before it shows any dialog, so code that reads getTypeCount afterwards sees
 * the current set already counted.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayDialog
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ActivityStartGuard
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdLogger
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DailyPopStore
import unnamed.DetailListSource
import unnamed.ExecBean
import unnamed.FullScreenAdLifecycle
import unnamed.InsertAdEvent
import unnamed.PageActionSender
import unnamed.PetResultCallback
import com.lxj.xpopup.XPopup
import unnamed.ReportCallback
import unnamed.RewardAdCallback
import unnamed.StringUtils2
import unnamed.Tag2
import unnamed.TagHolder
import unnamed.WallPaperEvent
import unnamed.WallpaperTypeResolver

/**
 * @description: WallPaperModuleHelper 设置成功弹窗、IAA/VIP 判断等设置成功模块辅助
 */
object WallPaperModuleHelper {
    /**
     * In-memory flag with no persistence. startVideoWallpaperWithFlag writes it before starting
     * the video flow, and getDetainFlag reads it; it returns to false when the process restarts.
     */
    private var detainFlag = false
    /**
     * Held weakly so this object never keeps a popup, or the activity behind it, alive; the
     * referent may already be gone when getShowGuideFlag is read.
     */
    private var popupRef: WeakReference<BasePopupView>? = null
    /**
     * Kept only in memory; setSavedPath overwrites it and a new process starts again from the
     * empty initial value.
     */
    private var savedPath: String = ""


    /**
     * Builds the external cache dir of the application context, one decoded segment and a trailing
     * separator; if the app or its cache dir is null, StringBuilder.append writes the text null in
     * place of the directory.
     */
    fun getCacheDirPathAlt(): String {
        val currentApp = MainApplication.getCurrentApp()
        val applicationContext = currentApp?.getApplicationContext()
        val externalCacheDir = applicationContext?.getExternalCacheDir()
        return StringBuilder().append(externalCacheDir?.getAbsolutePath()).append(File.separator).append(CipherStrings.decodeText("")).append(File.separator).toString()
    }

    /**
     * Same result as getCacheDirPathAlt, built in separate steps; the trailing separator lets
     * callers append a file name directly.
     */
    fun getCacheDirPathAltWithSlash(): String {
        val currentApp = MainApplication.getCurrentApp()
        val applicationContext = currentApp?.getApplicationContext()
        val externalCacheDir = applicationContext?.getExternalCacheDir()
        val sb = StringBuilder()
        sb.append(externalCacheDir?.getAbsolutePath()).append(File.separator).append(CipherStrings.decodeText("")).append(File.separator)
        return sb.toString()
    }

    /**
     * Same construction as the two methods above, ending in a separator.
     */
    fun getCacheVideoPathAlt(): String {
        val currentApp = MainApplication.getCurrentApp()
        val applicationContext = currentApp?.getApplicationContext()
        val externalCacheDir = applicationContext?.getExternalCacheDir()
        val sb = StringBuilder()
        sb.append(externalCacheDir?.getAbsolutePath()).append(File.separator).append(CipherStrings.decodeText("")).append(File.separator)
        return sb.toString()
    }

    /**
     * Uses the caller's context and adds no trailing separator, so getBeanDirPath inserts
     * File.separator itself.
     */
    fun getCacheRootPath(context: Context): String {
        val sb = StringBuilder()
        sb.append(context.externalCacheDir?.absolutePath).append(File.separator).append(CipherStrings.decodeText(""))
        return sb.toString()
    }

    /**
     * Picks the path in this order: a user-made wallpaper appends userMakeWallpaperId as given;
     * make and plain beans append id plus a decoded suffix; for example id 42 gives the files dir,
     * a separator, 42 and the suffix.
     */
    fun getWallpaperLocalPath(context: Context, wallPaperBean: WallPaperBean): String {
        if (wallPaperBean.userMakeWallpaper) {
            return WallPaperModuleHelper.getCachePath(context) + File.separator + wallPaperBean.userMakeWallpaperId
        }
        if (wallPaperBean.make) {
            return WallPaperModuleHelper.getCachePath(context) + File.separator + wallPaperBean.id + CipherStrings.decodeText("")
        }
        return WallPaperModuleHelper.getCachePath(context) + File.separator + wallPaperBean.id + CipherStrings.decodeText("")
    }

    /**
     * Returns whatever setSavedPath last stored in this process.
     */
    fun getSavedPath(): String {
        return WallPaperModuleHelper.savedPath
    }

    fun setSavedPath(path: String) {
        WallPaperModuleHelper.savedPath = path
    }

    /**
     * Passing null clears the reference; a non-null reference may still hold a collected popup
     * later.
     */
    fun setShowGuideFlag(wallpaperShowGuideFlag: WeakReference<BasePopupView>?) {
        WallPaperModuleHelper.popupRef = wallpaperShowGuideFlag
    }

    fun getShowGuideFlag(): WeakReference<BasePopupView>? {
        return WallPaperModuleHelper.popupRef
    }

    fun getDetainFlag(): Boolean {
        return WallPaperModuleHelper.detainFlag
    }

    fun setDetainFlag(boolean: Boolean) {
        WallPaperModuleHelper.detainFlag = boolean
    }

    /**
     * Sends type, id and from as one JSON count report; SetWallPaperReportCallback also keeps type
     * and id so the response can be matched to this wallpaper. Callers here use type 3
     * (static/dynamic success) and type 2 (setWallpaperAndReport).
     */
    fun reportSetWallpaper(type: Int, id: Int, from: Int = 0, callback: ReportCallback? = null) {
        val jSONObject = JSONObject()
        jSONObject.put(CipherStrings.decodeText(""), type)
        jSONObject.put(CipherStrings.decodeText(""), id)
        jSONObject.put(CipherStrings.decodeText(""), from)
        PageActionSender().sendCountReport(jSONObject, SetWallPaperReportCallback(callback, type, id))
    }

    /**
     * The callback receives setFrom and setOperationFrom only; scene travels solely in the request
     * body.
     */
    fun reportSettingCount(setFrom: Int, setOperationFrom: Int, scene: Int = 0) {
        val jSONObject = JSONObject()
        jSONObject.put(CipherStrings.decodeText(""), setFrom)
        jSONObject.put(CipherStrings.decodeText(""), setOperationFrom)
        jSONObject.put(CipherStrings.decodeText(""), scene)
        PageActionSender().sendNamedQQ(jSONObject, SettingCountCallback(setFrom, setOperationFrom))
    }

    /** 收藏（type 0）或点赞（type 1）壁纸；成功后以 WallPaperEvent 通知各列表 */
    fun likeOrCollect(type: Int, id: Int) {
        // Any type other than 0 counts as a like, so type 2 is treated like type 1.
        sendLikeOrCollect(if (type == 0) WallPaperEvent.COLLECT else WallPaperEvent.LIKE, id)
    }

    /** 取消收藏（type 0）或取消点赞（type 1） */
    fun undoLikeOrCollect(type: Int, id: Int) {
        // Same mapping as likeOrCollect: 0 cancels a collect, every other value cancels a like.
        sendLikeOrCollect(if (type == 0) WallPaperEvent.CANCEL_COLLECT else WallPaperEvent.CANCEL_LIKE, id)
    }

    /**
     * The else branch covers CANCEL_LIKE and any unknown event code, so an unexpected code is sent
     * as unlike. LikeOrCollectCallback gets id and eventType so the result can be posted for the
     * right item.
     */
    private fun sendLikeOrCollect(eventType: Int, id: Int) {
        val action = when (eventType) {
            WallPaperEvent.COLLECT -> "collect"
            WallPaperEvent.LIKE -> "like"
            WallPaperEvent.CANCEL_COLLECT -> "uncollect"
            else -> "unlike"
        }
        // The request body carries only the id; the action string selects the operation.
        PageActionSender().sendLikeOrCollect(action, JSONObject().put("id", id), LikeOrCollectCallback(id, eventType))
    }

    /**
     * Its only call site is the 3D scene in applySetSuccessWallpaper, which passes the bean's
     * execId as the type value.
     */
    private fun reportWallpaperCount(wallpaperType: Int, callback: ReportCallback? = null) {
        val jSONObject = JSONObject()
        jSONObject.put(CipherStrings.decodeText(""), wallpaperType)
        PageActionSender().sendParams(jSONObject, WallPaperCountCallback(callback))
    }

    /**
     * Read-add-write on one stored counter (default 0); stored 3 with setFrom 2 logs 3, 2 and 5
     * and saves 5. A negative setFrom lowers the total, and the two steps are not atomic.
     */
    fun addSetCount(setFrom: Int) {
        val typeName = SPUtils.getInstance().getInt(CipherStrings.decodeText(""), 0)
        val wallpaperCount = typeName + setFrom
        Tag.logWithTag(CipherStrings.decodeText("") + typeName + CipherStrings.decodeText("") + setFrom + CipherStrings.decodeText("") + wallpaperCount)
        SPUtils.getInstance().put(CipherStrings.decodeText(""), wallpaperCount)
    }

    /**
     * Adds one to a stored counter, starting from 0 when absent; concurrent callers can lose an
     * increment between get and put.
     */
    fun incrementSetCount() {
        val setCount = SPUtils.getInstance().getInt(CipherStrings.decodeText(""), 0) + 1
        SPUtils.getInstance().put(CipherStrings.decodeText(""), setCount)
    }

    /**
     * Returns 0 when nothing has been stored yet.
     */
    fun getSetCount(): Int {
        return SPUtils.getInstance().getInt(CipherStrings.decodeText(""), 0)
    }

    /**
     * 读取缓存的视频壁纸信息
     */
    val savedBean: WallPaperBean?
        get() = try {
            // Reads the JSON that cacheLocalPath stores; any exception during parsing is caught
            // and yields null.
            GsonUtils.fromJson(SPUtils.getInstance().getString(CipherStrings.decodeText("")), WallPaperBean::class.java)
        } catch (e: Exception) {
            null
        }

    /**
     * Adds one to the counter of the resolved type and one to AllWallpaper. When the type is
     * AllWallpaper itself, the second step is skipped so the total is not counted twice. For
     * example, a video set moves VideoWallpaper from 0 to 1 and AllWallpaper from 4 to 5.
     */
    private fun recordWallpaperSetCount(type: Int) {
        val wallpaperEnumType = WallpaperTypeResolver.resolve(type)
        val countAlt = WallPaperModuleHelper.getTypeCount(wallpaperEnumType) + 1
        SPUtils.getInstance().put(WallPaperModuleHelper.getTypeKey(wallpaperEnumType), countAlt)
        val wallpaperEnumType2 = WallpaperEnumType.AllWallpaper
        if (wallpaperEnumType != wallpaperEnumType2) {
            SPUtils.getInstance().put(WallPaperModuleHelper.getTypeKey(wallpaperEnumType2), WallPaperModuleHelper.getTypeCount(wallpaperEnumType2) + 1)
        }
    }

    /**
     * 设置成功后的统计、上报及弹窗
     */
    fun handleSetSuccess(activity: Activity, scene: SetSuccessScene, dataBean: ExecBean? = null, from: PageTag = PageTag.UNKNOWN, callback: (actionType: Int) -> Unit = {}) {
        // Order matters: counters and the free count change first, then the server report starts,
        // then the dialog appears, so count checks made after the dialog already include this set.
        WallPaperModuleHelper.recordWallpaperSetCount(scene.code)
        WallPaperModuleHelper.consumeFreeCount(scene)
        WallPaperModuleHelper.applySetSuccessWallpaper(scene, dataBean)
        WallPaperModuleHelper.showSettingSuccessfulDialog(activity, scene, dataBean, from, callback)
    }

    // 触摸壁纸不扣减免费次数
    private fun consumeFreeCount(scene: SetSuccessScene) {
        // The touch scene has an empty branch, so it keeps the free count unchanged; every other
        // scene goes through decrementFreeCount.
        when (scene) {
            SetSuccessScene.TOUCH_WALLPAPER -> {
            }
            else -> WallPaperModuleHelper.decrementFreeCount()
        }
    }

    /**
     * Does nothing without a bean. Dynamic and static scenes report with type 3, the 3D scene
     * reports through reportWallpaperCount, and all other scenes send nothing. A non-numeric
     * execId throws NumberFormatException at toInt before any request.
     */
    private fun applySetSuccessWallpaper(scene: SetSuccessScene, dataBean: ExecBean? = null) {
        if (dataBean == null) {
            return
        }
        if (scene != SetSuccessScene.DYNAMIC_WALLPAPER && scene != SetSuccessScene.STATIC_WALLPAPER) {
            if (scene == SetSuccessScene.WALLPAPER_3D) {
                WallPaperModuleHelper.reportWallpaperCount(dataBean.execId.toInt(), SetWallPaper3DCallback(dataBean))
                return
            }
            return
        }
        // from is fixed at 0; SetStaticCallback keeps the bean and scene for the response.
        WallPaperModuleHelper.reportSetWallpaper(3, dataBean.execId.toInt(), 0, SetStaticCallback(dataBean, scene))
    }

    /**
     * 场景上报
     * @param scene             scene
     * @param dataBean          dataBean
     * @param sourceTag         sourceTag
     */
    private fun reportSetSuccessEvent(scene: SetSuccessScene, dataBean: ExecBean?, sourceTag: PageTag) {
        // Event name and keys are decoded strings; the values are scene.info, the execId or an
        // empty string when there is no bean, and the source page info.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                scene.info, dataBean?.execId ?: "", fromPage = sourceTag.info
            )
        )
    }

    /**
     * 设置成功后按场景处理后续动作
     */
    internal fun dispatchSetSuccessAction(activity: Activity, scene: SetSuccessScene, dataBean: ExecBean?) {
        // The multiclass scene returns before the log, so it triggers no event at all.
        if (scene == SetSuccessScene.MULTICLASS_WALLPAPER) {
            return
        }
        Tag.logAndToast(CipherStrings.decodeText("") + scene.info)
        when (scene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                val type = WallpaperEnumType.VideoWallpaper
                // The counter was already incremented by handleSetSuccess. For a logged-out user,
                // the first video set (count 1) posts TagHolder, the second (count 2) posts Tag2,
                // and later ones insert an ad; a logged-in user always gets InsertAdEvent.
                if (getTypeCount(type) == 1 && !AppManager.isLoggedIn()) {
                    showFirstVideo(activity)
                } else if (getTypeCount(type) == 2 && !AppManager.isLoggedIn()) {
                    postRefreshEvent()
                } else {
                    EventBus.getDefault().post(InsertAdEvent())
                }
            }
            // These four scenes share the plain InsertAdEvent.
            SetSuccessScene.STATIC_WALLPAPER,
            SetSuccessScene.CHARGE_ANIM,
            SetSuccessScene.WALLPAPER_3D,
            SetSuccessScene.GRAVITY_WALLPAPER -> EventBus.getDefault().post(InsertAdEvent())
            // Text lock posts InsertAdEvent with argument 2; every scene not listed posts nothing.
            SetSuccessScene.TEXT_LOCK -> EventBus.getDefault().post(InsertAdEvent(2))
            else -> {
            }
        }
    }

    /**
     * 按来源选择广告位播放广告，结束后执行 function；免广告时直接执行
     */
    internal fun showAdThen(activity: Activity, scene: SetSuccessScene, fromWhere: String, function: () -> Unit) {
        // When the feature is disabled, function runs at once on the calling thread and no ad is
        // requested.
        if (AppManager.isFeatureDisabled()) {
            function.invoke()
            return
        }
        // The first matching decoded string wins; an unmatched source falls back to AD_44033, the
        // same slot as the first case.
        val adTag = when (fromWhere) {
            CipherStrings.decodeText("") -> AdTag.AD_44033
            CipherStrings.decodeText("") -> AdTag.AD_44031
            CipherStrings.decodeText("") -> AdTag.AD_44032
            CipherStrings.decodeText("") -> AdTag.AD_44034
            else -> AdTag.AD_44033
        }
        AdLogger.record()
        // The ad is configured to show as soon as it loads, and AdCloseCallback holds function so
        // the caller's follow-up goes through the ad callback path.
        AdController.AdControllerBuilder(adTag).withShowOnLoad().withContainer(AdContainer()).withCallback(AdCloseCallback(function)).build().requestAd(activity)
    }

    /**
     * 显示设置成功弹窗
     * @param scene              场景
     * @param dataBean           dataBean
     */
    fun showSettingSuccessfulDialog(context: Activity, scene: SetSuccessScene, dataBean: ExecBean?, sourceTag: PageTag = PageTag.UNKNOWN, callback: (actionType: Int) -> Unit = {}) {
        // The report is sent before either branch, so the assorted path below is reported too.
        WallPaperModuleHelper.reportSetSuccessEvent(scene, dataBean, sourceTag)
        // A dynamic set whose bean qualifies as an assorted ad opens AssortedWallpaperActivity
        // instead of any dialog.
        if (scene == SetSuccessScene.DYNAMIC_WALLPAPER && AssortedWallpaperActivity.isAssortedAd(dataBean)) {
            AssortedWallpaperActivity.start(context, dataBean)
            return
        }
        // The decorate dialog receives the caller's callback directly, while the other dialog is
        // driven by a SettingSuccessCallback built from context, scene and bean; back press cannot
        // dismiss either.
        if (scene == SetSuccessScene.DECORATE_WALLPAPER) {
            XPopup.Builder(context).dismissOnBackPressed(false).asCustom(SettingSuccessful4DecorateDialog(context, scene, dataBean, callback)).show()
        } else {
            XPopup.Builder(context).dismissOnBackPressed(false).asCustom(SettingSuccessfulDialog(context, scene, SettingSuccessCallback(context, scene, dataBean), dataBean)).show()
        }
    }

    /**
     * Preconditions: activity must be a FragmentActivity and dataBean a non-null BaseBean, because
     * the hard casts below throw otherwise.
     */
    internal fun showSetSuccessRecommendDialog(activity: Activity, scene: SetSuccessScene, dataBean: ExecBean?) {
        val builder = XPopup.Builder(activity).dismissOnBackPressed(false)
        val fragmentActivity = activity as FragmentActivity
        val bean = dataBean as BaseBean
        val dialog = SetSuccessRecommendDialog(fragmentActivity, scene, bean)
        dialog.setSuccessRecommendClickCallback = SetSuccessRecommendClickCallback(activity, scene)
        builder.asCustom(dialog).show()
    }

    /**
     * Members of the basic VIP tier keep their count. For others, the stored value (default 1)
     * drops by one and never below zero, so a fresh user goes from 1 to 0.
     */
    fun decrementFreeCount() {
        if (AppManager.isBasicVip()) {
            return
        }
        val setFreeCount = SPUtils.getInstance().getInt(CipherStrings.decodeText(""), 1)
        if (setFreeCount > 0) {
            SPUtils.getInstance().put(CipherStrings.decodeText(""), setFreeCount - 1)
        }
    }

    /**
     * 检测免费次数是否可用，可用返回true，否则返回false
     */
    val isFreeCountAvailable: Boolean
        get() {
            // The default for a missing value is 1 in IAA mode and 0 otherwise. A fresh install in
            // IAA mode therefore reports available, and any other mode reports unavailable until a
            // positive count is stored.
            val defaultCount = if (AppManager.isIaaMode()) {
                1
            } else {
                AppManager.isIapMode()
                0
            }
            return SPUtils.getInstance().getInt(CipherStrings.decodeText(""), defaultCount) != 0
        }

    /**
     * Posts TagHolder through EventBus for whatever subscriber handles the first video set.
     */
    private fun showFirstVideo(activity: Activity) {
        Tag.logAndToast(CipherStrings.decodeText(""))
        EventBus.getDefault().post(TagHolder())
    }

    /**
     * Posts Tag2 through EventBus for the second video set.
     */
    private fun postRefreshEvent() {
        Tag.logAndToast(CipherStrings.decodeText(""))
        EventBus.getDefault().post(Tag2())
    }

    /**
     * Returns 0 for a type that has never been counted.
     */
    fun getTypeCount(scene: WallpaperEnumType): Int = SPUtils.getInstance().getInt(WallPaperModuleHelper.getTypeKey(scene), 0)

    /**
     * A fixed decoded prefix plus typeName gives each WallpaperEnumType its own counter key.
     */
    private fun getTypeKey(main: WallpaperEnumType): String = CipherStrings.decodeText("") + main.typeName

    /**
     * 执行操作前的会员判断
     * @param eventHelper                   EventHelper
     * @param callback                      PetResultCallback
     */
    fun checkVipBeforeAction(activity: Activity, eventHelper: EventHelper, callback: PetResultCallback<Int, Int>) {
        // A disabled feature passes straight to onSuccess(0) with no dialog; otherwise the VIP
        // rules in checkVipFeature decide.
        if (AppManager.isFeatureDisabled()) {
            callback.onSuccess(0)
        } else {
            WallPaperModuleHelper.checkVipFeature(activity, eventHelper, callback)
        }
    }

    /**
     * 设置壁纸前的权限判断：免费、广告解锁、单购或会员
     */
    fun checkSetPermission(activity: Activity, eventHelper: EventHelper, callback: PetResultCallback<Int, Int>) {
        // Gates run in order: feature disabled, free-to-use bean, reward mode, single pay, then
        // the VIP rules. The first gate that applies answers the callback and stops.
        val dataBean = eventHelper.bean
        eventHelper.actionType
        if (AppManager.isFeatureDisabled()) {
            callback.onSuccess(0)
            return
        }
        // The is-check also smart-casts dataBean for FreeVipHelper.
        if (dataBean is BaseBean && FreeVipHelper.isFreeToUse(dataBean)) {
            callback.onSuccess(0)
            return
        }
        // In reward mode the answer is onFailure(0) when ads are enabled and onSuccess(0) when
        // they are not, and the method always returns here.
        if (AppManager.isRewardEnabled()) {
            if (AdManager.isAdEnabled()) {
                callback.onFailure(0)
            } else {
                callback.onSuccess(0)
            }
            return
        }
        // Single pay needs all five: IAA mode, logged out, a bean present, VIP features flagged as
        // 1, and single-pay support for that BaseBean.
        if (AppManager.isIaaMode() && !AppManager.isLoggedIn() && dataBean != null
            && dataBean.execVipFeatures == 1 && dataBean is BaseBean
            && FreeVipHelper.supportsSinglePay(dataBean)) {
            WallPaperModuleHelper.showSinglePayDialog(activity, eventHelper, callback)
        } else {
            WallPaperModuleHelper.checkVipFeature(activity, eventHelper, callback)
        }
    }

    /**
     * 检测会员权益操作弹窗
     *@param activity                     Activity
     *@param DataBean                     EventHelper
     */
    private fun checkVipFeature(activity: Activity, DataBean: EventHelper, callback: PetResultCallback<Int, Int>) {
        val dataBean = DataBean.bean
        val actionType = DataBean.actionType
        // A VIP-type action whose execId passes canPlayVideo succeeds before any login check.
        if (dataBean != null && FreeVipHelper.isVipType(actionType) && FreeVipHelper.canPlayVideo(dataBean.execId)) {
            callback.onSuccess(0)
            return
        }
        // Logged in: a VIP-feature bean gets the open-VIP dialog with PopOpenVipCallback1,
        // anything else fails. Logged out: a VIP-feature bean gets the dialog with
        // PopOpenVipCallback2.
        if (AppManager.isLoggedIn()) {
            if (dataBean != null && dataBean.execVipFeatures == 1) {
                WallPaperModuleHelper.showOpenVipDialog(activity, DataBean, PopOpenVipCallback1(callback))
            } else {
                callback.onFailure(0)
            }
        } else if (dataBean != null && dataBean.execVipFeatures == 1) {
            WallPaperModuleHelper.showOpenVipDialog(activity, DataBean, PopOpenVipCallback2(callback))
        } else if (AppManager.isIapMode() && DailyPopStore.getPopCount(CipherStrings.decodeText("")) < 1) {
            DataBean.isDetain4DetailVip = false
            WallPaperModuleHelper.showOpenVipDialog(activity, DataBean, PopOpenVipCallback3(callback))
            //记录弹出弹窗
            DailyPopStore.recordPop(CipherStrings.decodeText(""))
        } else {
            // Every remaining case fails with 0 and shows nothing.
            callback.onFailure(0)
        }
    }

    /**
     *显示需要单购的弹窗
     *@param activity                     Activity
     *@param DataBean                     DataBean
     *@param callback                     PetResultCallBack
     */
    private fun showSinglePayDialog(activity: Activity, DataBean: EventHelper, callback: PetResultCallback<Int, Int>) {
        // The caller's callback goes to the dialog constructor and is also wrapped by
        // SinglePayCallback together with activity and helper.
        XPopup.Builder(activity).dismissOnBackPressed(false).asCustom(SinglePayDialog(activity, SinglePayDialog.Scene.WALLPAPER, DataBean, callback).also { singlePayDialog ->
            singlePayDialog.setCallback(SinglePayCallback(activity, DataBean, callback))
        }).show()
    }

    /**
     * 显示开通会员的弹窗
     * @param Event          EventHelper
     * @param callback       弹窗结果回调
     */
    private fun showOpenVipDialog(activity: Activity, Event: EventHelper, callback: (actionType: Int) -> Unit) {
        // OpenVipCallback adapts the lambda to the dialog's callback type; back press cannot
        // dismiss the dialog.
        XPopup.Builder(activity).dismissOnBackPressed(false).asCustom(NewOpenVipDialog.Builder(activity).setEventHelper(Event).setCallback(OpenVipCallback(callback)).build()).show()
    }

    /**
     * 当前动态壁纸是否正在运行
     * @param context                       Context
     * @return 如果动态壁纸开启，且为当前APP则返回true，否则返回false
     */
    fun isVideoWallpaperActive(context: Context?): Boolean {
        // True only when a live wallpaper is active and both its service class name and its
        // package match this app's VideoWallpaperService, each compared ignoring case; a static
        // wallpaper has null info and gives false.
        val mWallpaperManager: WallpaperManager? = WallpaperManager.getInstance(context)
        if (mWallpaperManager != null) {
            val wallpaperInfo = mWallpaperManager.getWallpaperInfo()
            if (wallpaperInfo != null && context != null
                && StringUtils2.equalsIgnoreCase(VideoWallpaperService::class.java.name, wallpaperInfo.serviceName, true)
                && StringUtils2.equalsIgnoreCase(context.packageName, wallpaperInfo.packageName, true)) {
                return true
            }
        }
        return false
    }

    /**
     * 校验本地文件并缓存壁纸信息，文件不存在时返回false
     */
    private fun cacheLocalPath(context: Context, bean: WallPaperBean): Boolean {
        // Uses the bean's own localPathBean, or builds one from getWallpaperLocalPath.
        var localPathBean = bean.localPathBean
        if (localPathBean == null) {
            localPathBean = LocalPathBean(WallPaperModuleHelper.getWallpaperLocalPath(context, bean))
        }
        // Type 0 checks a plain file path and type 1 checks a Uri converted by UriUtils; any other
        // type is accepted without a check.
        if (localPathBean.type == 0) {
            if (!File(localPathBean.path).exists()) {
                return false
            }
        } else if (localPathBean.type == 1 && !UriUtils.uri2File(Uri.parse(localPathBean.path)).exists()) {
            return false
        }
        // Only after the check passes is the path stored on the bean and the whole bean saved as
        // JSON, which savedBean later reads.
        bean.localPathBean = localPathBean
        SPUtils.getInstance().put(CipherStrings.decodeText(""), GsonUtils.toJson(bean))
        return true
    }

    /**
     * 设置视频动态壁纸，已是当前动态壁纸时直接刷新，否则跳转系统设置页
     *
     * @param context                       Activity
     * @param activityRequestCode           跳转系统设置页的请求码
     */
    /** 预览：动态壁纸（type 0）进系统的动态壁纸预览页，静态壁纸（已下载的文件）进系统的壁纸预览 */
    fun previewWallpaper(activity: Activity, bean: WallPaperBean, type: Int) {
        // Type 0 goes through the video flow with request code 1; any other type passes the local
        // file path to the system intent.
        if (type == 0) {
            setVideoWallpaper(bean, activity, 1)
        } else {
            setWallpaperViaIntent(activity, getWallpaperLocalPath(activity, bean))
        }
    }

    fun setVideoWallpaper(dataBean: WallPaperBean, context: Activity, activityRequestCode: Int) {
        // Returns silently when the local file is missing, so no service preparation or chooser
        // launch happens for absent media.
        if (!WallPaperModuleHelper.cacheLocalPath(context, dataBean)) {
            return
        }
        VideoWallpaperService.prepare()
        // If another wallpaper is active, the decoded action opens the system page with this
        // service's ComponentName as an extra; if this service is already active,
        // launchFromActivity is used instead of the chooser.
        if (!WallPaperModuleHelper.isVideoWallpaperActive(context)) {
            val intent = Intent(CipherStrings.decodeText(""))
            intent.putExtra(CipherStrings.decodeText(""), ComponentName(context, VideoWallpaperService::class.java))
            try {
                // Both calls sit inside the try, so an exception from them or from the launch
                // reaches the catch below.
                FullScreenAdLifecycle.resetAdFlags()
                ActivityStartGuard.guard(context)
                context.startActivityForResult(intent, activityRequestCode)
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the activity result is set to -1, the value of Activity.RESULT_OK.
                context.setResult(-1)
            }
        } else {
            VideoWallpaperService.launchFromActivity(context)
        }
    }

    /**
     * 自定义视频壁纸地址直接设置视频动态壁纸
     * @param path              path
     */
    fun setUserMakeWallpaper(activity: Activity, path: String, activityRequestCode: Int) {
        // Only the user-made fields are set, so getWallpaperLocalPath takes its first branch and
        // appends path unchanged.
        val wallPaperBean = WallPaperBean()
        wallPaperBean.userMakeWallpaper = true
        wallPaperBean.userMakeWallpaperId = path
        WallPaperModuleHelper.setVideoWallpaper(wallPaperBean, activity, activityRequestCode)
    }

    /**
     * Starts VideoWallpaperService with one decoded extra; notifyVideoService has the same shape
     * and differs only in that extra.
     */
    fun restartVideoService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        context.startService(intent)
    }

    /**
     * Same start as restartVideoService with its own decoded key and value.
     */
    fun notifyVideoService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        context.startService(intent)
    }

    /**
     * 静态壁纸设置操作
     * @param path                      path壁纸地址
     * @param which                     which @see StaticWallpaperType
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    fun setStaticWallpaper(activity: Context, path: String, which: SetupStaticWallpaperDialog.StaticWallpaperType): Boolean {
        // Returns false only when the file is missing; it returns true even when it only launched
        // an intent. The setStream flags are WallpaperManager constants: 1 for the home screen, 2
        // for the lock screen, 3 for both.
        val file = File(path)
        if (file.exists()) {
            val wallpaperManager = WallpaperManager.getInstance(activity)
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight)
            val fileInputStream = FileInputStream(file)
            when (which) {
                // Lock screen: ROMs matched by the first RomUtils check go through the system
                // intent, all others call setStream with flag 2.
                SetupStaticWallpaperDialog.StaticWallpaperType.LOCK -> if (RomUtils.isXiaomi()) {
                    setWallpaperViaIntent(activity, path)
                } else {
                    wallpaperManager.setStream(fileInputStream, Rect(0, 0, screenWidth, screenHeight), false, 2)
                }
                // Home screen: SDK 24 and up uses flag 1 with the full-screen crop; older versions
                // use the flagless setStream.
                SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP -> if (Build.VERSION.SDK_INT >= 24) {
                    wallpaperManager.setStream(fileInputStream, Rect(0, 0, screenWidth, screenHeight), false, 1)
                } else {
                    wallpaperManager.setStream(fileInputStream)
                }
                // Both screens: the first ROM check uses the intent; the second group sets the
                // lock screen with flag 2 and then recurses for the home screen; all others call
                // setStream once with flag 3.
                SetupStaticWallpaperDialog.StaticWallpaperType.ALL -> if (RomUtils.isXiaomi()) {
                    setWallpaperViaIntent(activity, path)
                } else if (RomUtils.isHuawei() || CipherStrings.decodeText("") == RomUtils.getRomInfo().name) {
                    wallpaperManager.setStream(fileInputStream, Rect(0, 0, screenWidth, screenHeight), false, 2)
                    // The recursive call opens a new FileInputStream, since the stream above has
                    // already been read by setStream.
                    setStaticWallpaper(activity, path, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
                } else {
                    wallpaperManager.setStream(fileInputStream, Rect(0, 0, screenWidth, screenHeight), false, 3)
                }
                else -> {}
            }
            return true
        }
        return false
    }

    /**
     * The static-wallpaper setup dialog cannot be dismissed with back.
     */
    fun showSetupStaticDialog(activity: Activity, wallpaperBean: WallPaperBean) {
        XPopup.Builder(activity).dismissOnBackPressed(false).asCustom(SetupStaticWallpaperDialog(activity, wallpaperBean)).show()
    }

    /**
     * Unlike the other dialogs here, the share dialog keeps XPopup's default back-press handling.
     */
    fun showShareDialog(context: Activity, share2record: WallPaperBean?, screen: Int) {
        XPopup.Builder(context).asCustom(ShareDialog(context, screen, share2record)).show()
    }

    fun showSupportAuthorDialog(activity: Activity, eventHelper: EventHelper, callback: RewardAdCallback) {
        XPopup.Builder(activity).asCustom(SupportAuthorDialog(activity, callback, eventHelper)).show()
    }

    /**
     * Returns true when the flag has never been stored.
     */
    fun shouldShowGuide(): Boolean {
        return SPUtils.getInstance().getBoolean(CipherStrings.decodeText(""), true)
    }

    fun setVoiceMuted(on: Boolean) {
        SPUtils.getInstance().put(CipherStrings.decodeText(""), on)
    }

    /**
     * 通过指定文件路径设置桌面壁纸，sourceType 为 0 时是文件路径，为 1 时是 Uri
     */
    fun setWallpaperFromPath(activity: Activity, filePath: String, sourceType: Int = 0): Boolean {
        // sourceType 0 reads a file path and 1 a Uri string; any other value uses File(""), which
        // does not exist, so the method returns false.
        val file: File
        when (sourceType) {
            0 -> file = File(filePath)
            1 -> file = UriUtils.uri2File(Uri.parse(filePath))
            else -> file = File("")
        }
        // Only the system (home) wallpaper is set; true means setStream was called without
        // throwing.
        if (file.exists()) {
            val wpm = WallpaperManager.getInstance(activity)
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()
            wpm.suggestDesiredDimensions(width, height)
            val fis = FileInputStream(file)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wpm.setStream(fis, Rect(0, 0, width, height), false, WallpaperManager.FLAG_SYSTEM) // 设置系统壁纸
            } else {
                wpm.setStream(fis)
            }
            return true
        }
        return false
    }

    /**
     * 使用intent方法设置静态壁纸
     */
    private fun setWallpaperViaIntent(activity: Context, path: String) {
        // Every failure is caught and only printed, and a missing file returns silently, so the
        // caller gets no signal either way.
        try {
            val file = File(path)
            if (!file.exists()) {
                return
            }
            val uri = UriUtils.file2Uri(file)
            val setWp = ComponentName(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            val resOpsIntent = Intent(CipherStrings.decodeText(""))

            // 授予读取权限
            resOpsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            resOpsIntent.setDataAndType(uri, CipherStrings.decodeText(""))
            resOpsIntent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            resOpsIntent.setComponent(setWp)

            // From an Activity it starts for a result with request code 2 behind
            // ActivityStartGuard; any other Context uses a plain startActivity.
            if (activity is Activity) {
                ActivityStartGuard.guard(activity)
                activity.startActivityForResult(resOpsIntent, 2)
            } else {
                activity.startActivity(resOpsIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取壁纸缓存文件路径
     * @param context               Context
     * @param dataBean              WallPaperBean
     */
    fun getBeanDirPath(context: Context, dataBean: WallPaperBean): String = "${getCacheRootPath(context)}${File.separator}${dataBean.id}${CipherStrings.decodeText("")}"

    /**
     * Same path as getCacheDirPathAlt, trailing separator included.
     */
    fun getCacheDirPath(): String {
        val currentApp = MainApplication.getCurrentApp()
        val applicationContext = currentApp?.getApplicationContext()
        val externalCacheDir = applicationContext?.getExternalCacheDir()
        val sb = StringBuilder()
        sb.append(externalCacheDir?.getAbsolutePath()).append(File.separator).append(CipherStrings.decodeText("")).append(File.separator)
        return sb.toString()
    }

    /**
     * Cache root, a decoded segment, a separator and a second decoded segment, with no trailing
     * separator.
     */
    fun getCacheVideoPath(context: Context): String {
        val sb = StringBuilder()
        sb.append(context.externalCacheDir?.absolutePath).append(File.separator).append(CipherStrings.decodeText("")).append(File.separator).append(CipherStrings.decodeText(""))
        return sb.toString()
    }

    /**
     * The file name is videoId plus a decoded suffix under the decoded cache segment.
     */
    fun getVideoCachePath(context: Context, bean: VideoCommunityBean): String {
        val sb = StringBuilder()
        sb.append(context.externalCacheDir?.absolutePath).append(File.separator).append(CipherStrings.decodeText("")).append(File.separator).append(bean.videoId).append(CipherStrings.decodeText(""))
        return sb.toString()
    }

    /**
     * If getExternalFilesDir returns null, the nullable concatenation yields the text null instead
     * of a path.
     */
    private fun getCachePath(context: Context): String = context.getExternalFilesDir(CipherStrings.decodeText(""))?.absolutePath + ""

    /**
     * Same construction as getCachePath; getMakeFilePath uses this one.
     */
    private fun getCachePathAlt(context: Context): String = context.getExternalFilesDir(CipherStrings.decodeText(""))?.absolutePath + ""

    /**
     * The name is id, underscore, current millis, dot and type; id 7 with type png gives
     * 7_<millis>.png, and two calls within the same millisecond give the same name.
     */
    fun getQrCodeFilePath(context: Context, wpBean: QRCodeWpBean, type: String): String {
        val sb = StringBuilder()
        val time = System.currentTimeMillis()
        sb.append(WallPaperModuleHelper.getExternalFilesPath(context)).append(File.separator).append(wpBean.id).append("_").append(time).append(".").append(type)
        return sb.toString()
    }

    /**
     * Same name pattern as getQrCodeFilePath, placed under getCacheVideoDirPath instead.
     */
    fun getQrCodeFilePathAlt(context: Context, wpBean: QRCodeWpBean, type: String): String {
        val sb = StringBuilder()
        val time = System.currentTimeMillis()
        val cacheVideoDirPath = WallPaperModuleHelper.getCacheVideoDirPath(context)
        sb.append(cacheVideoDirPath).append(File.separator).append(wpBean.id).append("_").append(time).append(".").append(type)
        return sb.toString()
    }

    /**
     * Same string as getCacheVideoPath.
     */
    fun getCacheVideoDirPath(context: Context): String {
        val sb = StringBuilder()
        sb.append(context.externalCacheDir?.absolutePath).append(File.separator).append(CipherStrings.decodeText("")).append(File.separator).append(CipherStrings.decodeText(""))
        return sb.toString()
    }

    /**
     * A make bean gets id, a decoded suffix and then type, with no dot added by this branch; other
     * beans get id.type, so id 5 with mp4 gives 5.mp4.
     */
    fun getMakeFilePath(context: Context, wpBean: WallPaperBean, type: String): String = if (wpBean.make) {
        "${getCachePathAlt(context)}${File.separator}${wpBean.id}${CipherStrings.decodeText("")}$type"
    } else {
        "${getCachePathAlt(context)}${File.separator}${wpBean.id}.$type"
    }

    /**
     * Cache root, segment, a decoded prefix joined to id, a separator, a decoded prefix joined to
     * name, and a decoded ending.
     */
    fun getMakeFilePathWithPair(context: Context, id: String, name: String): String = StringBuilder().apply {
        append(context.externalCacheDir?.absolutePath).append(File.separator).append(CipherStrings.decodeText("")).append(File.separator)
            .append(CipherStrings.decodeText("")).append(id).append(File.separator).append(CipherStrings.decodeText("")).append(name)
            .append(CipherStrings.decodeText(""))
    }.toString()


    private fun getExternalFilesPath(context: Context): String = context.getExternalFilesDir(CipherStrings.decodeText(""))?.absolutePath + ""

    /**
     * Reports with type 2; SetWallpaperCallback holds activity, actionTypeFrom and bean, so
     * everything after the report runs from that callback.
     */
    fun setWallpaperAndReport(activity: Activity, actionTypeFrom: Int, mBean: WallPaperBean) {
        WallPaperModuleHelper.reportSetWallpaper(2, mBean.id, 0, SetWallpaperCallback(activity, actionTypeFrom, mBean))
    }

    /**
     * The progress layout is shown only when a view holder with rlProgress is given; without one
     * the download still starts and there is no list progress view.
     */
    fun startDownloadProgress(activity: Activity, wpBean: WallPaperBean, downloadFor: Int = 0, baseViewHolder: BaseViewHolder? = null) {
        val progressRl = baseViewHolder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
        progressRl?.visibility = View.VISIBLE
        DownloadHelper.startDownload(activity, wpBean, DownloadProgressCallback(activity, downloadFor, baseViewHolder), downloadFor)
    }

    fun startVideoWallpaperWithFlag(mBean: WallPaperBean, activity: Activity, type: Int, flag: Boolean = false) {
        // The flag is written on every call, so omitting flag resets it to false before the video
        // flow starts.
        WallPaperModuleHelper.detainFlag = flag
        WallPaperModuleHelper.setVideoWallpaper(mBean, activity, type)
    }

    /**
     * A null path makes File(path) throw NullPointerException, and IOException from setStream
     * propagates. An existing file sets the home wallpaper and shows the success dialog; a missing
     * one shows the failure dialog.
     */
    @Throws(IOException::class)
    fun setWallpaperFromFile(context: Activity, path: String?) {
        val file = File(path)
        if (file.exists()) {
            val wpm = WallpaperManager.getInstance(context)
            // 设置尺寸
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()
            wpm.suggestDesiredDimensions(width, height)
            val fis = FileInputStream(file)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wpm.setStream(fis, Rect(0, 0, width, height), false, WallpaperManager.FLAG_SYSTEM) // 设置系统壁纸
            } else {
                wpm.setStream(fis)
            }
            XPopup.Builder(context).dismissOnBackPressed(false).asCustom(MakeWallpaperSetUpDialog(context, SetUpDialogType.success, null, CipherStrings.decodeText(""))).show()
        } else {
            XPopup.Builder(context).dismissOnBackPressed(false).asCustom(MakeWallpaperSetUpDialog(context, SetUpDialogType.failure, null)).show()
        }
    }

    /**
     * 按来源跳转至对应的详情页
     */
    internal fun openDetailByScene(context: FragmentActivity, dataBean: BaseBean, wallpaperTypeCode: SetSuccessScene, fromWhere: String) {
        // The first two sources open DetailPresenter, the third DecorateDetailActivity, the fourth
        // ThemeDetailAct. A bean of the wrong type or an unmatched source does nothing, and no
        // detail page is closed.
        when (fromWhere) {
            CipherStrings.decodeText(""), CipherStrings.decodeText("") -> {
                if (dataBean is WallPaperBean) {
                    val sourceTag = if (fromWhere == CipherStrings.decodeText("")) PageTag.TEXT_LOCK_LIST_VIEW else PageTag.UNKNOWN
                    // Open detail pages close first, so the new page is not stacked above an older
                    // detail page.
                    finishDetailActivities()
                    // A one-item list starting at index 0 limits the new detail page to this
                    // single bean.
                    val listSource = DetailListSource(arrayListOf<BaseBean>().apply {
                        add(dataBean)
                    }, 0)
                    // One source gets function index 0, another index 1, and any other source
                    // passes null.
                    val funcIndexes = if (fromWhere == CipherStrings.decodeText("")) {
                        intArrayOf(0)
                    } else if (fromWhere == CipherStrings.decodeText("")) {
                        intArrayOf(1)
                    } else {
                        null
                    }
                    val targetScene = if (fromWhere == CipherStrings.decodeText("")) DetailPresenter.TargetScene.SET_TEXT_LOCK else DetailPresenter.TargetScene.COMMON
                    DetailPresenter.start(context, listSource, 0, sourceTag, funcIndexes = funcIndexes, targetScene = targetScene)
                }
            }
            CipherStrings.decodeText("") -> {
                if (dataBean is WallPaperBean) {
                    finishDetailActivities()
                    DecorateDetailActivity.start(context, dataBean, true)
                }
            }
            CipherStrings.decodeText("") -> {
                if (dataBean is ThemeBean) {
                    finishDetailActivities()
                    ThemeDetailAct.launch(context, dataBean.execId, true)
                }
            }
        }
    }

    /**
     * ActivityUtils.finishActivity closes open instances of each of the three detail classes,
     * whichever source opened them.
     */
    private fun finishDetailActivities() {
        ActivityUtils.finishActivity(DetailActivity::class.java)
        ActivityUtils.finishActivity(DecorateDetailActivity::class.java)
        ActivityUtils.finishActivity(ThemeDetailAct::class.java)
    }
}
