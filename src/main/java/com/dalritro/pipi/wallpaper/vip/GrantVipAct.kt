/*
 * Runs the membership purchase screen. It shows VIP products in a horizontal list, and choosing
 * one refreshes the benefit text, the auto-renew checkbox, the renewal link and the pay-type view.
 * The open button checks the debounce, the selection, the network and, when needed, login, then
 * builds PayArgs for PayManager.startPay. A successful payment calls closeActivity, which clears
 * records, posts EventBus events and finishes the screen, after a delay when the intent is routed.
 * Back presses go through eventDispatcher, which picks the outcome. The shared
 * BaseVipActivity.helper supplies execId and fromPage and receives the chosen pay mode.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.ConsentGate
import com.lxj.xpopup.XPopup
import unnamed.Detain4ClickBackHelper
import com.bumptech.glide.Glide
import unnamed.LaunchHelper
import unnamed.PageActionSender
import unnamed.PageInfo
import unnamed.PageRouter
import unnamed.PayArgs
import unnamed.PetResultCallback
import unnamed.RecyclerViewHelper
import unnamed.SceneEvent
import unnamed.SceneHolder
import unnamed.ABTestManager

class GrantVipAct : BaseVipActivity() {

    /**
     * Assigned in initData and read by the open-button handler and by currentPayType; reading it
     * before assignment throws.
     */
    lateinit var payTypeHelper: PayTypeViewHelper

    /** 事件转发器 */

    var eventDispatcher = Detain4ClickBackHelper(this)

    /** 支付宝代扣处理器 */

    private val aliPayHelper = AliPayHelper(this)
    /**
     * Starts empty and is filled only when loadVipBanners succeeds.
     */
    val vipBannerAdapter by lazy { VipBannerAdapter(this, arrayListOf()) }
    val adapter: VipProductAdapter by lazy {
        VipProductAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_grant_vip
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvVipGrant).apply {
            text = PayManager.getAgreeProxyText()
        }
        // 用户信息
        updateUserInfo(AppManager.instance.userInfo)
        findViewById<RecyclerView>(R.id.listVip).apply {
            layoutManager = LinearLayoutManager(this@GrantVipAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@GrantVipAct.adapter
        }
    }




    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onBackPressed() }
        // Panels are updated before the index moves; notifyDataSetChanged redraws every item so
        // the old highlight clears.
        adapter.setOnItemClickListener { _, _, position ->
            updateProductInfo(adapter.data[position])
            adapter.selectedIndex = position
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener {
            eventDispatcher.reset()
            // A second tap on the same view within 1000 ms is ignored, but eventDispatcher has
            // already been reset above.
            if (!DebouncingUtils.isValid(
                    findViewById(R.id.tvVipGrant),
                    1000
                )
            ) {
                return@setOnClickListener
            }
            var vipProductBean: VipProductBean? = null
            val list = adapter.data
            // With an empty list, index 0 is not below size 0, so the product stays null; the
            // click is still logged with an empty name before the null return below.
            if (adapter.selectedIndex < list.size) {
                vipProductBean = list[adapter.selectedIndex]
            }
            // 开通会员
            AnalyticsTracker.track2(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), vipProductBean?.showGoodsName ?: "",
                    BaseVipActivity.helper?.bean?.execId ?: "", payTypeHelper.selectedPayType.code, fromPage = BaseVipActivity.helper?.fromPage ?: "")
            )
            if (vipProductBean == null) {
                return@setOnClickListener
            }
            // Copied into a val so the login callback captures a non-null product.
            val product = vipProductBean
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(CipherStrings.decodeText(""))
                return@setOnClickListener
            }
            // 已同意隐私协议，并且未登录，弹出登录框
            if (ConsentGate.isPrivacyAccepted() && !AppManager.instance.hasUserInfo()) {
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .asCustom(LoginDialog(this).withLoginSuccessCallBack(
                        object : LoginDialog.LoginSuccessCallback {
                            override fun onLoginSuccess() {
                                payProduct(product)
                            }
                        })).show()
            } else {
                payProduct(product)
            }
        }
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            AnalyticsTracker.track2(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            )
            // The link is built from decoded pieces around the agreement URL from AppManager and
            // handed to LaunchHelper.
            val linkPart = CipherStrings.decodeText("")
            val url = AppManager.instance.getVipAgreementUrl()
            LaunchHelper.dispatchLaunch(this, CipherStrings.decodeText("") + url + CipherStrings.decodeText("") + linkPart + CipherStrings.decodeText(""))
        }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            val linkPart = CipherStrings.decodeText("")
            val url = AppManager.instance.getAutoPayAgreementUrl()
            LaunchHelper.dispatchLaunch(this, CipherStrings.decodeText("") + url + CipherStrings.decodeText("") + linkPart + CipherStrings.decodeText(""))
        }
        findViewById<CheckBox>(R.id.cbAgree)
            .setOnCheckedChangeListener { _, isChecked ->
                val click = CipherStrings.decodeText(if (isChecked) "" else "")
                AnalyticsTracker.track2(CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), click)
                )
            }
    }

    override fun loadData() {
        super.loadData()
        // The product list arrives through a callback, and the date observer is registered right
        // after the request.
        PayManager.getVipProductList {
            performProductInfo(it)
        }
        observeVipDate()
    }

    fun performProductInfo(list: ArrayList<VipProductBean>) {
        // An empty list is ignored, so the adapter keeps what it showed before.
        if (list.size == 0) return
        // The adapter picks an item for the current pay type and passes it back, so the panels
        // match the initial selection.
        adapter.selectAndInvoke(list, currentPayType()) {
            updateProductInfo(it)
        }
    }

    /** 更新商品信息 */
    private fun updateProductInfo(bean: VipProductBean) {
        // 权益信息
        val goodsExtDoc = bean.goodsExtDoc
        // TextUtils.isEmpty also treats null as empty, so a product without benefit text hides the
        // view.
        if (!TextUtils.isEmpty(goodsExtDoc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = goodsExtDoc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        // 同意代扣协议，需要代扣
        if (PayManager.isAutoRenewProduct(bean) &&
            ABTestManager.instance.isMarked(ABType.CHECK_IS_AGREE_PROXY, 1)){
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.VISIBLE
        } else {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.GONE
        }
        // 代扣信息
        findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (PayManager.isAutoRenewProduct(bean)) View.VISIBLE else View.GONE

        // 对应的支付类型
        payTypeHelper.setProduct(bean)
    }

    /** 开通会员 */
    private fun payProduct(product: VipProductBean) {
        // Read once so the analytics event and PayArgs carry the same pay mode.
        val payType = currentPayType()
        AnalyticsTracker.track2(CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), product.showGoodsName ?: "",
                execId = BaseVipActivity.helper?.bean?.execId ?: "", payMode = payType.code, fromPage = BaseVipActivity.helper?.fromPage ?: "")
        )

        // 需要签约代扣
        if (PayManager.isAutoRenewProduct(product)) {
            aliPayHelper.setProduct(product)
        }
        /** 开通会员参数 */
        val payArgs = PayArgs(this, product).apply {

            // 开通结果返回
            setCallback(object : PetResultCallback<Int, Int> {
                // Success closes with code 0; a failure leaves the user on this page.
                override fun onSuccess(result: Int) {
                    // 开通会员成功
                    closeActivity(0)
                }

                override fun onFailure(result: Int) {
                } })
            // 支付方式
            setPayType(payType)
            // 设置事件
            val helper = BaseVipActivity.helper
            // The shared helper records the chosen mode before PayArgs receives it.
            helper?.payMode = payType
            setEventHelper(helper)
            // 设置支付宝代扣实例
            setAliPayHelper(aliPayHelper)
            // The checkbox itself is passed so the pay flow can read its state.
            setAgreeCheckBox(findViewById<CheckBox>(R.id.cbAgree))
        }
        PayManager.startPay(payArgs)
    }

    /** 更新用户相关信息 */
    private fun updateUserInfo(pageInfo: PageInfo?) {
        // The let block yields Glide's target only when tag is non-null, so avatarTarget is null
        // when pageInfo, record or tag is null; with a record but no tag, the nickname just set is
        // replaced by the default text.
        val avatarTarget = pageInfo?.record?.let { user ->
            val nick = user.label ?: ""
            findViewById<TextView>(R.id.tvName).text = nick
            user.tag?.let {
                Glide.with(this@GrantVipAct)
                    .load(it)
                    .into(findViewById<CircleImageView>(R.id.imgPhoto))
            }
        }
        // 没有头像时显示默认名称
        if (avatarTarget == null) {
            findViewById<TextView>(R.id.tvName).text = CipherStrings.decodeText("")
        }
    }

    override fun initData() {
        super.initData()
        // 设置支付类型选择视图的委托
        payTypeHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot)).apply {
            execute()
        }
        aliPayHelper.setEventHelper(BaseVipActivity.helper)
        aliPayHelper.setOnCloseListener {
            // Routing through onBackPressed makes this close go through the back-press analytics
            // and eventDispatcher.
            this.onBackPressed()
        }
        // 加载数据
        loadVipBanners()
    }

    private fun loadVipBanners() {
        PageActionSender().sendRequest(object : AbCallback.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // One field of the response holds a JSON string that is parsed into the banner
                // group; the banner is set up only when lamps is non-null, and failures are
                // ignored.
                val bean = data?.let {
                    GsonUtils.fromJson(it.optString(CipherStrings.decodeText("")), OpenVipBannerItemBeanGroup::class.java)
                }
                bean?.lamps?.let {
                    // addBanners appends, so each success adds to whatever the adapter already
                    // holds.
                    vipBannerAdapter.addBanners(it)
                    setupBanner()
                }
            }
            override fun onFailure(json: JSONObject?) {
            }
        })
    }

    private fun setupBanner() {
        // The banner is made visible only here, tied to this activity's lifecycle and scrolled
        // vertically.
        findViewById<Banner<OpenVipBannerItemBean, VipBannerAdapter>>(R.id.openVipBanner).apply {
            visibility = View.VISIBLE
            addBannerLifecycleObserver(this@GrantVipAct)
                .setAdapter(vipBannerAdapter)
                .setOrientation(Banner.VERTICAL)
                .setIndicator(CircleIndicator(this@GrantVipAct), false)
            start()
        }
    }

    private fun observeVipDate() {
        AppManager.instance.addIntCallback {
            // For basic VIP users, tvDes shows the date of entries with vipType 1, and if several
            // match the last one wins; other users see a default text.
            if (AppManager.instance.isBasicVip()) {
                AppManager.instance.getDevicesUserInfo()?.wallpaperVipDto?.wallpaperVipList?.forEach {
                    when(it.vipType) {
                        1-> {
                            findViewById<TextView>(R.id.tvDes)?.text = it.vipDate ?: ""
                        }
                    }
                }
            } else {
                findViewById<TextView>(R.id.tvDes)?.text = CipherStrings.decodeText("")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, so each start is logged again.
        AnalyticsTracker.track2(CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), actionType = CipherStrings.decodeText(""),
                execId = BaseVipActivity.helper?.bean?.execId ?: "", fromPage = BaseVipActivity.helper?.fromPage ?: "")
        )
    }

    override fun onBackPressed() {
        // Logged on every press, even when the dispatcher keeps the page open.
        AnalyticsTracker.track2(CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                fromPage = BaseVipActivity.helper?.fromPage ?: "")
        )
        // CLOSE finishes directly, PAY_SUCCESSFUL goes through closeActivity, and any other scene
        // leaves the page as it is.
        eventDispatcher.handleBack(BaseVipActivity.helper) { scene ->
            when (scene) {
                Detain4ClickBackScene.CLOSE -> super.onBackPressed()
                Detain4ClickBackScene.PAY_SUCCESSFUL -> closeActivity(0)
                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown so the Alipay helper is released last.
        aliPayHelper.release()
    }

    /** 当前支付方式 */
    private fun currentPayType(): PayType {
        // ALI is the fallback when payTypeHelper is not yet assigned and reading it throws.
        var payType = PayType.ALI
        try {
            payType = payTypeHelper.selectedPayType
        } catch (t: Exception) {
        }
        return payType
    }

    /** 关闭窗口 */
    override fun closeActivity(vipActivityCode: Int) {
        // 清空记录
        RecyclerViewHelper.clearAll()
        // 关闭弹窗
        val popupView = WallPaperModuleHelper.getShowGuideFlag()?.get()
        popupView?.dismiss()
        EventBus.getDefault().post(SceneHolder())
        val fromPage = BaseVipActivity.helper?.fromPage
        if (fromPage == CipherStrings.decodeText("")) {
            EventBus.getDefault().post(SceneEvent())
        }
        finishWithRoute()
    }

    /** 按启动方式返回：需要跳转时先打开目标页，延迟后关闭本页 */
    private fun finishWithRoute() {
        // For a routed intent a progress bar shows for 1000 ms before finishing; super here is
        // BaseVipActivity's onBackPressed, so neither path repeats this class's analytics or
        // detain handling.
        if (PageRouter.isRouted(intent)) {
            AppManager.instance.showProgressBar(CipherStrings.decodeText(""), context = this)
            Handler(Looper.getMainLooper()).postDelayed({
                AppManager.instance.dismissProgressBar(this)
                super.onBackPressed()
            }, 1000L)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * flag lives in the companion, so it is shared by all instances for the life of the process;
     * start launches the screen with an Intent that carries no extras.
     */
    companion object VipLauncher {

        private var flag: Boolean = false

        fun isGranted(): Boolean {
            return flag
        }

        fun setGranted(flag: Boolean) {
            this.flag = flag
        }

        fun start(context: Context) {
           context.startActivity(Intent(context, GrantVipAct::class.java))
        }
    }
}
