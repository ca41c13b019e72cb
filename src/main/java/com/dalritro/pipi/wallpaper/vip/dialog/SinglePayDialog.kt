/*
 * A bottom popup for buying a single wallpaper or theme. initData picks the pay type from whether
 * Alipay is installed, picks the product from the bean's type and sends a show event. initView
 * then draws the pay icon and price. Pay starts a payment with tracking info and an extra derived
 * from the bean. On success it records the unlock, tells commonCallBack and closes. The close
 * button sends an event, tells closeCallback and closes.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import kotlinx.android.synthetic.main.dialog_single_pay_confirm.view.*

import unnamed.AnalyticsTracker
import unnamed.ExecBean
import unnamed.LaunchHelper
import unnamed.PayAction
import unnamed.PayArgs
import unnamed.PetResultCallback
import unnamed.CipherStrings

/**
 * 单点支付提示对话框
 */
class SinglePayDialog(
    var mActivity: Activity,
    var scene: SinglePayDialog.Scene,
    var eventHelper: EventHelper,
    var commonCallBack: PetResultCallback<Int, Int>
) : BaseBottomPopupView(mActivity), PayAction {

    /** 单购的场景 */
    enum class Scene { WALLPAPER }

    /**
     * Set in initData: ALI when Alipay is installed, otherwise WX. No product channel check is
     * made here.
     */
    private var payType = PayType.ALI
    /**
     * Stays null when the bean is not a BaseBean of a wallpaper or theme type. The pay button then
     * only shows a toast.
     */
    private var productBean: VipProductBean? = null

    /** 未支付就关闭时告诉调用方 */
    interface CloseCallback {
        fun onClosed()
    }

    /**
     * Only the close button calls it. Closing after a successful payment does not.
     */
    private var closeCallback: CloseCallback? = null

    fun setCallback(callback: CloseCallback) {
        closeCallback = callback
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_single_pay_confirm

    override fun initListeners() {
        // The synthetic view properties resolve from dialog_single_pay_confirm in this popup's
        // view.
        imgClose.setOnClickListener { onCloseClick(it) }
        tvAgreementInfo.setOnClickListener { onAgreementClick(it) }
        llPay.setOnClickListener { onPayClick(it) }
    }

    /**
     * 关闭按钮点击
     */
    private fun onCloseClick(view: View) {
        // Close events are sent only when eventHelper carries a bean.
        eventHelper.bean?.let {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    payScene = CipherStrings.decodeText(""),
                    dialogType = CipherStrings.decodeText(""),
                    clickAction = CipherStrings.decodeText(""),
                    ispType = CipherStrings.decodeText(""),
                    productType = describeBean(it),
                    productId = it.execId,
                    payType = getPayTypeStr()
                )
            )
        }
        // The callback runs before dismiss, while the dialog is still showing.
        closeCallback?.onClosed()
        dismiss()
    }

    /**
     * 协议点击
     */
    private fun onAgreementClick(view: View) {
        val url = CipherStrings.decodeText("")
        val appMainUrl = AppManager.getVipAgreementUrl()
        // The link is built by joining decoded text around the VIP agreement URL and url, then
        // opened through LaunchHelper.
        val loadUrl = CipherStrings.decodeText("") + appMainUrl + CipherStrings.decodeText("") + url + CipherStrings.decodeText("")
        LaunchHelper.dispatchLaunch(mActivity, loadUrl)
    }

    /**
     * 支付按钮点击
     */
    private fun onPayClick(view: View) {
        // Without a product, nothing is tracked or paid, and the run branch shows a toast.
        productBean?.let { productBean ->
            eventHelper.bean?.let {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        payScene = CipherStrings.decodeText(""),
                        dialogType = CipherStrings.decodeText(""),
                        clickAction = CipherStrings.decodeText(""),
                        ispType = CipherStrings.decodeText(""),
                        productType = describeBean(it),
                        productId = it.execId,
                        payType = getPayTypeStr()
                    )
                )
            }
            val args = PayArgs(mActivity, productBean)
            args.callback = object : PetResultCallback<Int, Int> {
                // On success, the unlock is recorded first, then the caller is told with 0, then
                // the dialog closes.
                override fun onSuccess(t: Int) {
                    // 支付成功回调
                    reportFreeVipUse()
                    commonCallBack.onSuccess(0)
                    dismiss()
                }

                override fun onFail(f: Int) {
                    // 支付失败回调
                }
            }
            // Set after the callback but before payMode is read below.
            args.payType = payType

            // 更新eventHelper的payMode和payScene
            val eventHelperWithPayInfo = eventHelper.apply {
                payMode = args.payMode
                payScene = PayScene.SINGLE_PAY
            }
            args.eventHelper = eventHelperWithPayInfo

            val extra = getExtra()
            // The extra is the empty string when the bean cannot be described, as getExtra shows.
            args.setExtra(extra)

            PayManager.startPay(args)
        } ?: run {
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }

    /**
     * 生成支付参数中的 extra 字段
     */
    private fun getExtra(): String {
        // An extra is built only for a BaseBean with a non-empty execId and a beanType other than
        // NONE. Every other case, including a null bean, gives "".
        return eventHelper.bean?.let { bean ->
            when (bean) {
                is BaseBean -> {
                    val id = bean.execId
                    val type = bean.beanType
                    if (!TextUtils.isEmpty(id) && type != BeanType.NONE) {
                        PayArgs.buildExtra(type, id)
                    } else {
                        ""
                    }
                }
                else -> ""
            }
        } ?: ""
    }

    override fun initData() {
        // 加载支付数据
        val bean = eventHelper.bean
        val payManager = PayManager
        // Alipay when installed, otherwise WeChat. The choice is fixed for this dialog, since no
        // control here changes it.
        payType = if (payManager.isAliInstalled()) {
            PayType.ALI
        } else {
            PayType.WX
        }

        // 根据类型选择价格包
        if (bean is BaseBean) {
            // Dynamic and static wallpapers use getSelectedBean and themes use getSingleProduct.
            // Any other type leaves the product null.
            productBean = when (bean.beanType) {
                BeanType.WALLPAPER_DYNAMIC, BeanType.WALLPAPER_STATIC -> {
                    payManager.getSelectedBean()
                }
                BeanType.THEME -> {
                    payManager.getSingleProduct()
                }
                else -> null
            }
        }

        // 单点购买弹窗埋点
        eventHelper.bean?.let {
            // The show event carries the pay type already chosen above, so it must come after that
            // assignment.
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    payScene = CipherStrings.decodeText(""),
                    dialogType = CipherStrings.decodeText(""),
                    ispType = CipherStrings.decodeText(""),
                    productType = describeBean(it),
                    productId = it.execId,
                    payType = getPayTypeStr()
                )
            )
        }
    }

    /**
     * Reads payType and productBean, so initData must have set them before this runs, or the
     * default ALI and no price are shown.
     */
    override fun initView() {
        if (payType == PayType.ALI) {
            imgPayIcon.setImageResource(R.mipmap.ic_ali_pay)
            tvPayInfo.text = CipherStrings.decodeText("")
        } else {
            imgPayIcon.setImageResource(R.mipmap.ic_wechat_pay)
            tvPayInfo.text = CipherStrings.decodeText("")
        }

        // 按钮显示商品的展示金额
        productBean?.let {
            // With no product, the price text keeps its layout value.
            tvPrice.text = CipherStrings.decodeText("") + it.showAmount
        }
    }

    override fun onDismiss() {
    }

    override fun onShow() {
        super.onShow()
        execute()
    }

    /**
     * 获取支付方式字符串（用于埋点）
     */
    fun getPayTypeStr(): String {
        // Gives the tracking label for the chosen pay type. Any other type gives an empty string.
        return when (payType) {
            PayType.ALI -> CipherStrings.decodeText("")
            PayType.WX -> CipherStrings.decodeText("")
            else -> ""
        }
    }

    /**
     * 描述商品类型（用于埋点）
     */
    fun describeBean(bean: ExecBean): String {
        // Gives the tracking label for the bean type. Only BaseBean wallpapers and themes get one,
        // and everything else is "".
        return when (bean) {
            is BaseBean -> {
                when (bean.beanType) {
                    BeanType.WALLPAPER_DYNAMIC, BeanType.WALLPAPER_STATIC -> CipherStrings.decodeText("")
                    BeanType.THEME -> CipherStrings.decodeText("")
                    else -> ""
                }
            }
            else -> ""
        }
    }

    /**
     * 支付成功后将当前内容交给 FreeVipHelper
     */
    private fun reportFreeVipUse() {
        // Only a BaseBean is recorded. Its execId and beanType go to FreeVipHelper.addUnlockBean.
        val bean = eventHelper.bean
        if (bean != null && bean is BaseBean) {
            FreeVipHelper.addUnlockBean(bean.execId, bean.beanType)
        }
    }
}
