/*
 * Base list adapter for wallpaper detail pages: it turns taps on one wallpaper's page (save, set,
 * charging animation, preview, like, collect, share, decorate) into analytics reports, ad gating,
 * permission checks and the final apply or save work. Most action handlers report first, then test
 * the ad gate. If the gate is closed they go straight to the work step. If it is open,
 * WallPaperModuleHelper.checkSetPermission decides: success runs the work step, failure opens a
 * support-author dialog whose rewarded ad reruns that same step once the reward is earned.
 * Download work shares one progress panel in the activity's layout, shown before a download and
 * hidden on completion or error. Subclasses supply bindItem and the no-op lifecycle hooks.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import unnamed.ActivityHelper
import unnamed.AdCallback
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.AppConfig3
import unnamed.CipherStrings
import unnamed.DecorateServiceManager
import com.lxj.xpopup.XPopup
import unnamed.DownloadListener2
import unnamed.EventRecord
import unnamed.EventSource
import unnamed.EventTracker
import unnamed.FloatPermissionRecorder
import com.bumptech.glide.Glide
import unnamed.PetResultCallback
import unnamed.RewardAdCallback
import unnamed.SaveManager
import unnamed.StatsChannel
import java.io.File

/**
 * wallpaperType drives every branch below: 0 takes the dynamic (video) path and 1 takes the static
 * path. Any other value makes executeDownload and performSetWallpaper do nothing. The host
 * activity's layout must contain clDetailDownloadProgress with its two text views, because the
 * progress helpers look them up there and dereference the result. layoutResId is handed to
 * BaseQuickAdapter as the item layout.
 */
abstract class BaseDetailAdapter(
    open var activity: AppCompatActivity,
    open var wallpaperType: Int = 0,
    var fromPage: String? = "",
    layoutResId: Int
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutResId) {

    /** 壁纸来源页面信息 */
    val fromPageInfo: String by lazy {
        // Computed on first read and then kept, so every report from this adapter carries the page
        // info the activity held at that moment.
        ActivityHelper.execBeanOf(activity).info
    }

    /**
     * The base class only stores the mode; subclasses override setCurrentMode to react to it.
     */
    var adapterMode = AdapterMode.COMMON

    open fun setCurrentMode(mode: AdapterMode) {
        adapterMode = mode
    }

    /**
     * Set at construction, so the first interval measured is the time since the adapter was
     * created.
     */
    var lastClickTime: Long = System.currentTimeMillis()

    // ==================== 工具 ====================

    /** 距上次记录的时间间隔，间隔不为正时返回 -1 */
    fun getClickIntervalAndReset(): Long {
        // Example: lastClickTime 1000 and now 4500 returns 3500 and moves lastClickTime to 4500.
        // If the clock reads the same or earlier, it returns -1 and leaves lastClickTime as it
        // was. setWallpaper sends this value as the report's duration.
        val now = System.currentTimeMillis()
        val interval = now - lastClickTime
        return if (interval > 0) {
            lastClickTime = now
            interval
        } else {
            -1
        }
    }

    // ==================== 事件处理 ====================

    /** 加载图片 */
    fun loadImage(context: Context, imageView: ImageView, url: String?) {
        // A null or empty url leaves the ImageView untouched rather than clearing it.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(imageView)
        }
    }

    /** 加载图集中的第一张图片 */
    fun loadFirstImage(imageView: ImageView, item: WallPaperBean) {
        // Uses only the first entry of imageGroup and the adapter's own context. A null or empty
        // group, a null first entry, or an empty img_url loads nothing.
        val list = item.imageGroup
        if (list.isNullOrEmpty()) return
        val url = list[0]?.img_url
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(imageView)
        }
    }

    /**
     * Save-to-device flow. It reports the tap, records a tracking event on the download channel,
     * and then ends in checkPermissionAndSet, either directly or after a rewarded ad.
     */
    fun onSetClick(holder: BaseViewHolder, data: WallPaperBean) {
        // 上报点击事件
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                DetailPresenter.category?.name.toString(),
                data.id.toString(),
                AppManager.getSex(),
                fromPageInfo,
                if (wallpaperType == 0) CipherStrings.decodeText("") else CipherStrings.decodeText("")
            )
        )

        // 埋点信息
        val record = EventRecord(
            data.id.toString(),
            if (wallpaperType == 0) EventSource.dynamicSource() else EventSource.staticSource(),
            StatsChannel.download()
        )
        // When DetailPresenter.category is null, the id becomes the text "null", because Kotlin's
        // toString on a null receiver returns that word.
        record.setCategoryId(DetailPresenter.category?.id.toString())
        record.setFirstDay(AppManager.getFirstDayFlag().toString())
        record.setSex(AppManager.getSex().toString())
        EventTracker.track(record)

        // bean.beanType comes from the item's own wallpaperType, while eventHelper's beanType and
        // fromPage come from the adapter's wallpaperType. actionType 1 marks this request as a
        // save, as opposed to 0 or 7 for set and 2 for the charging animation.
        if (shouldShowVideoAd()) {
            val eventHelper = EventHelper()
            data.beanType = when (data.wallpaperType) {
                0 -> BeanType.WALLPAPER_DYNAMIC
                1 -> BeanType.WALLPAPER_STATIC
                else -> BeanType.NONE
            }
            eventHelper.bean = data
            eventHelper.actionType = 1
            eventHelper.beanType = when (wallpaperType) {
                0 -> CipherStrings.decodeText("")
                1 -> CipherStrings.decodeText("")
                else -> ""
            }
            eventHelper.fromPage = when (wallpaperType) {
                0 -> CipherStrings.decodeText("")
                1 -> CipherStrings.decodeText("")
                else -> ""
            }
            // Success means the check lets the action through without an ad. Failure routes to the
            // support-author dialog, whose earned reward comes back to checkPermissionAndSet.
            WallPaperModuleHelper.checkSetPermission(activity, eventHelper, object : PetResultCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    checkPermissionAndSet(holder, data)
                }

                override fun onFailure(result: Int) {
                    showDownloadVideoAd(holder, data)
                }
            })
        } else {
            checkPermissionAndSet(holder, data)
        }
    }

    /**
     * Opens the multiclass wallpaper screen for this bean; nothing is reported here.
     */
    fun openMulticlassWallpaper(data: WallPaperBean) {
        MulticlassWallpaperAct.launchWithBean(activity, data)
    }

    /**
     * Reports the tap with only the content id and page info, then opens the decorate detail
     * screen. There is no ad or permission gate on this path.
     */
    fun decorateWallpaper(holder: BaseViewHolder, data: WallPaperBean) {
        // 上报埋点
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                contentId = data.id.toString(),
                fromPage = fromPageInfo
            )
        )
        DecorateDetailActivity.start(activity, data)
    }

    /**
     * Apply flow. isVideoAd selects actionType 7 instead of 0 and is passed on to
     * showVideoAdForSet as waitDownload. Unlike onSetClick, this report also includes the time
     * since the previous set tap, taken from getClickIntervalAndReset.
     */
    open fun setWallpaper(holder: BaseViewHolder, item: WallPaperBean, isVideoAd: Boolean = false) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                DetailPresenter.category?.name.toString(),
                item.id.toString(),
                AppManager.getSex(),
                fromPageInfo,
                if (wallpaperType == 0) CipherStrings.decodeText("") else CipherStrings.decodeText(""),
                duration = getClickIntervalAndReset()
            )
        )

        // This tracking event uses the setting channel, so saves and sets are counted separately.
        val record = EventRecord(
            item.id.toString(),
            if (wallpaperType == 0) EventSource.dynamicSource() else EventSource.staticSource(),
            StatsChannel.setting()
        )
        record.setCategoryId(DetailPresenter.category?.id.toString())
        record.setFirstDay(AppManager.getFirstDayFlag().toString())
        record.setSex(AppManager.getSex().toString())
        EventTracker.track(record)

        // 详情页声明了类型 0 时不走广告流程
        val skipAd = if (activity is DetailActivity) {
            (activity as DetailActivity).extraIds?.contains(0) ?: false
        } else {
            false
        }

        // The ad path runs only when the ad gate is open and skipAd is false. skipAd is true only
        // if the host is a DetailActivity whose extraIds contains 0; null extraIds counts as
        // false. In every other case the wallpaper is applied directly.
        if (shouldShowVideoAd() && !skipAd) {
            val eventHelper = EventHelper()
            item.beanType = when (item.wallpaperType) {
                0 -> BeanType.WALLPAPER_DYNAMIC
                1 -> BeanType.WALLPAPER_STATIC
                else -> BeanType.NONE
            }
            eventHelper.bean = item
            // 7 versus 0 lets the permission check tell an apply that came from a video ad apart
            // from a plain one.
            eventHelper.actionType = if (isVideoAd) 7 else 0
            eventHelper.beanType = when (wallpaperType) {
                0 -> CipherStrings.decodeText("")
                1 -> CipherStrings.decodeText("")
                else -> ""
            }
            eventHelper.fromPage = when (wallpaperType) {
                0 -> CipherStrings.decodeText("")
                1 -> CipherStrings.decodeText("")
                else -> ""
            }
            WallPaperModuleHelper.checkSetPermission(activity, eventHelper, object : PetResultCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    performSetWallpaper(holder, item)
                }

                override fun onFailure(result: Int) {
                    showVideoAdForSet(holder, item, isVideoAd)
                }
            })
        } else {
            performSetWallpaper(holder, item)
        }
    }

    /**
     * Charging-animation flow. It uses canShowRewardAd, which has no channel exception, marks
     * actionType 2, and ends in checkOverlayPermissionAndSetCharge either directly or after a
     * rewarded ad.
     */
    fun onChargeClick(holder: BaseViewHolder, data: WallPaperBean) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                DetailPresenter.category?.name.toString(),
                data.id.toString(),
                AppManager.getSex(),
                fromPageInfo
            )
        )
        // Example: a non-VIP user on channel 288 who still has free uses left passes
        // shouldShowVideoAd but fails this gate, so the charging animation is set without an ad.
        if (canShowRewardAd()) {
            val eventHelper = EventHelper()
            data.beanType = when (data.wallpaperType) {
                0 -> BeanType.WALLPAPER_DYNAMIC
                1 -> BeanType.WALLPAPER_STATIC
                else -> BeanType.NONE
            }
            eventHelper.bean = data
            eventHelper.actionType = 2
            eventHelper.beanType = when (wallpaperType) {
                0 -> CipherStrings.decodeText("")
                1 -> CipherStrings.decodeText("")
                else -> ""
            }
            eventHelper.fromPage = when (wallpaperType) {
                0 -> CipherStrings.decodeText("")
                1 -> CipherStrings.decodeText("")
                else -> ""
            }
            WallPaperModuleHelper.checkSetPermission(activity, eventHelper, object : PetResultCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    checkOverlayPermissionAndSetCharge(holder, data)
                }

                override fun onFailure(result: Int) {
                    showDynamicDownloadAd(holder, data)
                }
            })
        } else {
            checkOverlayPermissionAndSetCharge(holder, data)
        }
    }

    /**
     * Reports only the content id, then hands the preview to WallPaperModuleHelper together with
     * the adapter's wallpaperType.
     */
    fun onPreviewClick(holder: BaseViewHolder, data: WallPaperBean) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                contentId = data.id.toString()
            )
        )
        WallPaperModuleHelper.previewWallpaper(activity, data, wallpaperType)
    }

    /** 处理收藏 */
    fun toggleCollect(item: WallPaperBean) {
        // The report is sent before the login check, so taps from logged-out users are counted
        // too.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                DetailPresenter.category?.name.toString(),
                item.id.toString(),
                fromPage = fromPageInfo,
                contentType = CipherStrings.decodeText(if (wallpaperType == 0) "" else "")
            )
        )
        // Logged-out users get a login dialog that cannot be dismissed by touching outside it.
        // Otherwise the current collectStatus picks undo or do. The first argument 0 selects
        // collect, as opposed to 1 for like. The item's status field is not changed here.
        if (!AppManager.isLoggedIn()) {
            XPopup.Builder(activity).dismissOnTouchOutside(false)
                .asCustom(LoginDialog(activity)).show()
        } else if (item.collectStatus) {
            WallPaperModuleHelper.undoLikeOrCollect(0, item.id)
        } else {
            WallPaperModuleHelper.likeOrCollect(0, item.id)
        }
    }

    /** 处理点赞 */
    fun toggleLike(item: WallPaperBean) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                DetailPresenter.category?.name.toString(),
                item.id.toString(),
                fromPage = fromPageInfo
            )
        )
        // Unlike collect, a like also records a tracking event on the like channel, and this
        // happens before the login check as well.
        val record = EventRecord(
            item.id.toString(),
            if (wallpaperType == 0) EventSource.dynamicSource() else EventSource.staticSource(),
            StatsChannel.like()
        )
        record.setCategoryId(DetailPresenter.category?.id.toString())
        record.setFirstDay(AppManager.getFirstDayFlag().toString())
        record.setSex(AppManager.getSex().toString())
        EventTracker.track(record)
        // Same login gate as collect. The current likeStatus picks undo or do, with type 1.
        // likeStatus itself is not updated by this method.
        if (!AppManager.isLoggedIn()) {
            XPopup.Builder(activity).dismissOnTouchOutside(false)
                .asCustom(LoginDialog(activity)).show()
        } else if (item.likeStatus) {
            WallPaperModuleHelper.undoLikeOrCollect(1, item.id)
        } else {
            WallPaperModuleHelper.likeOrCollect(1, item.id)
        }
    }

    /** 渲染标签 */
    fun showTags(rvTags: RecyclerView, tagString: String?) {
        // The tag row starts invisible and stays invisible when tagString is null or when parsing
        // throws. Two marker strings are removed, the rest is split on a separator, and one
        // character is cut from each end of every piece. Any piece shorter than two characters
        // makes substring throw, and the catch then hides the whole row.
        rvTags.visibility = View.INVISIBLE
        if (tagString != null) {
            val cleaned = tagString.replace(CipherStrings.decodeText(""), "")
                .replace(CipherStrings.decodeText(""), "")
            try {
                val tags = ArrayList<String>()
                for (item in cleaned.split(CipherStrings.decodeText(""))) {
                    // 去掉每个标签首尾各一个字符
                    tags.add(item.substring(1, item.length - 1))
                }
                // split always returns at least one piece, so once the loop finishes without
                // throwing, the row is shown.
                if (tags.size > 0) {
                    rvTags.visibility = View.VISIBLE
                    // A new TagAdapter and layout manager are created on every call, replacing
                    // whatever the RecyclerView held before.
                    val tagAdapter: BaseQuickAdapter<String, BaseViewHolder> = TagAdapter()
                    val layoutManager = FlexboxLayoutManager(activity)
                    // These Flexbox constants lay the tags out in a row, wrap onto new lines, and
                    // align them to the start.
                    layoutManager.flexDirection = 0
                    layoutManager.flexWrap = 1
                    layoutManager.justifyContent = 0
                    rvTags.layoutManager = layoutManager
                    rvTags.adapter = tagAdapter
                    tagAdapter.setNewInstance(tags)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Checks two storage-style permissions before saving. While the system request is open, a hint
     * dialog is shown; it is dismissed on either outcome. On denial, a dialog offers the app
     * settings page. Returning from settings does not resume the save, so the user has to tap
     * again.
     */
    private fun checkPermissionAndSet(holder: BaseViewHolder, data: WallPaperBean) {
        if (!PermissionUtils.isGranted(CipherStrings.decodeText(""), CipherStrings.decodeText(""))) {
            PermissionHintDialog.show(context, CipherStrings.decodeText(""))
            PermissionUtils.permission(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        PermissionHintDialog.dismiss()
                        executeDownload(data, holder)
                    }

                    override fun onDenied() {
                        PermissionHintDialog.dismiss()
                        XPopup.Builder(activity)
                            .asCustom(RequestPermissionDialog(activity).withDialogCallBack(object :
                                RequestPermissionDialog.DialogCallback {
                                override fun cancelCallBack() {}

                                override fun sureCallBack() {
                                    PermissionUtils.launchAppDetailsSettings()
                                }

                                override fun exitCallback() {}
                            }))
                            .show()
                    }
                }).request()
        } else {
            executeDownload(data, holder)
        }
    }

    /**
     * The listener is shared by both save paths. onComplete and onError post to the main thread
     * before hiding the progress panel. A wallpaperType other than 0 or 1 starts nothing and shows
     * no panel.
     */
    private fun executeDownload(data: WallPaperBean, holder: BaseViewHolder) {
        val callBack = object : SaveManager.SaveListener {
            override fun onProgress(current: Int, total: Int) {
                // Writes the current percentage into the panel opened by showDownloadProgress(1)
                // in the save path.
                val progress = formatProgressPercent(current, total)
                activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress)
                    .setText(progress)
            }

            override fun onComplete() {
                runOnMain {
                    hideDownloadProgress()
                }
            }

            override fun onError() {
                runOnMain {
                    hideDownloadProgress()
                }
            }
        }

        when (wallpaperType) {
            0 -> downLoad4Dynamic(holder, data, callBack)
            1 -> downLoad4Static(holder, data, callBack)
        }
    }

    /**
     * True only when ads are enabled, the user holds none of the three VIP tiers, and either the
     * channel matches 288 or the free-use count is no longer available. Example: a non-VIP user on
     * another channel with free uses left gets false and saves or sets without an ad.
     */
    private fun shouldShowVideoAd(): Boolean {
        return AdManager.shouldShowAd() && AppManager.let {
            !it.isBasicVip() && !it.isAnnualVip() && !it.isSuperVip() &&
                (it.isChannelMatch(288) || !WallPaperModuleHelper.isFreeCountAvailable)
        }
    }

    /**
     * Dynamic items follow VideoWallpaperService.currentMode. SINGLE applies the wallpaper at
     * once. MULTICLASS first asks the user: choice 1 applies a single wallpaper, and any other
     * choice adds the item to the multiclass set. Any other mode does nothing. Static items open
     * the static setup dialog.
     */
    private fun performSetWallpaper(holder: BaseViewHolder, data: WallPaperBean) {
        when (wallpaperType) {
            0 -> {
                when (VideoWallpaperService.currentMode) {
                    WallpaperMode.SINGLE -> setSingleWallpaper(data)
                    WallpaperMode.MULTICLASS -> {
                        XPopup.Builder(context)
                            .asCustom(SetMultiWallpaperDialog(context) { _, which ->
                                if (which == 1) {
                                    setSingleWallpaper(data)
                                } else {
                                    MulticlassWallpaperSetHelper.addWallpaper(activity, data)
                                }
                            }).show()
                    }
                    else -> {}
                }
            }
            1 -> {
                WallPaperModuleHelper.showSetupStaticDialog(activity, data)
            }
        }
    }

    /**
     * If a local copy already exists, the charging animation is applied and success is handled
     * with the CHARGE_ANIM scene right away. Otherwise it downloads first with flag 1, and the
     * same two steps run in the download callback.
     */
    private fun setChargeWallpaper(data: WallPaperBean) {
        val path = WallPaperModuleHelper.getWallpaperLocalPath(activity, data)
        if (File(path).exists()) {
            ChargeManager.setWallpaper(data)
            WallPaperModuleHelper.handleSetSuccess(
                activity, SetSuccessScene.CHARGE_ANIM, data, ActivityHelper.execBeanOf(activity)
            )
        } else {
            downloadAndApply(data, 1)
        }
    }

    /**
     * A local copy starts the video wallpaper immediately. Otherwise it downloads with flag 0 and
     * starts the wallpaper only after the download succeeds.
     */
    private fun setSingleWallpaper(data: WallPaperBean) {
        val path = WallPaperModuleHelper.getWallpaperLocalPath(activity, data)
        if (File(path).exists()) {
            WallPaperModuleHelper.startVideoWallpaperWithFlag(data, activity, DetailActivity.REQUEST_VIDEO_WALLPAPER, false)
        } else {
            downloadAndApply(data, 0)
        }
    }

    /** 下载后应用：flag 0 动态壁纸，1 充电动画，2 主页装饰 */
    private fun downloadAndApply(bean: WallPaperBean, flag: Int) {
        // Type 0 selects the apply-download hint; the save path uses type 1.
        showDownloadProgress(0)
        DownloadHelper.download(
            activity,
            bean,
            object : DownloadListener2<WallPaperBean> {
                override fun onProgress(current: Int, total: Int) {
                    val progress = formatProgressPercent(current, total)
                    activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                        .findViewById<TextView>(R.id.tvDownloadProgress)
                        .setText(progress)
                }

                // The panel is hidden before any checks, so it closes even when the result is not
                // applied.
                override fun onSuccess(result: WallPaperBean) {
                    hideDownloadProgress()
                    // Requires the RecyclerView to use a LinearLayoutManager, or the cast throws.
                    // If no item is fully visible, the position is -1, getOrNull returns null, and
                    // nothing is applied.
                    val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager)
                        .findFirstCompletelyVisibleItemPosition()
                    // 检查下载完成的壁纸是否仍是当前可见项
                    val currentData = this@BaseDetailAdapter.data.getOrNull(firstVisibleItemPosition) ?: return
                    // Applies the result only if it is still the fully visible item and the
                    // activity is alive. Example: if the user swiped from item 5 to item 6 during
                    // the download, item 5's result is not applied.
                    if (result.id == currentData.id && !activity.isDestroyed) {
                        val path = WallPaperModuleHelper.getWallpaperLocalPath(activity, result)
                        // The local file is checked again after the download, so a reported
                        // success without a file applies nothing.
                        if (File(path).exists()) {
                            when (flag) {
                                0 -> {
                                    WallPaperModuleHelper.startVideoWallpaperWithFlag(
                                        result,
                                        activity,
                                        DetailActivity.REQUEST_VIDEO_WALLPAPER,
                                        false
                                    )
                                }
                                1 -> {
                                    //充电动画
                                    ChargeManager.setWallpaper(result)
                                    WallPaperModuleHelper.handleSetSuccess(
                                            activity,
                                            SetSuccessScene.CHARGE_ANIM,
                                            result,
                                            ActivityHelper.execBeanOf(activity)
                                    )
                                }
                                2 -> {
                                    //主页装饰
                                    DecorateServiceManager.saveWallpaper(activity, result)
                                    WallPaperModuleHelper.handleSetSuccess(
                                            activity,
                                            SetSuccessScene.DECORATE_WALLPAPER,
                                            result,
                                            ActivityHelper.execBeanOf(activity)
                                    )
                                }
                            }
                        }
                    }
                }

                // A failure only closes the panel; the user sees no message here.
                override fun onFailed() {
                    hideDownloadProgress()
                }
            })
    }

    /**
     * The dialog's accept action requests a forced rewarded ad into the item's flDetailVideoAd
     * frame, using a placement key chosen by wallpaperType. Only onAdRewardEarned continues to
     * performSetWallpaper. Closing, skipping or a load failure ends the flow silently, so the user
     * must tap set again. fromPage here uses PageTag descriptions, and beanType is left unset.
     */
    private fun showVideoAdForSet(holder: BaseViewHolder, data: WallPaperBean, waitDownload: Boolean) {
        val eventHelper = EventHelper()
        eventHelper.bean = data
        eventHelper.actionType = if (waitDownload) 7 else 0
        eventHelper.fromPage = if (wallpaperType == 0) PageTag.DYNAMIC_DETAIL.des
        else if (wallpaperType == 1) PageTag.STATIC_DETAIL.des
        else ""
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            eventHelper,
            object : RewardAdCallback {
                override fun onAction() {
                    AppManager.trackEvent(CipherStrings.decodeText(""), 1)
                    AdController.AdControllerBuilder(
                        CipherStrings.decodeText(if (wallpaperType == 0) "" else ""),
                        CipherStrings.decodeText(""),
                        AdType.MOTIVATIONAL
                    )
                        .withForceShow().withContainer(AdContainer().apply {
                            attach(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                        })
                        .withCallback(object : AdCallback {
                            override fun onAdLoaded() {}
                            override fun onAdClosed() {}
                            override fun onAdShown() {}
                            override fun onAdClicked() {}
                            override fun onAdFailedToLoad(error: String?) {}
                            override fun onAdRewardEarned() {
                                performSetWallpaper(holder, data)
                            }
                            override fun onAdSkipped() {}
                            override fun onAdError(error: String?) {}
                            override fun onVideoComplete() {}
                        })
                        .build()
                        .requestAd(activity)
                }
            }
        )
    }

    /**
     * Same dialog-and-rewarded-ad sequence as showVideoAdForSet, but with actionType 1. An earned
     * reward resumes the save flow through checkPermissionAndSet, which still runs its own
     * permission check.
     */
    private fun showDownloadVideoAd(holder: BaseViewHolder, data: WallPaperBean) {
        val eventHelper = EventHelper()
        eventHelper.bean = data
        eventHelper.actionType = 1
        eventHelper.fromPage = when (wallpaperType) {
            0 -> PageTag.DYNAMIC_DETAIL.des
            1 -> PageTag.STATIC_DETAIL.des
            else -> ""
        }
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            eventHelper,
            object : RewardAdCallback {
                override fun onAction() {
                    AppManager.trackEvent(CipherStrings.decodeText(""), 1)
                    AdController.AdControllerBuilder(
                        CipherStrings.decodeText(if (wallpaperType == 0) "" else ""),
                        CipherStrings.decodeText(""),
                        AdType.MOTIVATIONAL
                    )
                        .withForceShow().withContainer(AdContainer().apply {
                            attach(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                        })
                        .withCallback(object : AdCallback {
                            override fun onAdLoaded() {}
                            override fun onAdClosed() {}
                            override fun onAdShown() {}
                            override fun onAdClicked() {}
                            override fun onAdFailedToLoad(error: String?) {}
                            override fun onAdRewardEarned() {
                                checkPermissionAndSet(holder, data)
                            }
                            override fun onAdSkipped() {}
                            override fun onAdError(error: String?) {}
                            override fun onVideoComplete() {}
                        })
                        .build()
                        .requestAd(activity)
                }
            }
        )
    }

    /**
     * Picks the filled or empty like icon from the liked state alone.
     */
    fun setLikeIcon(likeBtn: ImageView, isLiked: Boolean) {
        val res = if (isLiked) R.mipmap.ic_like_yes else R.mipmap.ic_like_no
        likeBtn.setImageResource(res)
    }

    fun setCollectIcon(collectBtn: ImageView, isCollected: Boolean) {
        // One build flavor uses its own collect icon pair, and every other flavor uses the default
        // pair.
        val res = if (AppConfig3.getFlavor() == CipherStrings.decodeText("")) {
            if (isCollected) R.mipmap.fingertip_ic_collect_yes else R.mipmap.fingertip_ic_collect_no
        } else {
            if (isCollected) R.mipmap.ic_collect_yes else R.mipmap.ic_collect_no
        }
        collectBtn.setImageResource(res)
    }

    fun setCountText(countText: TextView, count: Int) {
        // At 10000 or more the count is shown in units of ten thousand with two decimals plus a
        // suffix. Example: 12345 gives 1.2345, formatted as "1.23" plus the suffix, while 9999
        // stays "9999".
        val text = if (count >= 10000) {
            "${NumberUtils.format(count / 10000.0f, 2)}${CipherStrings.decodeText("")}"
        } else {
            count.toString()
        }
        countText.text = text
    }

    fun setCountLabel(countLabel: TextView, count: Int) {
        // Same formatting as setCountText, for a second label.
        val text = if (count >= 10000) {
            "${NumberUtils.format(count / 10000.0f, 2)}${CipherStrings.decodeText("")}"
        } else {
            count.toString()
        }
        countLabel.text = text
    }

    /**
     * No-op hook that subclasses override to react to a position change.
     */
    open fun onPositionChanged(position: Int) {
    }

    /** shares the wallpaper (WeChat chat or moments) */
    fun onShareClick(holder: BaseViewHolder, data: WallPaperBean) {
        // Sharing is handed entirely to WallPaperModuleHelper along with the adapter's
        // wallpaperType.
        WallPaperModuleHelper.showShareDialog(activity, data, wallpaperType)
    }

    /** the page that holds the adapter */
    val hostContext: Context get() = activity

    /**
     * BaseQuickAdapter binds each row here; the base class forwards it to bindItem, which
     * subclasses override.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindItem(holder, item)
    }

    /** binds one wallpaper's page */
    open fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {
    }

    /** the page at position has come to rest on the screen */
    open fun onPageSelected(position: Int) {
    }

    /**
     * The superclass runs first, then onAttachCleanup, so subclasses release what they registered
     * once the list drops this adapter.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        onAttachCleanup()
    }

    /** the list has let go of the adapter: registrations end here */
    open fun onAttachCleanup() {
    }

    /**
     * No-op hook for subclasses; the base class never calls it.
     */
    open fun onEnterDummy() {
    }

    /**
     * Shows the activity-level panel, clears the old percentage, and sets a hint chosen by type: 0
     * for the apply download and 1 for saving. Any other type leaves the hint blank.
     */
    private fun showDownloadProgress(type: Int) {
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility =
            View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress).text =
            ""
        val hint = when (type) {
            0 -> CipherStrings.decodeText("")
            1 -> CipherStrings.decodeText("")
            else -> ""
        }
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint).text =
            hint
    }

    /**
     * The ratio is rounded to two decimals, multiplied by 100 and truncated. Example: 50 of 200
     * gives 0.25, then "0.25", then 25, so the result is "25%". Any exception during formatting
     * yields an empty string, which then shows as blank progress.
     */
    private fun formatProgressPercent(current: Int, total: Int): String {
        val percent = try {
            val ratio = current.toFloat() / total.toFloat()
            val formatted = NumberUtils.format(ratio, 2).toFloat()
            "${(formatted * 100).toInt()}%"
        } catch (e: Exception) {
            ""
        }
        return percent
    }

    /**
     * Hides the panel and clears both texts, so the next showDownloadProgress starts from an empty
     * state.
     */
    private fun hideDownloadProgress() {
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility =
            View.GONE
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress).text =
            ""
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint).text =
            ""
    }

    /**
     * Same as shouldShowVideoAd without the channel 288 exception: the ad gate opens only when the
     * free-use count is no longer available.
     */
    private fun canShowRewardAd(): Boolean {
        return AdManager.shouldShowAd() && AppManager.let {
            !it.isBasicVip() && !it.isAnnualVip() && !it.isSuperVip() &&
                !WallPaperModuleHelper.isFreeCountAvailable
        }
    }

    /**
     * On API 23 and above, the charging animation needs the draw-over-other-apps permission.
     * Without it, a dialog explains the need and, on confirm, records the request and asks the
     * system. Only a grant continues; a denial or closing the dialog does nothing. Below API 23 it
     * applies directly.
     */
    private fun checkOverlayPermissionAndSetCharge(holder: BaseViewHolder, data: WallPaperBean) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                setChargeWallpaper(data)
            } else {
                XPopup.Builder(activity)
                    .asCustom(RequestFloatPermissionDialog(activity, object : RequestFloatPermissionDialog.FloatPermissionCallback {
                        override fun onConfirm() {
                            FloatPermissionRecorder.record()
                            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    setChargeWallpaper(data)
                                }

                                override fun onDenied() {}
                            })
                        }
                    }))
                    .show()
            }
        } else {
            setChargeWallpaper(data)
        }
    }

    /**
     * Protected so subclasses can start the charging-animation ad flow themselves. It uses
     * actionType 2 and a fixed placement key whatever wallpaperType is. An earned reward goes back
     * through the overlay-permission check.
     */
    protected fun showDynamicDownloadAd(holder: BaseViewHolder, data: WallPaperBean) {
        val eventHelper = EventHelper()
        eventHelper.bean = data
        eventHelper.actionType = 2
        eventHelper.fromPage = when (wallpaperType) {
            0 -> PageTag.DYNAMIC_DETAIL.des
            1 -> PageTag.STATIC_DETAIL.des
            else -> ""
        }
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            eventHelper,
            object : RewardAdCallback {
                override fun onAction() {
                    AppManager.trackEvent(CipherStrings.decodeText(""), 1)
                    AdController.AdControllerBuilder(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        AdType.MOTIVATIONAL
                    )
                        .withForceShow().withContainer(AdContainer().apply {
                            attach(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                        })
                        .withCallback(object : AdCallback {
                            override fun onAdLoaded() {}
                            override fun onAdClosed() {}
                            override fun onAdShown() {}
                            override fun onAdClicked() {}
                            override fun onAdFailedToLoad(error: String?) {}
                            override fun onAdRewardEarned() {
                                checkOverlayPermissionAndSetCharge(holder, data)
                            }
                            override fun onAdSkipped() {}
                            override fun onAdError(error: String?) {}
                            override fun onVideoComplete() {}
                        })
                        .build()
                        .requestAd(activity)
                }
            }
        )
    }

    private fun downLoad4Static(holder: BaseViewHolder, data: WallPaperBean, callback: SaveManager.SaveListener) {
        // The expected gallery file name is the wallpaper id plus a suffix. The panel is shown
        // before the check, so the existing-file branch has to hide it again.
        val fileName = data.id.toString() + CipherStrings.decodeText("")
        showDownloadProgress(1)
        // The last argument 1 asks about a static image entry. If it already exists, a toast is
        // shown and the panel is closed on the main thread, and no download starts.
        if (SaveManager.existsInMediaStore(
                activity,
                fileName,
                1
            )
        ) {
            runOnMain {
                ToastUtils.showShort(CipherStrings.decodeText(""))
                hideDownloadProgress()
            }
        } else {
            SaveManager.downloadWallpaperImage(activity, data, callback)
        }
    }

    /**
     * Mirrors downLoad4Static for dynamic wallpapers. It checks the media store with type 0 and
     * saves through SaveManager.saveWallpaper, whose listener later hides the panel.
     */
    private fun downLoad4Dynamic(holder: BaseViewHolder, data: WallPaperBean, callback: SaveManager.SaveListener) {
        val fileName = data.id.toString() + CipherStrings.decodeText("")
        showDownloadProgress(1)
        if (SaveManager.existsInMediaStore(
                activity,
                fileName,
                0
            )
        ) {
            runOnMain {
                ToastUtils.showShort(CipherStrings.decodeText(""))
                hideDownloadProgress()
            }
        } else {
            SaveManager.saveWallpaper(activity, data, callback)
        }
    }
}
