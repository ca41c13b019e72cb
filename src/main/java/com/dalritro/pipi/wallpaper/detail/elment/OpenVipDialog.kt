/*
 * Shows a bottom popup where the user picks a VIP product from a horizontal list, picks a pay type
 * and pays, and keeps a per-day limit on how often the popup may appear. onCreate builds the
 * views, loads products from PayManager and wires the grant button, which either opens LoginDialog
 * first or calls payCurrentProduct directly. Pay results, back presses and the close button each
 * set closeState before dismissing, and onDismiss turns that state into the commonTypeCallBack
 * result and releases aliPayHelper. The companion stores a VipPopRecord in SPUtils:
 * shouldShowVipPop resets its count per day and per user kind, and onShow decrements it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.ConsentGate
import unnamed.Detain4ClickBackHelper
import com.lxj.xpopup.XPopup
import unnamed.LaunchHelper
import unnamed.LoginCallback
import unnamed.PayArgs
import unnamed.PetResultCallback
import unnamed.VipPopRecord

/** 开通VIP 会员弹框 */
class OpenVipDialog(
    var mContext: Activity,
    /**
     * 支付结果回调
     */
    var commonTypeCallBack: PetResultCallback<Int, Int>? = null,
    /**
     * 需要项时 传递
     */
    var eventHelper: EventHelper? = null
) : BaseBottomPopupView(mContext) {

    /**
     * Decides in onBackPressed whether the popup closes or stays open, and is reset on each
     * grant-button tap.
     */
    var detain4ClickBackHelper: Detain4ClickBackHelper = Detain4ClickBackHelper(mContext)

    /**
     * payTypeViewHelper is lateinit, so reading it before initView throws and this falls back to
     * PayType.ALI. Any other exception from selectedPayType also falls back to PayType.ALI.
     */
    private fun getPayType(): PayType = try { payTypeViewHelper.selectedPayType } catch (_: Exception) { PayType.ALI }

    /** 1 表示关闭 2 表示支付成功 3 表示支付失败 0 表示没有任何操作 */
    var closeState = 0
    /**
     * Assigned in initView, which onCreate runs before initProductList, so updateVipInfo can rely
     * on it once products arrive.
     */
    lateinit var payTypeViewHelper: PayTypeViewHelper

    /**
     * One instance is shared with every PayArgs built here and with the onPaySuccess hook, and it
     * is released in every branch of onDismiss.
     */
    private val aliPayHelper = AliPayHelper(mContext)

    /**
     * Lazy, so the instance first touched is the same one later bound to the RecyclerView and read
     * for selectedIndex and data.
     */
    val adapter by lazy { DialogVipProductAdapter() }

    /**
     * 更新会员 相关信息
     */
    private fun updateVipInfo(item: VipProductBean) {
        val doc = item.goodsExtDoc
        // INVISIBLE keeps the text's space in the layout when there is no goodsExtDoc, so the rows
        // below do not shift between products.
        if (!TextUtils.isEmpty(doc)) {
            findViewById<TextView>(R.id.tvProductInfo).apply {
                visibility = View.VISIBLE
                text = doc
            }
        } else {
            findViewById<TextView>(R.id.tvProductInfo).apply {
                visibility = View.INVISIBLE
            }
        }
        // The renew-agreement link appears only for auto-renew products; GONE removes its space
        // entirely.
        findViewById<TextView>(R.id.tvVipRenew).visibility = if (PayManager.isAutoRenewProduct(item)) View.VISIBLE else View.GONE
        // Needs payTypeViewHelper already set, so this must not run before initView.
        payTypeViewHelper.updateProduct(item)
    }

    /**
     * 支付
     */
    private fun payCurrentProduct() {
        val dataList = adapter.data
        // Guards against a selectedIndex past the end; with an empty list nothing is tracked or
        // paid.
        if (adapter.selectedIndex < dataList.size) {
            val item = dataList[adapter.selectedIndex]
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    item.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    beanType = eventHelper?.beanType ?: ""
                )
            )
            // Only auto-renew products get the prepare step before the pay flow starts.
            if (PayManager.isAutoRenewProduct(item)) {
                aliPayHelper.prepare(item)
            }
            // The callback maps the pay outcome to closeState 2 or 3 and dismisses, so onDismiss
            // reports success or failure to commonTypeCallBack.
            PayArgs(mContext as Activity, item).apply {
                callback = object : PetResultCallback<Int, Int> {
                    override fun onSuccess(result: Int) { closeState = 2; dismiss() }
                    override fun onFailed(result: Int) { closeState = 3; dismiss() }
                }
                payType = getPayType()
                // Both writes to the dialog's eventHelper do nothing when it is null; otherwise
                // the same helper object, now tagged PAY_DIALOG, is handed to PayArgs.
                this@OpenVipDialog.eventHelper?.payScene = PayScene.PAY_DIALOG
                this@OpenVipDialog.eventHelper?.payMode = payMode
                this.eventHelper = this@OpenVipDialog.eventHelper
                aliPayHelper = this@OpenVipDialog.aliPayHelper
            }.also { PayManager.startPay(it) }
        }
    }

    private fun initProductList() {
        // The list arrives through a callback; selectAndInvoke chooses the product for the current
        // pay type and runs updateVipInfo on that product.
        PayManager.getVipProductList {
            adapter.selectAndInvoke(it, getPayType()) { item -> updateVipInfo(item) }
        }
    }

    private fun initView() {
        // setStyle is called before execute so the helper is built in the OPEN_VIP_DIALOG style.
        payTypeViewHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).apply {
            setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
            execute()
        }
        dragLayout.findViewById<RecyclerView>(R.id.listVip).apply {
            layoutManager = LinearLayoutManager(this@OpenVipDialog.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@OpenVipDialog.adapter
        }
        // The whole list is refreshed because convert draws the selected background from
        // selectedIndex, so both the old and the new selection must be rebound.
        adapter.setOnItemClickListener { _, _, position ->
            val dataList = adapter.data
            if (position < dataList.size) {
                adapter.selectedIndex = position
                updateVipInfo(dataList[position])
                adapter.notifyDataSetChanged()
            }
        }
        // post defers registering the countdown listener until the main thread handles the posted
        // task, after the view is attached.
        dragLayout.findViewById<LinearLayout>(R.id.llTimer).post {
            // 倒计时回调，更新时、秒显示
            PayManager.setListener(object : PayManager.PayCallback {
                // Both strings non-empty shows the timer with hour and second; if either is empty
                // the timer row is hidden.
                override fun onPayResult(hour: String, second: String) {
                    // runOnMain keeps the view updates on the main thread whichever thread
                    // delivers the countdown; exceptions, for example once the views are gone, are
                    // swallowed.
                    runOnMain {
                        try {
                            if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(second)) {
                                dragLayout.findViewById<LinearLayout>(R.id.llTimer).visibility = View.VISIBLE
                                dragLayout.findViewById<TextView>(R.id.tvHour).text = hour
                                dragLayout.findViewById<TextView>(R.id.tvSecond).text = second
                            } else {
                                dragLayout.findViewById<LinearLayout>(R.id.llTimer).visibility = View.GONE
                            }
                        } catch (_: Exception) {
                        }
                    }
                }
            })
        }
        dragLayout.findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            val title = CipherStrings.decodeText("")
            // The launch string is built by joining decoded fragments around the agreement URL and
            // the title.
            LaunchHelper.dispatchLaunch(mContext, CipherStrings.decodeText("") + AppManager.getVipAgreementUrl() + CipherStrings.decodeText("") + title + CipherStrings.decodeText(""))
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Attaches to the activity held by BaseVipActivity.helperHolder; a success reported
        // through this path also ends with closeState 2.
        aliPayHelper.attach(BaseVipActivity.helperHolder.activity)
        aliPayHelper.onPaySuccess = { closeState = 2; dismiss() }
        // initView must come first because the product callback in initProductList calls
        // updateVipInfo, which uses payTypeViewHelper.
        initView()
        initProductList()
        // grant vip 授予会员
        dragLayout.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            // Clears the detain helper's state whenever the user tries to pay.
            detain4ClickBackHelper.reset()
            // 点击 授予会员按钮
            val dataList = adapter.data
            if (adapter.selectedIndex < dataList.size) {
                val item = dataList[adapter.selectedIndex]
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                        item.showGoodsName ?: "",
                        eventHelper?.bean?.execId ?: "",
                        beanType = eventHelper?.beanType ?: ""
                    )
                )
            }
            // An empty product list shows a toast instead of paying.
            if (adapter.data.size > 0) {
                // Login is asked for only when consent is granted and no user info exists; without
                // consent the pay flow starts with no login.
                if (ConsentGate.isConsentGranted() && !AppManager.hasUserInfo()) {
                    showLoginDialog()
                } else {
                    payCurrentProduct()
                }
            } else {
                ToastUtils.showShort(CipherStrings.decodeText(""))
            }
        }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            val title = CipherStrings.decodeText("")
            LaunchHelper.dispatchLaunch(context, CipherStrings.decodeText("") + AppManager.getAutoPayAgreementUrl() + CipherStrings.decodeText("") + title + CipherStrings.decodeText(""))
        }
        // Closing goes through onBackPressed, so the detain logic runs instead of an immediate
        // dismiss.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
            onBackPressed()
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                actionType = CipherStrings.decodeText(""),
                execId = eventHelper?.bean?.execId ?: "",
                beanType = eventHelper?.beanType ?: ""
            )
        )
        // Each show uses up one allowed popup, clamped at zero: a stored count of 1 becomes 0, and
        // 0 stays 0. Nothing happens if no record is stored.
        val spUtils = SPUtils.getInstance()
        val key = vipPopCountKey
        val s = spUtils.getString(key)
        if (!TextUtils.isEmpty(s)) {
            val bean = GsonUtils.fromJson(s, VipPopRecord::class.java)
            var popCount = bean.count - 1
            if (popCount < 0) {
                popCount = 0
            }
            bean.count = popCount
            Tag.logAndToast(CipherStrings.decodeText("") + popCount + CipherStrings.decodeText("") + bean.firstDay)
            SPUtils.getInstance().put(key, GsonUtils.toJson(bean))
        }
    }

    /**
     * 登陆弹框
     */
    private fun showLoginDialog() {
        // Outside touches cannot close the login dialog; a successful login continues straight to
        // payment, and a failed login leaves this popup open.
        XPopup.Builder(context).dismissOnTouchOutside(false).asCustom(
            LoginDialog(context, object : LoginCallback {
                override fun onSuccess(data: Any?) { payCurrentProduct() }
                override fun onFailed() {}
            })
        ).show()
    }

    override fun onDismiss() {
        super.onDismiss()
        // States 0 and 1 report onFailed(0), 2 reports onSuccess(0), 3 reports onFailed(0), and
        // any other value only releases aliPayHelper; the result argument is always 0.
        when (closeState) {
            0, 1 -> { commonTypeCallBack?.onFailed(0); aliPayHelper.onRelease() }
            2 -> { commonTypeCallBack?.onSuccess(0); aliPayHelper.onRelease() }
            3 -> { commonTypeCallBack?.onFailed(0); aliPayHelper.onRelease() }
            else -> { aliPayHelper.onRelease() }
        }
    }

    /**
     * Always consumes the back press. The popup closes only when handleBack reports CLOSE,
     * PAY_SUCCESSFUL or PAY_FAIL; any other scene keeps it showing.
     */
    override fun onBackPressed(): Boolean {
        detain4ClickBackHelper.handleBack(eventHelper) { scene ->
            when (scene) {
                Detain4ClickBackScene.CLOSE -> { closeState = 1; dismiss() }
                Detain4ClickBackScene.PAY_SUCCESSFUL -> { closeState = 2; dismiss() }
                Detain4ClickBackScene.PAY_FAIL -> { closeState = 3; dismiss() }
                else -> {}
            }
        }
        return true
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_open_vip

    /**
     * 开通会员弹框 弹框次数   新用户弹框次数默认 3次  老用户弹框次数默认1次     弹框次数减1
     */
    companion object VipPopHelper {

        /** 弹框次数存储键 */
        private val vipPopCountKey: String = CipherStrings.decodeText("")

        /**
         * 按新老用户重置弹框次数并保存
         */
        private fun updatePopCount(isNewUser: Boolean): Boolean {
            // Without adConfig the limits default to 3 popups for new users and 1 for old users.
            val newConfig = AdManager.adConfig
            val newUserVipPopCount = if (newConfig == null) 3 else newConfig.newUserVipPopCount
            val oldUserVipPopCount = if (newConfig == null) 1 else newConfig.oldUserVipPopCount
            val popCount = if (isNewUser) newUserVipPopCount else oldUserVipPopCount
            val date = today()
            // The Boolean passed as isNewUser is stored in the record's firstDay field, which
            // shouldShowVipPop later compares with the device user's firstDay.
            val vipPopRecord = VipPopRecord(popCount, date, isNewUser)
            val toJson = GsonUtils.toJson(vipPopRecord)
            SPUtils.getInstance().put(CipherStrings.decodeText(""), toJson)
            // Reports whether any popup is allowed today; a configured limit of 0 returns false at
            // once.
            return popCount > 0
        }

        private fun today(): String {
            // Uses a decoded pattern with Locale.CHINA; the result is only compared for equality,
            // so a new date string starts a new day's count.
            val dateFormat = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA)
            return dateFormat.format(Date())
        }

        fun shouldShowVipPop(): Boolean {
            // Without device user info the popup is always allowed and nothing is stored.
            val devicesUserInfo = AppManager.getDevicesUserInfo() ?: return true

            val spUtils = SPUtils.getInstance()
            val key = CipherStrings.decodeText("")
            val jsonString = spUtils.getString(key)
            // No stored record yet, so a fresh one is written for this user kind.
            if (TextUtils.isEmpty(jsonString)) {
                Tag.logAndToast(CipherStrings.decodeText(""))
                return updatePopCount(devicesUserInfo.firstDay)
            } else {
                val bean = GsonUtils.fromJson(jsonString, VipPopRecord::class.java)
                val currentDay = today()
                // A record from another user kind or another day is replaced. Example: a new user
                // with no adConfig stores 3; three shows bring it to 0, so the popup is refused
                // until the date changes.
                if (bean.firstDay != devicesUserInfo.firstDay || bean.date != currentDay) {
                    Tag.logAndToast(CipherStrings.decodeText(""))
                    return updatePopCount(devicesUserInfo.firstDay)
                }
                Tag.logAndToast(CipherStrings.decodeText("") + bean.count)
                if (bean.count <= 0) {
                    return false
                }
                return true
            }
        }
    }

    class DialogVipProductAdapter : BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {

        override fun convert(holder: BaseViewHolder, item: VipProductBean) {
            val type = item.type
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = item.showGoodsName.toString()
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.showAmount.toString()
            // Shows the struck-through original price.
            holder.itemView.findViewById<TextView>(R.id.tvRealPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            try {
                // The original price is showAmount plus the discount amount, e.g. 18 + 12 gives
                // 30.0 after a decoded prefix; a parse failure leaves the text as it was.
                val price = (item.showAmount?.toFloat() ?: 0f) + (item.discountAmount?.amount?.toFloat() ?: 0f)
                holder.itemView.findViewById<TextView>(R.id.tvRealPrice).text = CipherStrings.decodeText("") + price
            } catch (_: Exception) { }
            // Both hint views are hidden first because holders are reused and may still show a
            // previous selection.
            holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
            val position = holder.layoutPosition
            // Only the row at selectedIndex shows showDoc, with the type1 selected background when
            // a doc exists and the plain selected background otherwise.
            if (selectedIndex == position) {
                val doc = item.showDoc
                if (!TextUtils.isEmpty(doc)) {
                    holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).text = doc
                    holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }
            } else {
                holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }
        }
    }
}
