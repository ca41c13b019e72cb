/*
 * Runs a membership purchase page: products load into a horizontal list, the selected product
 * drives the description, auto-renew notice and payment-type views, and the buy button checks
 * network and login before passing a PayArgs to PayManager. The current selection is kept only in
 * productAdapter.selectedIndex, which both the item click handler and the buy button read.
 * updateProductView needs payTypeViewHelper to be assigned in initData, while currentPayType
 * tolerates it being unset. EventBus registration in initData is paired with unregistration in
 * onDestroy, where aliPayHelper is also released.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CipherStrings
import unnamed.ConsentGate
import unnamed.DeviceVipInfo
import com.lxj.xpopup.XPopup
import unnamed.LoginEvent
import unnamed.PageInfo

/**
 * 自然风壁纸的会员购买页。
 *
 * - 产品列表用 [NatureVipProductAdapter]。
 * - 选中商品切换时刷新商品说明、自动续费提示与支付方式视图。
 */
class NatureGrantVipAct : BaseVipActivity() {

    /**
     * Created with the activity at construction; it is bound to the event helper in initData,
     * given auto-renew products in startPay and released in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)
    /**
     * Created on first use; besides the product data it holds selectedIndex, which both click
     * handlers read to find the chosen product.
     */
    val productAdapter: NatureVipProductAdapter by lazy { NatureVipProductAdapter() }
    val vipBannerAdapter: VipBannerAdapter by lazy { VipBannerAdapter(this, ArrayList()) }

    /**
     * Assigned in initData; reading it earlier throws, which currentPayType catches but
     * updateProductView does not.
     */
    lateinit var payTypeViewHelper: PayTypeViewHelper

    companion object {
        fun start(context: Context) {
            // Launches with a bare Intent and no extras, so the page builds its state from
            // AppManager, PayManager and cached preferences.
            context.startActivity(Intent(context, com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_grant_vip_nature

    override fun initView() {
        super.initView()
        val devicesUserInfo: DevicesUserInfo? = AppManager.getDevicesUserInfo()
        devicesUserInfo?.wallpaperVipDto?.getWallpaperVipList()
        // 自然风页不使用轮播，不填充 vipBannerAdapter
        findViewById<RecyclerView>(R.id.listVip).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listVip).adapter = productAdapter
    }

    override fun loadData() {
        super.loadData()
        // Products arrive through a callback and go straight to showProductList, which ignores an
        // empty list.
        PayManager.getVipProductList { products -> showProductList(products) }
    }

    override fun initData() {
        super.initData()
        // Must stay paired with the unregister in onDestroy; both onMessageEvent overloads are
        // delivered on the main thread.
        EventBus.getDefault().register(this)
        // Visibility is decided once here from AppManager.isVipUser and is not recomputed by the
        // event handlers below.
        findViewById<TextView>(R.id.tv_no_vip_tip).visibility = if (AppManager.isVipUser()) View.GONE else View.VISIBLE
        AppManager.refreshAbTest()
        loadCachedUser()
        val ivPayRoot = findViewById<View>(R.id.rlPayRoot)
        // The helper wraps the rlPayRoot view; the style is set before execute is called.
        payTypeViewHelper = PayTypeViewHelper(ivPayRoot)
        payTypeViewHelper.setStyle(PayTypeViewHelper.Style.NATURE)
        payTypeViewHelper.execute()

        // helperHolder.helper is read with safe calls elsewhere, so it may be null when passed
        // here.
        aliPayHelper.bindHelper(helperHolder.helper)
        aliPayHelper.setBackCallback { onBackPressed() }
    }

    private fun loadCachedUser() {
        // Empty or missing cache skips the whole block, leaving AppManager's user info and the
        // nickname untouched.
        val cache = SPUtils.getInstance().getString(CipherStrings.decodeText(""))
        if (!TextUtils.isEmpty(cache)) {
            // The parsed PageInfo is nullable and is passed on to AppManager and showNickname as
            // it is.
            val info: PageInfo? = GsonUtils.fromJson(cache, PageInfo::class.java)
            Tag.logAndToast(CipherStrings.decodeText("") + info)
            AppManager.setUserInfo(info)
            showNickname(info)
        }
    }

    private fun showNickname(info: PageInfo?) {
        // Shows an empty string when info, its record or the label is null.
        findViewById<TextView>(R.id.tvVipNickName).setText(info?.getRecord()?.getLabel() ?: "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(deviceVip: DeviceVipInfo) {
        deviceVip.userInfo?.vip
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // Only logged-in events change the nickname; other login events leave the shown name as it
        // was.
        if (event.isLoggedIn()) showNickname(event.getPageInfo())
    }

    fun showProductList(list: ArrayList<VipProductBean>) {
        // An empty result returns early, so the adapter keeps whatever data and selection it
        // already had.
        if (list.size == 0) return
        // The adapter receives the current pay type, and the callback refreshes the detail views
        // for the product it selects.
        productAdapter.selectAndInvoke(list, currentPayType()) { product -> updateProductView(product) }
    }

    /** 选中商品切换时刷新商品说明、自动续费提示与支付方式视图。 */
    private fun updateProductView(product: VipProductBean) {
        // A null extra doc becomes empty, which hides tvProductInfo instead of showing blank text.
        val addMsg = product.goodsExtDoc.orEmpty()
        if (!TextUtils.isEmpty(addMsg)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = addMsg
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvVipRenew).visibility = if (PayManager.isAutoRenewProduct(product)) View.VISIBLE else View.GONE
        payTypeViewHelper.bindProduct(product)
    }

    /** 当前选中的支付方式，支付视图尚未就绪时默认支付宝。 */
    private fun currentPayType(): PayType {
        return try {
            // The catch also covers payTypeViewHelper not yet being assigned, so callers always
            // get a PayType.
            payTypeViewHelper.getPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onBackPressed() }
        productAdapter.setOnItemClickListener { adapter, view, position ->
            val nature = adapter as NatureVipProductAdapter
            nature.selectedIndex = position
            var product: VipProductBean? = null
            val prods = nature.data
            // A position at or past the data size leaves product null, so the detail views stay as
            // they were while the list still redraws.
            if (position < prods.size) product = prods.get(position)
            if (product != null) updateProductView(product)
            // A full rebind lets both the previously selected and the newly selected items redraw
            // their state.
            nature.notifyDataSetChanged()
        }
        // 拉起支付
        findViewById<BLTextView>(R.id.tvVipGrant).setOnClickListener {
            // Taps on the same view within 1000 ms are dropped, so a double tap cannot start two
            // payments.
            if (!DebouncingUtils.isValid(findViewById<BLTextView>(R.id.tvVipGrant), 1000)) return@setOnClickListener
            // 根据当前选中位置，拿到商品
            var product: VipProductBean? = null
            val products = productAdapter.data
            // With selectedIndex 3 and two products, product stays null and the tap ends after the
            // analytics call.
            if (productAdapter.selectedIndex < products.size) {
                product = products.get(productAdapter.selectedIndex)
            }
            // Tracking runs before the null check, so a tap with no product is still recorded,
            // with an empty goods name.
            unnamed.AnalyticsTracker.track2(
                CipherStrings.decodeText(""), unnamed.AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    product?.showGoodsName.orEmpty(), helperHolder.helper?.bean?.execId.orEmpty(),
                    fromPage = helperHolder.helper?.fromPage.orEmpty()
                )
            )
            if (null == product) return@setOnClickListener
            // Without a connection a toast is shown and no login or payment starts.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(CipherStrings.decodeText(""))
                return@setOnClickListener
            }
            // 需要登录且尚未登录时，先拉起登录，登录成功后再拉起支付。
            if (ConsentGate.needsConsent() && !AppManager.hasUserInfo()) {
                val dialog = LoginDialog(this).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallback {
                    override fun onLoginSuccess() {
                        // product was checked non-null above and is captured by the closure, so
                        // payment starts with the same product after login.
                        startPay(product!!)
                    }
                })

                // Back is prevented from dismissing the dialog; the payment starts only from its
                // success callback.
                XPopup.Builder(this).dismissOnBackPressed(false).asCustom(dialog).show()
            } else {
                startPay(product!!)
            }
        }
        // 会员协议
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            unnamed.AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                unnamed.AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            val agreementName = CipherStrings.decodeText("")
            val agreementUrl = AppManager.getVipAgreementUrl()
            unnamed.LaunchHelper.dispatchLaunch(
                this,
                CipherStrings.decodeText("") + agreementUrl + CipherStrings.decodeText("") + agreementName + CipherStrings.decodeText("")
            )
        }

        findViewById<ConstraintLayout>(R.id.clUserInfo).setOnClickListener {
            // The login dialog opens only when no user info exists; otherwise the tap does
            // nothing.
            if (!AppManager.hasUserInfo()) XPopup.Builder(this).asCustom(LoginDialog(this)).show()
        }
    }

    /** 拉起支付，成功后关闭页面。 */
    private fun startPay(product: VipProductBean) {
        // Only auto-renew products are handed to aliPayHelper; others pay through PayArgs alone.
        if (PayManager.isAutoRenewProduct(product)) {
            aliPayHelper.setProduct(product)
        }
        val param = unnamed.PayArgs(this, product)
        param.setCallback(object : unnamed.PetResultCallback<Int, Int> {
            override fun onSuccess(type: Int) {
                // A successful payment closes the page with 0.
                closeActivity(0)
            }

            override fun onFailure(flag: Int) {
            }
        })
        // The pay type is read at pay time, so a change made in the payment view before tapping
        // takes effect; ALI is the fallback.
        param.setPayType(currentPayType())
        // Records the chosen mode on the event helper when one exists, then hands that helper to
        // the payment.
        helperHolder.helper?.payMode = param.getPayType()
        param.setEventHelper(helperHolder.helper)
        param.setAliPayHelper(aliPayHelper)
        PayManager.startPay(param)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops EventBus from delivering to the destroyed page.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }

}
