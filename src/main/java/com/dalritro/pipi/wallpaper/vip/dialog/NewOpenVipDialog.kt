/*
 * A bottom popup for opening VIP. initViews wires the pay type helper, the product list and the
 * buttons, then fetches products. A product tap updates the selection, the pay type and the
 * product text. The grant button acts on the selected product. payProduct starts payment, sets
 * paid on success and dismisses. onDismiss then reports success or cancellation to whichever
 * Builder listeners are set, so every close path ends in exactly one report.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.ActionListener
import unnamed.PayArgs
import unnamed.PetResultCallback
import unnamed.VipCallback
import unnamed.VipResultListener

/**
 * 开通会员弹窗（会员内容被拦下时弹出）：选商品、选支付方式、开通；开通成功或关闭时通知调用方。
 * 由 [Builder] 创建。
 */
class NewOpenVipDialog private constructor(private val builder: Builder) : BaseBottomPopupView(builder.activity) {

    private val adapter = VipProductAdapter()
    /**
     * Set in initViews. payProduct and the product fetch read it, so they must run after the views
     * are initialized.
     */
    private lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * Becomes true only in payProduct's success callback. onDismiss reads it to pick success or
     * cancel reports.
     */
    private var paid = false

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_open_vip

    override fun initViews() {
        // execute runs first, so a pay type exists before the fetched product narrows it.
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).apply { execute() }
        findViewById<RecyclerView>(R.id.listVip).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@NewOpenVipDialog.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedIndex = position
            adapter.notifyDataSetChanged()
            showProduct(adapter.data[position])
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            // Does nothing until a product at a valid index is selected.
            adapter.data.getOrNull(adapter.selectedIndex)?.let { bean -> OpenVipProductAction(this, bean).invoke() }
        }
        PayManager.getVipProductList {
            // The fetched list is handed over with the current pay type. showProduct receives the
            // product that selectAndInvoke picks.
            adapter.selectAndInvoke(it, payTypeHelper.selectedPayType) { bean -> showProduct(bean) }
        }
    }

    private fun showProduct(bean: VipProductBean) {
        payTypeHelper.setProduct(bean)
        // A null showGoodsName shows empty text.
        findViewById<TextView>(R.id.tvProductInfo).text = bean.showGoodsName ?: ""
    }

    override fun onDismiss() {
        super.onDismiss()
        // Reached for every dismiss, from the close button or a payment success. Each listener is
        // optional and is skipped when null.
        if (paid) {
            builder.callback?.onSuccess(null)
            builder.listener?.onSuccess()
            builder.actionListener?.onSuccess()
        } else {
            builder.callback?.onFailed()
            builder.listener?.onCancel()
            builder.actionListener?.onClose()
        }
    }

    /**
     * Collects the activity and optional listeners. build passes the Builder itself to the private
     * constructor, and the dialog reads the listeners when it closes.
     */
    class Builder(val activity: Activity) {
        internal var eventHelper: EventHelper? = null
        internal var callback: VipCallback? = null
        internal var listener: VipResultListener? = null
        internal var actionListener: ActionListener? = null

        fun setEventHelper(eventHelper: EventHelper?) = apply { this.eventHelper = eventHelper }
        fun setCallback(callback: VipCallback?) = apply { this.callback = callback }
        fun setListener(listener: VipResultListener?) = apply { this.listener = listener }
        fun setActionListener(listener: ActionListener?) = apply { this.actionListener = listener }
        fun build(): NewOpenVipDialog = NewOpenVipDialog(this)
    }

    companion object {
        /** 开通选中的商品：成功后关闭弹窗（调用方得到成功） */
        fun payProduct(dialog: NewOpenVipDialog, bean: VipProductBean) {
            // The pay type is read at the moment of paying, so the latest toggle counts.
            val args = PayArgs(dialog.builder.activity, bean).apply {
                payType = dialog.payTypeHelper.selectedPayType
                helper = dialog.builder.eventHelper
                callback = object : PetResultCallback<Int, Int> {
                    override fun onSuccess(result: Int) {
                        // paid must be set before dismiss, because dismiss leads to onDismiss,
                        // which reads it. Reversing the two would report a cancel.
                        dialog.paid = true
                        dialog.dismiss()
                    }
                }
            }
            PayManager.startPay(args)
        }
    }
}
