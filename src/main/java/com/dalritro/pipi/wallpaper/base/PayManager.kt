/*
 * Runs the app's VIP purchase flow as a process-wide singleton: it fetches product lists, chooses
 * a purchase path for each product and pay type, shows result dialogs and reports events to the
 * backend. startPay is the entry point. It sends ordinary products to payByProduct and auto-renew
 * products through agreement dialogs to dispatchPayByType, whose queryRenew success stores
 * pendingCallback. checkOrder4Ali later reads that stored order reference to confirm the payment.
 * selectedBean, singleProduct, fromPageTag, groupId, pendingCallback and payInProgress are shared
 * mutable state that any caller can set or read. The countdown writes to listener from the Timer's
 * own thread.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.yao.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.ABTestManager
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.ErrorInfo2
import unnamed.FullScreenAdLifecycle
import unnamed.HttpRequester
import unnamed.PayArgs
import unnamed.PetResultCallback
import com.lxj.xpopup.XPopup
import unnamed.CipherStrings
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * 支付管理类
 */
object PayManager {

    /**
     * Receives countdown ticks from startCountdown: resultStatus carries the minutes part and
     * resultInfo the seconds part of the remaining time.
     */
    interface PayCallback {

        fun onPayResult(resultStatus: String, resultInfo: String)
    }

    /**
     * Main-looper handler used only to queue delayed empty messages after a successful purchase;
     * clearHandler drops any still pending.
     */
    private val postLoginHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Single listener slot; setListener replaces any previous callback, and only the latest one
     * receives countdown ticks.
     */
    private var listener: PayCallback? = null

    /**
     * First product of one product group, set by getVipProduct4SinglePay or by callers through
     * setSelectedBean.
     */
    private var selectedBean: VipProductBean? = null

    /**
     * 单次支付商品
     */
    private var singleProduct: VipProductBean? = null

    /**
     * Set by initSupportDialogInfo from the first product's showGoodsName, or by callers through
     * setFromPageTag.
     */
    private var fromPageTag: String = ""

    /**
     * 倒计时：秒
     */
    private var countdownSeconds: Int = 0

    /**
     * Holds the running countdown Timer so that a restart can cancel the previous one before
     * creating a new one.
     */
    private var countdownTimer: Timer? = null

    /**
     * 签约请求返回的结果
     */
    private var pendingCallback: FunctionInnerBuy.JsonCallback? = null

    /**
     * 是否需要展示倒计时
     */
    private fun shouldShowPayPrompt(): Boolean {
        // A persisted boolean in SPUtils, default false; the prompt is due only while the flag is
        // unset, so after markPayPromptShown it never shows again, even across launches.
        val isPayPrompt =
            SPUtils.getInstance().getBoolean(CipherStrings.decodeText(""), false)
        return !isPayPrompt
    }

    /**
     * 记录已展示过倒计时
     */
    private fun markPayPromptShown() {
        // Called by startCountdown before scheduling, so the flag is stored even if the countdown
        // never finishes.
        SPUtils.getInstance().put(CipherStrings.decodeText(""), true)
    }

    /**
     * 是否正在支付中
     */
    private var payInProgress = false

    /**
     * Becomes true when a renew query returns (onBuyStarted, wxPay); in this file it goes back to
     * false only through setPayInProgress.
     */
    fun isPayInProgress(): Boolean {
        return payInProgress
    }

    fun setPayInProgress(inProgress: Boolean) {
        payInProgress = inProgress
    }

    /**
     * 根据分组ID，获取商品列表
     */
    fun getProductListByGroup(
        loopId: String,
        failedInvoker: () -> Unit = {},
        succeedInvoker: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        // The group id is the only request field; on success the whole list goes to
        // succeedInvoker, and on failure the error is dropped and failedInvoker runs.
        val json = JSONObject().apply {
            put(CipherStrings.decodeText(""), loopId)
        }
        HttpRequester().getProductListByGroup(json, object : PetResultCallback<ArrayList<VipProductBean>, Any?> {
            override fun onSuccess(result: ArrayList<VipProductBean>) {
                succeedInvoker.invoke(result)
            }

            override fun onFailure(error: Any?) {
                failedInvoker.invoke()
            }
        })
    }

    /**
     * 获取商品列表
     */
    fun getVipProductList(
        failedInvoker: () -> Unit = {},
        succeedInvoker: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val json = JSONObject()
        // The extra installed-app flag is sent only in Iaa mode; otherwise the request body is an
        // empty JSON object.
        if (AppManager.isIaaMode()) {
            json.put(CipherStrings.decodeText(""), isAliInstalled())
        }
        HttpRequester().getProductList(json, object : PetResultCallback<ArrayList<VipProductBean>, Any?> {
            override fun onSuccess(result: ArrayList<VipProductBean>) {
                succeedInvoker.invoke(result)
            }

            override fun onFailure(error: Any?) {
                failedInvoker.invoke()
            }
        })
    }

    /**
     * 获取两个分组的单次支付商品
     */
    fun getVipProduct4SinglePay() {
        // Two independent requests whose completion order is not fixed; an empty list leaves the
        // existing selectedBean or singleProduct unchanged.
        getProductListByGroup(CipherStrings.decodeText(""), succeedInvoker = { list ->
            if (list.size > 0) {
                setSelectedBean(list[0])
            }
        })
        getProductListByGroup(CipherStrings.decodeText(""), succeedInvoker = { list ->
            if (list.size > 0) {
                setSingleProduct(list[0])
            }
        })
    }

    fun setSelectedBean(bean: VipProductBean?) {
        selectedBean = bean
    }

    fun getSelectedBean(): VipProductBean? {
        return selectedBean
    }

    fun setFromPageTag(fromPageTag: String) {
        PayManager.fromPageTag = fromPageTag
    }

    fun getFromPageTag(): String {
        return fromPageTag
    }

    fun setGroupId(id: String) {
        groupId = id
    }

    fun getGroupId(): String {
        return groupId
    }

    /**
     * 清空Handler中所有的信息
     */
    fun clearHandler() {
        // Passing null removes every pending message and callback queued on this handler,
        // including the delayed what=4096 messages posted after purchases.
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Set by initSupportDialogInfo from the first product's showAmount, or by callers through
     * setGroupId.
     */
    private var groupId: String = ""

    /**
     * 是否安装了支付宝
     */
    fun isAliInstalled(): Boolean {
        val isInstalled = AppUtils.isAppInstalled(CipherStrings.decodeText(""))
        return isInstalled
    }

    fun getSingleProduct(): VipProductBean? {
        return singleProduct
    }

    fun setSingleProduct(bean: VipProductBean?) {
        singleProduct = bean
    }

    fun getAgreeProxyText(): String {
        // Picks one of two decoded texts according to whether the user falls in variant 0 of the
        // CHECK_IS_AGREE_PROXY test.
        return if (ABTestManager.isMarked(ABType.CHECK_IS_AGREE_PROXY, 0)) {
            CipherStrings.decodeText("")
        } else {
            CipherStrings.decodeText("")
        }
    }

    /**
     * 设置计时器时间
     */
    fun setCountdownSeconds(second: Int) {
        countdownSeconds = second
    }

    /**
     * 获取计时器时间
     */
    fun getCountdownSeconds(): Int {
        return countdownSeconds
    }

    /**
     * 清空后重新获取商品列表
     */
    fun initSupportDialogInfo() {
        // Both values are cleared before the request, so if the list is empty or the request fails
        // they stay empty instead of keeping older values.
        fromPageTag = ""
        groupId = ""
        getVipProductList(succeedInvoker = { list ->
            if (list.size > 0) {
                setFromPageTag(list[0].showGoodsName ?: "")
                setGroupId(list[0].showAmount ?: "")
            }
        })
    }

    fun setListener(callback: PayCallback) {
        this.listener = callback
        // 首次时开始倒计时
        if (shouldShowPayPrompt()) {
            countdownSeconds = 1800
            startCountdown()
        }
    }

    private fun startCountdown() {
        markPayPromptShown()
        // Cancels any earlier timer so two tasks never decrement countdownSeconds at the same
        // time.
        countdownTimer?.cancel()
        countdownTimer = Timer()
        countdownTimer?.schedule(
            object : TimerTask() {
                override fun run() {
                    // The first tick runs at once (delay 0): 1800 becomes 1799 and reports minutes
                    // 29, seconds 59. When the value is already 0, the timer is cancelled, but
                    // that tick still reports 0.
                    if (countdownSeconds > 0) {
                        countdownSeconds--
                    } else {
                        countdownTimer?.cancel()
                    }
                    // Runs on the Timer thread rather than the main thread, so a listener that
                    // touches views must switch threads itself.
                    listener?.onPayResult(formatMinutes(countdownSeconds), formatSeconds(countdownSeconds))
                }
            }, 0L, 1000L
        )
    }

    /**
     * 格式化时间
     */
    private fun formatDuration(duration: Int): String {
        // Splits the duration into whole minutes and leftover seconds, e.g. 125 gives 2 and 5;
        // each part below 10 gets a decoded prefix, and the two parts are joined with a colon.
        val m = duration / 60
        val timeString = if (m < 10) CipherStrings.decodeText("") + m else m.toString()
        val s = duration % 60
        return timeString + ":" + (if (s < 10) CipherStrings.decodeText("") + s else s.toString())
    }

    /**
     * 格式化秒
     */
    private fun formatSeconds(seconds: Int): String {
        // Takes a total count of seconds and keeps only the remainder within the minute: 1799
        // gives 59, 65 gives 5 with a decoded prefix.
        val s = seconds % 60
        return if (s < 10) CipherStrings.decodeText("") + s else s.toString()
    }

    /**
     * 格式化分钟
     */
    private fun formatMinutes(minutes: Int): String {
        // The parameter is a total count of seconds, not minutes: 1799 / 60 gives 29, and 540
        // gives 9 with a decoded prefix.
        val m = minutes / 60
        return if (m < 10) CipherStrings.decodeText("") + m else m.toString()
    }

    /**
     * 开始支付
     */
    fun startPay(d: PayArgs) {
        val bean = d.bean
        val helper = d.helper
        // 校验Eventhelper
        if (helper != null) {
            // Fills a blank eventName or activityType with a default before any tracking call
            // reads them; the helper object is changed in place.
            if (TextUtils.isEmpty(helper.eventName ?: "")) {
                helper.eventName = CipherStrings.decodeText("")
            }
            if (TextUtils.isEmpty(helper.activityType ?: "")) {
                helper.activityType = CipherStrings.decodeText("")
            }
        }
        requestProductInfo()
        FullScreenAdLifecycle.markAdReady()
        Tag.log(CipherStrings.decodeText("") + d.payType.des)
        // For PayType.ALI, payment stops with a toast when the required app is missing, so neither
        // purchase path is tried.
        if (d.payType == PayType.ALI && !AppUtils.isAppInstalled(CipherStrings.decodeText(""))) {     // 检测是否安装了支付宝
            ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }
        FullScreenAdLifecycle.markAdReady()

        // Ordinary products go straight to payByProduct. For auto-renew products paid with ALI,
        // test variant 0 or no variant shows the agreement dialog, variant 1 checks only the
        // checkbox, and variant 2 dispatches at once. Other pay types always dispatch directly.
        if (!isAutoRenewProduct(bean)) { // 普通商品
            payByProduct(d)
        } else {    // 可持续订阅商品
            if (d.payType == PayType.ALI) {
                if (ABTestManager.isMarked(ABType.CHECK_IS_AGREE_PROXY, 0)) {
                    checkAgreeProxyForAutoSkip(d)
                } else if (ABTestManager.isMarked(ABType.CHECK_IS_AGREE_PROXY, 1)) {
                    checkAgreeProxyForAuto(d)
                } else if (ABTestManager.isMarked(ABType.CHECK_IS_AGREE_PROXY, 2)) {
                    dispatchPayByType(d)
                } else {
                    checkAgreeProxyForAutoSkip(d)
                }
            } else {
                dispatchPayByType(d)
            }
        }
    }

    private fun requestProductInfo() {
        // Fire-and-forget event report with two fixed fields; the result is ignored either way.
        val json = JSONObject().apply {
            put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            put(CipherStrings.decodeText(""), 1)
        }
        HttpRequester().reportEvent(json, object : PetResultCallback<Any?, Any?> {
            override fun onSuccess(result: Any?) {
            }

            override fun onFailure(error: Any?) {
            }
        })
    }

    /**
     * 支付，失败时可弹出挽留弹窗
     */
    private fun pay(payArg: PayArgs) {
        // Fields are copied into locals first, but the callbacks below also write back to
        // payArg.autoRenew, so a retry sees the updated flag.
        val activity = payArg.activity
        var payType = payArg.payType
        var vipProductBean = payArg.bean
        var eventHelper = payArg.helper
        var commonCallBack = payArg.callback
        var autoRenew = payArg.autoRenew
        AppConfig.getInnerBuy()?.pay(
            activity, payType.code,
            buildBuyRequest(payArg), { buyCallback ->
                Tag.log(CipherStrings.decodeText("") + buyCallback.url)
                // Tracks the successful purchase with the helper's event data, falling back to
                // empty strings when the helper or its fields are null.
                AnalyticsTracker.track2(
                    eventHelper?.eventName ?: "",
                    AnalyticsTracker.buildJson(
                        eventHelper?.activityType ?: "",
                        CipherStrings.decodeText(""),
                        clickType = CipherStrings.decodeText(""),
                        goodsName = vipProductBean.showGoodsName ?: "",
                        execId = eventHelper?.bean?.execId ?: "",
                        payType = payType.code,
                        payScene = eventHelper?.payScene?.info ?: "",
                        fromPage = eventHelper?.fromPage ?: ""
                    )
                )
                reportPayEvent(vipProductBean)
                postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                // The follow-up renewal check runs only once per PayArgs, because autoRenew is
                // cleared first. If the server reports the renewal active, the normal success
                // dialog shows; otherwise requestAutoRenewalInfo decides between offering to open
                // renewal and showing the renewal success dialog.
                if (isAutoRenewProduct(vipProductBean) && autoRenew && !AppManager.isFeatureDisabled()) {
                    payArg.autoRenew = false
                    checkAutoRenewalStatus(vipProductBean, {
                        Tag.log(CipherStrings.decodeText(""))
                        showPaySuccessfulDialog(payArg) {
                            commonCallBack?.onSuccess(0)
                        }
                    }, {
                        Tag.log(CipherStrings.decodeText(""))
                        requestAutoRenewalInfo(payArg)
                    })
                } else {
                    showPaySuccessfulDialog(payArg) {
                        commonCallBack?.onSuccess(0)
                    }
                }
            }, { errorInfo ->
                Tag.log(CipherStrings.decodeText(""))
                // On a first failure with autoRenew set, the flag is cleared and the user sees
                // either the detain flow or the failed dialog. In the failed dialog, choice 0
                // reports failure code 4 and choice 1 retries pay. Because the flag is now false,
                // a second failure takes the toast branch with code 3.
                if (autoRenew) {
                    payArg.autoRenew = false
                    if (isAliInstalled() && !AppManager.isFeatureDisabled()) {
                        payArg.helper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                        detainUser(payArg)
                    } else {
                        showPayFailedDialog(payArg) { type ->
                            when (type) {
                                0 -> commonCallBack?.onFailure(4)
                                1 -> pay(payArg)
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(CipherStrings.decodeText("") + errorInfo.message)
                    commonCallBack?.onFailure(3)
                }
            })
    }

    private fun payDirectly(d: PayArgs) {
        pay(d)
    }

    /**
     * 非自动续订的支付
     */
    private fun payByProduct(d: PayArgs) {
        // goodsId is worked out before the purchase so that reportPayOrder can send it together
        // with the order reference from buyCallback.url.
        var bean = d.bean
        val activity = d.activity
        val payType = d.payType
        var helper = d.helper
        var autoRenew = d.autoRenew
        var callback = d.callback
        var goodsId = getPayGoodsId(bean)
        AppConfig.getInnerBuy()?.pay(
            activity, payType.code,
            buildBuyRequest(d), { buyCallback ->
                Tag.log(CipherStrings.decodeText("") + buyCallback.url)
                AnalyticsTracker.track2(
                    helper?.eventName ?: "",
                    AnalyticsTracker.buildJson(
                        helper?.activityType ?: "",
                        CipherStrings.decodeText(""),
                        clickType = CipherStrings.decodeText(""),
                        goodsName = bean.showGoodsName ?: "",
                        execId = helper?.bean?.execId ?: "",
                        payScene = helper?.payScene?.info ?: "",
                        fromPage = helper?.fromPage ?: ""
                    )
                )
                reportPayEvent(bean)
                postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                // The order is reported only after the success dialog's action fires, and the
                // caller's onSuccess(0) follows it.
                showPaySuccessfulDialog(d) {
                    reportPayOrder(buyCallback.url, goodsId, helper?.fromPage)
                    callback?.onSuccess(0)
                }
            }, { errorInfo ->
                if (autoRenew) {
                    showPayFailedDialog(d) { type ->
                        when (type) {
                            0 -> callback?.onFailure(4)
                            1 -> {
                                d.autoRenew = false
                                payByProduct(d)
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(CipherStrings.decodeText("") + errorInfo.message)
                    callback?.onFailure(3)
                }
            })
    }

    /**
     * 获取支付商品ID
     * 如果有优惠商品，支付优惠商品，没有支付展示商品
     */
    private fun getPayGoodsId(bean: VipProductBean): String? {
        // A product with discounts A and B pays with A's actualGoodsId; with a null or empty
        // discount list it pays with showGoodsId.
        val discountList = bean.discountList
        return if (discountList != null && discountList.size > 0) {
            discountList[0].actualGoodsId
        } else {
            bean.showGoodsId
        }
    }

    /**
     * 用户同意代理协议检测，自动续订商品
     */
    fun checkAgreeProxyForAuto(d: PayArgs) {
        val activity = d.activity
        var needCheckBox = d.checkBox
        // A null checkbox counts as agreement. When a checkbox is present but unchecked, a
        // confirmation dialog shows, and continuing ticks the box and then dispatches.
        if (needCheckBox != null && !needCheckBox.isChecked) {
            XPopup.Builder(activity)
                .asCustom(MakeSureAgree4PayDialog(activity) {
                    // 点击继续支付按钮
                    needCheckBox?.isChecked = true
                    dispatchPayByType(d)
                }).show()
        } else {
            dispatchPayByType(d)
        }
    }

    /**
     * 展示自动续订协议弹窗
     */
    private fun checkAgreeProxyForAutoSkip(d: PayArgs) {
        // The dialog cannot be dismissed with Back; payment proceeds only through its confirm
        // action.
        val dialog = AutoRenewalProxyDialog(d) {
            dispatchPayByType(d)
        }
        XPopup.Builder(d.activity)
            .dismissOnBackPressed(false)
            .asCustom(dialog).show()
    }

    /**
     * 根据商品签约类型，支付方式，分发支付
     */
    private fun dispatchPayByType(d: PayArgs) {
        val bean = d.bean
        // signType 1 starts a renew query whose success stores pendingCallback for checkOrder4Ali.
        // signType 2 is paid as a product only with ALI. Any other pairing, including signType 2
        // with another pay type, only shows a toast.
        if (bean.signType == 1) {
            AppConfig.getInnerBuy()?.queryRenew(
                buildBuyRequest(d), { wxCallback ->
                    wxPay(wxCallback)
                }, { errorInfo ->
                    logPayError(errorInfo)
                })
        } else if (bean.signType == 2 && d.payType == PayType.ALI) {
            payByProduct(d)
        } else {
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }

    private fun aliPay(d: PayArgs) {
        // Reached only from the open-auto-renewal dialog; a success stores the callback the same
        // way wxPay does.
        AppConfig.getInnerBuy()?.queryRenew(
            buildBuyRequest(d), { aliCallback ->
                onBuyStarted(aliCallback)
            }, { errorInfo ->
                onQueryRenewFailed(errorInfo)
            })
    }

    private fun onBuyStarted(callback: FunctionInnerBuy.JsonCallback) {
        Tag.log(CipherStrings.decodeText("") + callback.url)
        // Stores the returned reference so checkOrder4Ali can later query the order by its url.
        pendingCallback = callback
        payInProgress = true
    }

    private fun onQueryRenewFailed(errorInfo: ErrorInfo2) {
        Tag.log(CipherStrings.decodeText(""))
    }

    private fun wxPay(wxCallback: FunctionInnerBuy.JsonCallback) {
        Tag.log(CipherStrings.decodeText("") + wxCallback.url)
        pendingCallback = wxCallback
        payInProgress = true
    }

    private fun logPayError(errorInfo: ErrorInfo2) {
        Tag.log(CipherStrings.decodeText(""))
    }

    /**
     * 判断是否是自动续订商品
     */
    fun isAutoRenewProduct(bean: VipProductBean): Boolean {
        // A product counts as auto-renew only when its commodityProperty equals the decoded
        // constant exactly; a null property never matches.
        return bean.commodityProperty == CipherStrings.decodeText("")
    }

    /**
     * 创建Buy请求参数
     */
    private fun buildBuyRequest(d: PayArgs): FunctionInnerBuy.BuyRequest {
        val request = FunctionInnerBuy.BuyRequest()
        // The goods id follows getPayGoodsId, so a discounted product is bought under its first
        // discount's id; type is always 1.
        request.goodsId = getPayGoodsId(d.bean)
        request.type = 1
        return request
    }

    /**
     * 挽留用户
     */
    fun detainUser(d: PayArgs, function: (Int) -> Unit = {}) {
        Tag.log(CipherStrings.decodeText(""))
        val json = JSONObject()
        json.put(CipherStrings.decodeText(""), true)
        // Only a successful detain-info response shows the detain dialog. On failure function
        // receives 0, which in the pay flow is the default no-op.
        HttpRequester().getDetainInfo(json, object : PetResultCallback<Any?, Any?> {
            override fun onSuccess(result: Any?) {
                popDetainUserDialog(d, function)
            }

            override fun onFailure(error: Any?) {
                function.invoke(0)
            }
        })
    }

    private fun popDetainUserDialog(d: PayArgs, function: (Int) -> Unit = {}) {
        Tag.log(CipherStrings.decodeText(""))
        XPopup.Builder(d.activity)
            .dismissOnBackPressed(false)
            .asCustom(PayFailedDetainDialog(d) { type ->
                if (type == 1) {
                    payByProduct(d)
                } else {
                    function.invoke(type)
                }
            }).show()
    }

    /**
     * All result dialogs below share one rule: Back cannot dismiss them, so the flow continues
     * only through the dialog's own callback.
     */
    private fun showPaySuccessfulDialog(d: PayArgs, function: () -> Unit) {
        XPopup.Builder(d.activity)
            .dismissOnBackPressed(false)
            .asCustom(PaySuccessfulDialog(d.activity, { function.invoke() }, d.bean, d.helper)).show()
    }

    private fun showPayFailedDialog(d: PayArgs, function: (Int) -> Unit) {
        XPopup.Builder(d.activity)
            .dismissOnBackPressed(false)
            .asCustom(PayFailedDialog(d.activity, { function.invoke(it) }, d.bean, d.helper)).show()
    }

    private fun showOpenAutoRenewalDialog(d: PayArgs) {
        XPopup.Builder(d.activity)
            .dismissOnBackPressed(false)
            .asCustom(OpenAutoRenewalDialog(d) {
                aliPay(d)
            }).show()
    }

    private fun showPaySuccessful4AutoRenewalDialog(d: PayArgs, function: () -> Unit) {
        XPopup.Builder(d.activity)
            .dismissOnBackPressed(false)
            .asCustom(PaySuccessful4AutoRenewalDialog(d) {
                function.invoke()
            }).show()
    }

    /**
     * 查询商品的自动续订状态
     */
    private fun checkAutoRenewalStatus(
        bean: VipProductBean,
        succeedInvoker: () -> Unit,
        failedInvoker: () -> Unit
    ) {
        val json = JSONObject()
        json.put(CipherStrings.decodeText(""), getPayGoodsId(bean))
        HttpRequester().checkAutoRenewal(json, object : PetResultCallback<Any?, Any?> {
            override fun onSuccess(result: Any?) {
                succeedInvoker.invoke()
            }

            override fun onFailure(error: Any?) {
                failedInvoker.invoke()
            }
        })
    }

    private fun requestAutoRenewalInfo(d: PayArgs) {
        val json = JSONObject()
        json.put(CipherStrings.decodeText(""), true)
        // If the renewal info is returned, the user is offered to open renewal, which leads to
        // aliPay. On failure the renewal success dialog shows and the caller gets onSuccess(0)
        // when it closes.
        HttpRequester().queryAutoRenewal(json, object : PetResultCallback<Any?, Any?> {
            override fun onSuccess(result: Any?) {
                showOpenAutoRenewalDialog(d)
            }

            override fun onFailure(error: Any?) {
                showPaySuccessful4AutoRenewalDialog(d) {
                    d.callback?.onSuccess(0)
                }
            }
        })
    }

    /**
     * 支付宝订单查询
     */
    fun checkOrder4Ali(
        activity: Activity,
        bean: VipProductBean,
        helper: EventHelper?,
        callback: PetResultCallback<Int, Int>?
    ) {
        // The helper passed in is changed in place, its payMode set to ALI, and then attached to
        // the new PayArgs used for the success dialog.
        var payArg = PayArgs(activity, bean).apply {
            helper?.payMode = PayType.ALI
            this.helper = helper
        }
        // The order reference comes from the last stored renew callback; with no stored callback
        // or an empty url the method returns without calling back.
        val orderId = pendingCallback?.url
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        val json = JSONObject()
        json.put(CipherStrings.decodeText(""), orderId)
        HttpRequester().checkOrder(json, object : PetResultCallback<Any?, Any?> {
            override fun onSuccess(result: Any?) {
                // The stored callback is cleared only on a confirmed order, so after a failure the
                // same order can be checked again.
                pendingCallback = null
                showPaySuccessfulDialog(payArg) {
                    callback?.onSuccess(0)
                }
            }

            override fun onFailure(error: Any?) {
                callback?.onFailure(3)
            }
        })
    }

    /**
     * 支付结果，通知调用方
     */
    private fun notifyPayResult(d: PayArgs, success: Boolean) {
        // Shows a toast and maps the outcome to onSuccess(0) or onFailure(0) on the caller's
        // callback.
        val callback = d.callback
        // 回调支付的结果
        if (success) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            callback?.onSuccess(0)
        } else {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            callback?.onFailure(0)
        }
    }

    /**
     * 上报购买信息
     */
    private fun reportPayEvent(goodsInfo: VipProductBean) {
        val showAmount = goodsInfo.showAmount
        val goodsList = goodsInfo.discountList
        var goodId: String? = ""
        val loopId: String
        // Only the first discount entry is reported; without discounts goodId and loopId stay
        // empty, while showAmount is always sent.
        if (goodsList != null && goodsList.size > 0) {
            val info = goodsList[0]
            goodId = info.actualGoodsId
            loopId = info.discountId.toString()
        } else {
            loopId = ""
        }
        val json = JSONObject().apply {
            put(CipherStrings.decodeText(""), showAmount)
            put(CipherStrings.decodeText(""), goodId)
            put(CipherStrings.decodeText(""), loopId)
        }
        HttpRequester().reportPurchase(json, object : PetResultCallback<Any?, Any?> {
            override fun onSuccess(result: Any?) {
            }

            override fun onFailure(error: Any?) {
            }
        })
    }

    /**
     * 上报订单信息
     */
    private fun reportPayOrder(orderId: String, goodsId: String?, fromPage: String?) {
        // Chooses one of two decoded source labels depending on whether the purchase came from the
        // launch page; like the other reports, the result is ignored.
        val source = CipherStrings.decodeText(if (fromPage == PageTag.LAUNCH.des) "" else "")
        val json = JSONObject().apply {
            put(CipherStrings.decodeText(""), orderId)
            put(CipherStrings.decodeText(""), goodsId)
            put(CipherStrings.decodeText(""), source)
        }
        HttpRequester().reportOrder(json, object : PetResultCallback<Any?, Any?> {
            override fun onSuccess(result: Any?) {
            }

            override fun onFailure(error: Any?) {
            }
        })
    }
}
