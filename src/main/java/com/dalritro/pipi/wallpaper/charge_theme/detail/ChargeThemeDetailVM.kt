/*
 * Runs the flow that applies a charging animation theme from its detail screen. setChargeBean must
 * be called first: it fills the shared chargeBean and eventHelper fields, and without it
 * onClickSet returns at once. onClickSet reports the tap and checks VIP status and the bean's
 * vipFeatures. Locked themes go through an unlock dialog that leads to a reward ad or a VIP
 * dialog. Every path that proceeds ends in ensureOverlayPermission, which calls applyChargeTheme
 * only once overlay permission is granted.
 */
package com.dalritro.pipi.wallpaper.charge_theme.detail

import android.app.Activity
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.charge_theme.ChargeAnimBean
import com.dalritro.pipi.wallpaper.charge_theme.dialog_set.ChargeThemeSetDialog
import com.dalritro.pipi.wallpaper.charge_theme.dialog_set.SetType
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.sound.SoundSettingHelper
import com.dalritro.pipi.wallpaper.sound.enums.SoundType
import com.dalritro.pipi.wallpaper.sound.wp.SoundWpService
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import unnamed.ActionListener
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
import unnamed.ResultCallback5

/**
 * 充电动画详情页ViewModel
 *
 * - 管理充电动画、铃声、背景音的设置
 * - 处理设置按钮点击、VIP检测、广告解锁/VIP解锁流程
 * - 悬浮窗权限申请
 */
class ChargeThemeDetailVM : ViewModel() {

    /** 当前充电动画数据对象 */
    private var chargeBean: ChargeAnimBean? = null

    /** 事件处理工具类 */
    private var eventHelper: EventHelper? = null

    /**
     * 初始化充电动画数据
     *
     * @param bean 充电动画实体对象
     */
    fun setChargeBean(bean: ChargeAnimBean) {
        // Each call replaces both fields and creates a new EventHelper. The VIP branch of
        // onClickSet reads eventHelper with !!, so the pairing with chargeBean matters.
        chargeBean = bean
        eventHelper = EventHelper()
    }

    /**
     * Reports a charging-theme related event together with the current theme title.
     */
    fun reportThemeAction(action: String, remark: String) {
        // The third and fourth params come from the caller. The theme title falls back to an empty
        // title when no bean has been set yet.
        AnalyticsTracker.report(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), action, remark,
                themeName = chargeBean?.themeTitle ?: ""
            )
        )
    }

    /**
     * Reports a charging-theme setting outcome together with the current theme title.
     */
    fun reportThemeResult(result: String, remark: String) {
        // Built the same way as reportThemeAction. The caller's result and remark take the same
        // two positions, and the title falls back the same way.
        AnalyticsTracker.report(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), result, remark,
                themeName = chargeBean?.themeTitle ?: ""
            )
        )
    }

    /**
     * 设置按钮点击方法
     *
     * 1. 上报设置动作
     * 2. 检测VIP状态，已是VIP或无需解锁直接执行设置逻辑
     * 3. 未VIP且需要解锁：显示解锁弹窗（观看广告/解锁VIP/取消）
     */
    fun onClickSet(activity: Activity) {
        // Without a bean there is nothing to apply. This guard also keeps the later chargeBean!!
        // and eventHelper!! from throwing, since setChargeBean sets both together.
        if (chargeBean == null) return
        reportThemeResult(CipherStrings.decodeText(""), CipherStrings.decodeText(""))

        // 检测是否VIP用户
        var isVip = AppManager.isVipUser()

        // 不是VIP用户且需要解锁
        if (!isVip && chargeBean!!.vipFeatures != 0) {
            // A theme is locked only when the user is not VIP and vipFeatures is non-zero. For
            // example, vipFeatures 0, or any value for a VIP user, skips the dialog and goes
            // straight to the else branch.
            reportThemeAction("", CipherStrings.decodeText(""))

            // 显示解锁弹窗
            ChargeThemeSetDialog.show(activity, false, { setType: SetType ->
                when (setType) {
                    // Cancel only reports. The theme is not applied.
                    SetType.cancel -> {
                        reportThemeAction(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                    }
                    SetType.watchAd -> {
                        reportThemeAction(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                        // Whether the theme is applied depends on the ad callbacks inside
                        // showRewardAd.
                        showRewardAd(activity)
                    }
                    SetType.vipUnlock -> {
                        reportThemeAction(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                        // The VIP dialog reports its outcome as an integer code, defined in
                        // showVipUnlockDialog.
                        showVipUnlockDialog(activity, eventHelper!!, { dialogResult ->
                            when (dialogResult) {
                                // Codes 1 (onSuccess) and 3 (onCancel) continue to the permission
                                // step. Codes 2 (onClose) and 4 (onFail) stop here.
                                1, 3 -> ensureOverlayPermission(activity)
                            }
                        })
                    }
                }
            })
        } else {
            // Unlocked or VIP: no dialog or ad is needed.
            ensureOverlayPermission(activity)
        }
    }

    /**
     * 确保悬浮窗权限（充电动画设置必须权限）
     *
     * @param context 上下文
     */
    private fun ensureOverlayPermission(context: Context) {
        // Overlay permission is a precondition for applying. If it is already granted, the theme
        // is applied right away. Otherwise it is applied only from onGranted.
        if (!PermissionUtils.isGrantedDrawOverlays()) {
            // 显示悬浮窗权限弹窗
            XPopup.Builder(context)
                .asCustom(RequestFloatPermissionDialog(context, object : RequestFloatPermissionDialog.FloatPermissionCallback {
                    // Only confirmation is handled here. If the dialog is dismissed another way,
                    // nothing is applied.
                    override fun onConfirm() {
                        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                // 授权成功，执行充电动画设置
                                chargeBean?.let { applyChargeTheme(context, it) }
                            }
                            override fun onDenied() {
                                // On denial a toast is shown and the theme stays unapplied.
                                ToastUtils.showShort(CipherStrings.decodeText(""))
                            }
                        })
                    }
                }))
                .show()
        } else {
            // 已授权，直接执行
            chargeBean?.let { applyChargeTheme(context, it) }
        }
    }

    /**
     * 应用充电动画主题（开启充电动画+铃声+背景音）
     *
     * 1. 开启充电动画
     * 2. 设置充电铃声
     * 3. 启动/切换充电背景音
     */
    private fun applyChargeTheme(context: Context, bean: ChargeAnimBean) {
        // 1. 开启充电动画
        ChargeManager.applyLottie(bean)

        // 2. 设置充电铃声
        val resourceUrl = bean.tone?.resourceUrl.orEmpty()
        // A null tone or an empty resourceUrl skips the ringtone step, and the later steps still
        // run.
        if (resourceUrl.isNotEmpty()) {
            SoundSettingHelper.setSoundByType(
                context, SoundType.charging,
                resourceUrl, null, object : ResultCallback5 {
                    // The result is ignored, so the completion toast below appears even if setting
                    // the sound fails.
                    override fun onResult(success: Boolean, message: String) {
                        // 设置结果无需处理
                    }
                }
            )
        }

        // 3. 启动/切换充电背景音
        val bgUrl = bean.bgUrl
        // A null or empty bgUrl skips the background step entirely.
        if (!bgUrl.isNullOrEmpty()) {
            // If this app's sound wallpaper is already running, only the image is cached.
            // Otherwise the image is cached and the wallpaper is set.
            if (isSoundWallpaperActive(context)) {
                SoundWpService.cacheImageToPrivateDir(context, bgUrl)
            } else {
                SoundWpService.cacheImageAndSetWallpaper(context, bgUrl)
            }
        }

        // 上报设置完成
        reportThemeAction(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        // Shown as soon as the calls above return, without waiting for their results.
        ToastUtils.showShort(CipherStrings.decodeText(""))
    }

    /**
     * 显示VIP解锁弹窗，弹窗处理结果通过回调返回
     *
     * @param activity 页面
     * @param eventHelper 事件处理工具类
     * @param onResult 弹窗处理结果回调
     */
    private fun showVipUnlockDialog(activity: Activity, eventHelper: EventHelper, onResult: (Int) -> Unit) {
        // Back press is disabled, so the dialog ends through one of the listener callbacks below.
        XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .asCustom(NewOpenVipDialog.Builder(activity).apply {
                setEventHelper(eventHelper)
                setActionListener(object : ActionListener{
                    override fun onSuccess() {
                        // Success maps to 1.
                        onResult.invoke(1)
                    }

                    override fun onCancel() {
                        // Cancel maps to 3.
                        onResult.invoke(3)
                    }

                    override fun onFail() {
                        // Failure maps to 4.
                        onResult.invoke(4)
                    }

                    override fun onClose() {
                        // Close maps to 2.
                        onResult.invoke(2)
                    }
                })
            }.build())
            .show()
    }

    /**
     * 显示激励广告
     *
     * - 请求广告
     * - 广告加载成功后：确保悬浮窗权限 → 应用充电动画
     * - 广告加载失败：刷新用户信息
     */
    private fun showRewardAd(activity: Activity) {
        // Records the reward-ad request with a count of 1 before the controller is built.
        AppManager.trackEvent(CipherStrings.decodeText(""), 1)

        // 创建激励广告控制器
        val adController = AdController.AdControllerBuilder(
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(""),
            AdType.MOTIVATIONAL
        ).withForceShow().withCallback(object : AdCallback2() {
            // The theme path starts as soon as the ad loads, before the ad is closed.
            override fun onAdLoaded(ad: AdController) {
                // 广告加载完成
                AnalyticsTracker.report(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""), chargeBean?.themeTitle ?: ""
                    )
                )
                // 确保悬浮窗权限并应用
                ensureOverlayPermission(activity)
            }

            // Closing only reports. Applying has already started from onAdLoaded.
            override fun onAdClosed(ad: AdController) {
                // 广告关闭
                AnalyticsTracker.report(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""), CipherStrings.decodeText(""), "",
                        CipherStrings.decodeText(""), chargeBean?.themeTitle ?: ""
                    )
                )
            }

            // A load failure only removes the progress overlay. Nothing is applied and no message
            // is shown.
            override fun onAdFailed(ad: AdController) {
                // 广告加载失败：关闭加载浮层
                AppManager.dismissProgressBar()
            }
            // An error also removes the overlay and shows a toast. The theme is not applied.
            override fun onAdError(ad: AdController) {
                AppManager.dismissProgressBar()
                ToastUtils.showShort(CipherStrings.decodeText(""))
            }
        }).build()

        // 请求广告
        adController.requestAd(activity)
    }

    /**
     * 当前动态壁纸是否为本应用的音频壁纸
     */
    private fun isSoundWallpaperActive(context: Context): Boolean {
        // Returns true only when the live wallpaper belongs to this package and its service class
        // is SoundWpService.
        val wallpaperManager = WallpaperManager.getInstance(context)
        if (wallpaperManager != null) {
            // With a static wallpaper the info is null, so the result is false.
            val wallpaperInfo: WallpaperInfo? = wallpaperManager.wallpaperInfo
            if (wallpaperInfo != null
                && TextUtils.equals(context.packageName, wallpaperInfo.packageName)
                && TextUtils.equals(wallpaperInfo.serviceName, SoundWpService::class.java.name)
            ) {
                return true
            }
        }
        return false
    }
}
