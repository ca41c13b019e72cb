/*
 * Runs the full-screen VIP purchase page that is opened at launch. The page lets the user pick a
 * product and pay, or leave through a retention step that may show an ad before going to the main
 * page. A product click records an analytics event, may require login first, and then builds
 * PayArgs for PayManager. Leaving goes through presenter, then handleBack, then
 * showAdWithCallback, and the callback finally finishes the page and opens MainActivity. The
 * exiting and navigatedToMain flags keep the exit flow and the navigation from running twice.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.CipherStrings
import unnamed.ConsentGate
import com.lxj.xpopup.XPopup
import unnamed.PayArgs
import unnamed.PetResultCallback
import unnamed.RecyclerViewHelper
import unnamed.AnalyticsTracker
import unnamed.Detain4ClickBackHelper
import unnamed.VipDetainView

class GrantVipForLaunchAct : BaseVipActivity(), VipDetainView {

    companion object {
        /** 保存埋点信息并打开本页面 */
        fun start(context: Context, helper: EventHelper) {
            // The helper must be stored before the activity starts, because onStart, initData and
            // the payment code read it from helperHolder.
            helperHolder.helper = helper
            context.startActivity(Intent(context, GrantVipForLaunchAct::class.java))
        }
    }

    /** 标记是否已经准备跳转主页，防止重复跳转 */
    private var navigatedToMain = false

    /** 标记是否已经开始退出流程，防止重复进入退出逻辑 */
    private var exiting = false

    /** 处理返回挽留与开通点击 */
    var presenter = Detain4ClickBackHelper(this)

    /**
     * The same instance is used for preparing payment, is passed into PayArgs, and is released in
     * onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)

    /** 跳转到主页面，确保只跳转一次 */
    private fun goToMain() {
        if (!navigatedToMain) {
            navigatedToMain = true
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /** 显示加载浮层，并在 1 秒后关闭当前 Activity */
    private fun exitAfterDelay() {
        AppManager
            .showProgressBar(CipherStrings.decodeText(""), context = this)

        // Because the delayed call goes to the overridden onBackPressed, it still passes through
        // presenter unless exiting has already been set.
        Handler(Looper.getMainLooper()).postDelayed({
            AppManager.dismissProgressBar(this)
            onBackPressed()
        }, 1000L)
    }

    /**
     * Requests the ad slot at init with no callback; showAdWithCallback requests the same slot
     * again when the user leaves.
     */
    private fun showAd() {
        // 请求 AD_11003 广告位
        AdController.AdControllerBuilder(AdTag.AD_11003)
            .build()
            .requestAd(this)
    }

    /** 发起购买 */
    private fun startPayment(bean: VipProductBean) {
        // The pay type is read from the view at click time, so it follows whatever the user has
        // selected at that moment.
        val payType = findViewById<VipProductView>(R.id.vipProductView).payType
        Tag.logAndToast("${CipherStrings.decodeText("")}${payType.des}")
        // 提交订单事件埋点
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                deserveClicks = CipherStrings.decodeText(""),
                enterFullscreenVIP = CipherStrings.decodeText(""),
                closeEnterMainPage = CipherStrings.decodeText(""),
                pageClickEvent = CipherStrings.decodeText(""),
                buyProduct = bean.showGoodsName.toString(),
                payType = payType.code,
                ifTrueRight = helperHolder.helper?.fromPage ?: ""
            )
        )
        // Only auto-renew products get the Alipay preparation step before PayManager starts.
        if (PayManager.isAutoRenewProduct(bean)) {
            // 预先准备支付宝支付
            aliPayHelper.preparePayment(bean)
        }
        PayArgs(this, bean)
            .apply {
                setResultCallback(object : PetResultCallback<Int, Int> {
                    override fun onSuccess(errorCode: Int) {
                        // A successful payment closes the page through closeActivity. A failure
                        // leaves the page open so the user can retry.
                        closeActivity(0)
                    }

                    override fun onFailure(errorCode: Int) {
                    }

                })
                setPayType(payType)
                val helper = helperHolder.helper
                // The pay mode is written onto the shared helper before that helper is passed to
                // PayArgs, so later events carry the chosen type.
                helper?.payMode = payType
                setEventHelper(helper)
                setAliPayHelper(aliPayHelper)
                // Passes the agreement checkbox so the payment flow can check it.
                setAgreeBox(findViewById<VipProductView>(R.id.vipProductView).findViewById<CheckBox>(R.id.cbAgree))
            }
            .also { PayManager.startPay(it) }
    }

    /**
     * Only hides the progress overlay that showAdWithCallback shows; it does not finish anything
     * itself.
     */
    private fun exitApp() {
        AppManager.dismissProgressBar(this)
    }

    private fun showRetainDialog(selected: VipProductBean) {
        // The first dialog callback does nothing, and the second starts payment with the product
        // the dialog returns.
        XPopup.Builder(this)
            .asCustom(RetainVipDialog(this,
                selected,
                { },
                { startPayment(it) })
            )
            .show()
    }

    private fun handleBack() {
        // 若已开始退出流程，不再执行关闭流程
        if (exiting) return
        // The flag is set before the ad request, so back presses made while the ad loads or shows
        // are ignored by both this method and onBackPressed.
        exiting = true

        AnalyticsTracker.track2(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                deserveClicks = CipherStrings.decodeText(""),
                enterFullscreenVIP = CipherStrings.decodeText(""),
                closeEnterMainPage = CipherStrings.decodeText(""),
                pageClickEvent = CipherStrings.decodeText(""),
                ifTrueRight = helperHolder.helper?.fromPage ?: ""
            )
        )

        //先加载广告，如果有广告，展示广告，没广告，直接关闭
        showAdWithCallback {
            try {
                // Calls the base back handling directly, which skips the retention logic in the
                // override, and then opens the main page.
                super.onBackPressed()
                // 跳转到主页面
                goToMain()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        // 若已开始退出流程，不再执行关闭流程
        if (exiting) return

        // The presenter decides the scene. CLOSE starts the exit flow, PAY_SUCCESSFUL closes as
        // after a purchase, and any other scene keeps the page open.
        presenter.handleBack(helperHolder.helper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> handleBack()
                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    closeActivity(0)
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses a safe call on the view lookup before releasing the product view.
        findViewById<VipProductView>(R.id.vipProductView)?.release()
        aliPayHelper.release()
    }

    override fun onStart() {
        // Runs every time the page becomes visible, including after returning from a payment
        // screen, so the exposure event can fire more than once.
        super.onStart()
        // 页面展示埋点
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                deserveClicks = CipherStrings.decodeText(""),
                enterFullscreenVIP = CipherStrings.decodeText(""),
                pageClickEvent = CipherStrings.decodeText(""),
                ifTrueRight = helperHolder.helper?.fromPage ?: ""
            )
        )
    }

    override fun initData() {
        super.initData()
        showAd()
        aliPayHelper.setEventHelper(helperHolder.helper)
        // When the Alipay helper finishes, the page leaves the same way as after an ad, by calling
        // base back handling and then goToMain.
        aliPayHelper.setOnFinish {
            super.onBackPressed()
            // 跳转到主页面
            goToMain()
        }
    }

    fun showAdWithCallback(callback: () -> Unit) {
        // The overlay stays up until one of the terminal ad callbacks calls exitApp.
        AppManager.showProgressBar(CipherStrings.decodeText(""), context = this)

        AdController.AdControllerBuilder(AdTag.AD_11003)
            .withCallback(object : AdCallback2() {

                // Failure, dismissal, timeout and error all hide the overlay and run the callback,
                // so the exit continues whether or not an ad was shown.
                override fun onAdFailed(controller: AdController) {
                    exitApp()
                    callback()
                }

                // 广告成功展示
                override fun onAdShown(ad: AdController) {
                    // A new container is attached to flLaunch4Ad and its parent llLaunchAd is made
                    // visible before the ad renders into it.
                    val container = AdContainer()
                    container.attachTo(findViewById<FrameLayout>(R.id.flLaunch4Ad))
                    findViewById<LinearLayout>(R.id.llLaunchAd)?.visibility = View.VISIBLE

                    ad.show(this@GrantVipForLaunchAct, container)
                }

                override fun onAdDismissed(controller: AdController) {
                    exitApp()
                    callback()
                }

                override fun onAdTimeout(controller: AdController) {
                    exitApp()
                    callback()
                }

                override fun onAdError(controller: AdController) {
                    exitApp()
                    callback()
                }

                // A click only hides the overlay. The exit callback waits for onAdDismissed.
                override fun onAdClicked(controller: AdController) {
                    exitApp()
                }
            })
            .build()
            .requestAd(this)

    }

    override fun initView() {
        super.initView()
        // Sets the product panel to its launch-page scene.
        findViewById<VipProductView>(R.id.vipProductView).setScene(VipProductView.Scene.LAUNCH_VIP)
    }

    override fun bindListeners() {
        super.bindListeners()
        // The close icon goes through onBackPressed, so it gets the same retention handling as the
        // system back key.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }

        // Resets the presenter on each product click before recording the event and starting
        // payment.
        findViewById<VipProductView>(R.id.vipProductView).setOpenVipCallback { bean ->
            //面板点击事件
            presenter.reset()

            // 提交订单事件埋点
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                    deserveClicks = CipherStrings.decodeText(""),
                    enterFullscreenVIP = CipherStrings.decodeText(""),
                    closeEnterMainPage = CipherStrings.decodeText(""),
                    pageClickEvent = CipherStrings.decodeText(""),
                    buyProduct = bean.showGoodsName.toString(),
                    payType = findViewById<VipProductView>(R.id.vipProductView).payType.code,
                    ifTrueRight = helperHolder.helper?.fromPage ?: ""
                )
            )

            // 满足条件且没有用户信息时先弹出登录框，否则直接发起购买
            if (ConsentGate.needsAgreement() && !AppManager.hasUserInfo()) {
                // The login dialog cannot be closed with the back key, and payment starts only
                // from its success callback.
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .asCustom(
                        LoginDialog(this)
                            .withLoginSuccessCallBack { startPayment(bean) }
                    )
                    .show()
            } else {
                // 发起购买
                startPayment(bean)
            }
        }
    }

    override fun closeActivity(i: Int) {
        // Clears RecyclerViewHelper and dismisses any recorded guide dialog before the delayed
        // close starts.
        RecyclerViewHelper.clearAll()
        // 关闭已记录的弹窗
        WallPaperModuleHelper.getShowGuideFlag()?.get()?.dismiss()
        exitAfterDelay()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_for_launch
    }
}
