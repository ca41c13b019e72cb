/*
 * Drives the membership purchase screen: initData and initView set up the payment-type panel, the
 * product list and the user header, and loadData fills the list from PayManager. Tapping a row
 * stores its index in the adapter and refreshes the product details. The grant button reads that
 * index, sends an analytics event, may ask for login first, and then hands a PayArgs to
 * PayManager. EventBus delivers login and device VIP updates from the register call in initData
 * until onDestroy unregisters the activity. The aliPayHelper field is shared by payment and
 * teardown: it receives auto-renew products, the event helper and a finish callback, and is
 * released in onDestroy.
 */
package com.sybenor.glbz.nature

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sybenor.glbz.R
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlinx.android.synthetic.main.gulu_activity_grant_vip.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.ConsentGate
import unnamed.DeviceVipInfo
import com.lxj.xpopup.XPopup
import unnamed.ImageLoader2
import unnamed.LaunchHelper
import unnamed.LoginEvent
import unnamed.PageInfo
import unnamed.PayArgs
import unnamed.PetResultCallback
import unnamed.intDpToPx

/**
 * 会员购买页
 */
@Route(path = "/nature/VipActivity")
class GuluGrantVipAct : BaseVipActivity() {

    /**
     * Built on first access, from bindListeners or initView, whichever runs first; its
     * selectedIndex is the only record of which product the user picked.
     */
    val adapter by lazy {
        RenewalVipProductAdapter()
    }

    /**
     * Created with the activity itself, so it lives exactly as long as this screen and is released
     * in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)

    /**
     * Assigned only in initData; getPayType guards reads that could come before that.
     */
    lateinit var payTypeHelper: PayTypeViewHelper

    override fun getLayoutId(): Int {
        return R.layout.gulu_activity_grant_vip
    }

    override fun bindListeners() {
        super.bindListeners()
        // The activity reference is captured once so each handler receives it explicitly instead
        // of the listener's own receiver.
        val act = this@GuluGrantVipAct

        findViewById<ImageView>(R.id.iv_btn_back).apply {

            setOnClickListener {
                onBackClick(act, it)
            }
        }

        adapter.setOnItemClickListener { adapter, view, position ->

            onProductItemClick(act, adapter, view, position)

        }

        findViewById<TextView>(R.id.tv_nickname).apply {
            setOnClickListener {
                onLoginClick(act, it)
            }
        }

        findViewById<BLTextView>(R.id.tvVipGrant).apply {
            setOnClickListener {
                onGrantClick(act, it)
            }
        }


        findViewById<TextView>(R.id.tvVipAgreement).apply {
            setOnClickListener {
                onContactClick(act, it)
            }
        }
    }

    private fun onContactClick(act: GuluGrantVipAct, v: View) {
        // Each click sends one analytics event built from the decoded values before the page is
        // opened.
        val userLoginEvClick = CipherStrings.decodeText("")

        val userParamEvClick = CipherStrings.decodeText("")
        val paramInputClick = CipherStrings.decodeText("")
        val paramDialogClick = CipherStrings.decodeText("")
        val paramTextClick = CipherStrings.decodeText("")
        val paramPayTypeClick = CipherStrings.decodeText("")

        val pageInfo = AnalyticsTracker.buildJson(
            userParamEvClick,
            paramInputClick,
            paramDialogClick,
            paramTextClick,
            paramPayTypeClick
        )
        AnalyticsTracker.track2(userLoginEvClick, pageInfo)

        val NAME = CipherStrings.decodeText("")
        val vipAgreementUrl = AppManager.getVipAgreementUrl()
        // The address is concatenated from decoded pieces around the agreement URL from AppManager
        // and NAME, then handed to LaunchHelper.
        val url =
            CipherStrings.decodeText("") + vipAgreementUrl + CipherStrings.decodeText("") + NAME + CipherStrings.decodeText(
                ""
            )
        LaunchHelper.dispatchLaunch(act, url)

    }

    private fun onLoginClick(act: GuluGrantVipAct, v: View) {
        // A user who is already logged in gets no dialog, so tapping the nickname only works as a
        // login prompt.
        if (AppManager.hasUserInfo()) {
            return
        }
        XPopup.Builder(act)
            .asCustom(LoginDialog(act))
            .show()
    }

    private fun onBackClick(act: GuluGrantVipAct, v: View) {
        act.onBackPressed()
    }

    private fun onGrantClick(act: GuluGrantVipAct, v: View) {
        // Taps on the same view within 1000 ms are dropped, so a double tap cannot start two
        // payments.
        if (!DebouncingUtils.isValid(v, 1000L)) {
            return
        }
        val list = adapter.data
        // An index past the end gives null; for example, selectedIndex 3 on a three-item list
        // means nothing is selected.
        val productSelect = if (adapter.selectedIndex < list.size) {
            list[adapter.selectedIndex]
        } else {
            null
        }


        val userLoginEvClick = CipherStrings.decodeText("")
        val userParamEvClick = CipherStrings.decodeText("")
        val paramInputClick = CipherStrings.decodeText("")
        val paramDialogClick = CipherStrings.decodeText("")
        val paramTextClick = CipherStrings.decodeText("")

        // With no selection the event still goes out, carrying an empty product name.
        val paramInfoClick = productSelect?.showGoodsName ?: ""
        val pageInfo = AnalyticsTracker.buildJson(
            userParamEvClick,
            paramInputClick,
            paramDialogClick,
            paramTextClick,
            paramInfoClick,
            helperHolder.helper?.bean?.execId ?: "",
            fromPage = helperHolder.helper?.fromPage ?: ""
        )
        AnalyticsTracker.track2(userLoginEvClick, pageInfo)

        // Analytics is recorded first; only then does a missing product stop the flow.
        productSelect ?: return
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }
        // 未登录时先弹出登录框，登录成功后再发起支付
        if (ConsentGate.needsConsent() && !AppManager.hasUserInfo()) {
            // Back cannot close this dialog, and payment starts only from the success callback, so
            // a dismissed login never pays.
            XPopup.Builder(act)
                .dismissOnBackPressed(false)
                .asCustom(LoginDialog(act).withLoginSuccessCallBack(object :
                    LoginDialog.LoginSuccessCallback {
                    override fun onLoginSuccess() {
                        act.startPay(productSelect)
                    }
                })).show()
        } else {
            act.startPay(productSelect)
        }

    }

    private fun startPay(productSelect: VipProductBean) {
        // Only auto-renew products are registered with aliPayHelper before the arguments are
        // built.
        if (PayManager.isAutoRenewProduct(productSelect)) {
            aliPayHelper.setProduct(productSelect)
        }

        val args = PayArgs(this, productSelect)
        args.setCallback(object : PetResultCallback<Int, Int> {
            override fun onFailure(code: Int) {

            }

            override fun onSuccess(t: Int) {
                // A successful payment closes the screen; a failure leaves it open with no action.
                closeActivity(0)
            }

        })
        args.setPayType(getPayType())
        val eventHelper = helperHolder.helper
        // The chosen pay type is also written onto the event helper so later analytics carry it.
        eventHelper?.payMode = args.payType
        args.setEventHelper(eventHelper)
        args.setAliPayHelper(aliPayHelper)

        PayManager.startPay(args)
    }

    private fun getPayType(): PayType {
        // Reading payTypeHelper before initData assigns it throws
        // UninitializedPropertyAccessException, which is caught here so the result falls back to
        // PayType.ALI.
        return try {
            payTypeHelper.currentPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    private fun onProductItemClick(
        act: GuluGrantVipAct,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val adapterOfDiff = adapter as RenewalVipProductAdapter
        // The index is stored before the bounds check, so an out-of-range position is kept but
        // shows no details.
        adapterOfDiff.selectedIndex = position
        val productSelect = adapterOfDiff.data.let {
            if (position < it.size) {
                it[position]
            } else {
                null
            }
        }
        productSelect?.let { act.showProduct(it) }
        // Every row is rebound so each one redraws against the new selectedIndex.
        adapterOfDiff.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }

    private fun showProduct(productSelect: VipProductBean) {
        // Null and empty texts are both treated as absent, which hides the info line.
        if (!TextUtils.isEmpty(productSelect.goodsExtDoc)) {
            tvProductInfo.visibility = View.VISIBLE
            tvProductInfo.text = productSelect.goodsExtDoc
        } else {
            tvProductInfo.visibility = View.GONE
        }
        val isShow = PayManager.isAutoRenewProduct(productSelect)

        // The renewal notice appears only for auto-renew products.
        tvVipRenew.visibility = if (isShow) View.VISIBLE else View.GONE

        payTypeHelper.bindProduct(productSelect)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // Failed logins leave the header unchanged.
        if (event.isSuccess()) {
            showUserInfo(event.getUserInfo())
        }
    }

    private fun showUserInfo(userInfo: PageInfo?) {
        // A null user or record shows an empty nickname and loads the avatar from an empty path.
        val nickname: String? = userInfo?.record?.label
        tv_nickname.text = nickname ?: ""
        ImageLoader2.loadRoundImage(iv_avatar, userInfo?.record?.tag ?: "", intDpToPx(100, this))
    }

    private fun loadUserInfo() {
        val userInfo = SPUtils.getInstance().getString(CipherStrings.decodeText(""))
        // Without saved user data nothing is parsed and the header keeps its layout defaults.
        if (TextUtils.isEmpty(userInfo)) {
            return
        }
        val bean = GsonUtils.fromJson(userInfo, PageInfo::class.java)
        Tag.logAndToast(CipherStrings.decodeText("") + bean)
        // The parsed user is also stored in AppManager, so hasUserInfo reports true for later
        // clicks.
        AppManager.setUserInfo(bean)
        showUserInfo(bean)
    }

    override fun initData() {
        // Registration happens here and unregistration in onDestroy, pairing the two subscriber
        // methods with the activity's lifetime.
        EventBus.getDefault().register(this)
        AppManager.dismissProgressBar()
        loadUserInfo()
        tv_no_vip_tip.visibility =
            if (AppManager.isVipUser()) View.GONE else View.VISIBLE

        // The pay-type panel is bound to rlPayRoot with the NATURE style before any product can be
        // shown through it.
        payTypeHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot)).apply {
            style = PayTypeViewHelper.Style.NATURE
            execute()
        }

        aliPayHelper.setEventHelper(helperHolder.helper)
        // When aliPayHelper finishes, the screen leaves through the normal back path.
        aliPayHelper.setOnFinish {
            onBackPressed()

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeviceVipInfo) {
        // Any exception while updating the tip is swallowed, so a late event cannot crash the
        // screen.
        try {
            tv_no_vip_tip.visibility =
                if (AppManager.isVipUser()) View.GONE else View.VISIBLE
        } catch (e: Exception) {
        }
    }

    override fun loadData() {
        super.loadData()
        // The list arrives through a callback; showProductList ignores an empty result.
        PayManager.getVipProductList {
            showProductList(it)
        }
    }

    fun showProductList(products: ArrayList<VipProductBean>) {
        if (products.size == 0) {
            return
        }

        // The adapter receives the products together with the current pay type, and the callback
        // shows the details of the product it picks.
        adapter.selectAndInvoke(products, getPayType()) {

            showProduct(it)
        }
    }

    override fun initView() {
        super.initView()
        AppManager.getDevicesUserInfo()
        listVip.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        listVip.adapter = adapter
        listVip.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {

                // Each row gets 8 dp of space below it, converted to pixels for this context.
                outRect.set(
                    0, 0, 0,
                    intDpToPx(8, this@GuluGrantVipAct)
                )
            }

        })
    }


    companion object {

        /**
         * Opens the screen with a plain explicit intent and no extras or flags.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    GuluGrantVipAct::class.java
                )
            )
        }
    }

}
