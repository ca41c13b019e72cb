/*
 * A vertical panel that builds its own views in code: a horizontal product list, a pay type label
 * and an open button. setScene fetches products and hands the chosen one to the pay type helper.
 * Tapping a product changes the selection and re-checks the pay type. The open button passes the
 * selected product to the callback. release detaches the list and callback and hides the button.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 会员商品面板（启动会员页）：商品列表、支付方式、开通按钮（回调选中的商品），布局里的协议勾选框留在面板内。
 */
class VipProductView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** 面板所在的页面 */
    enum class Scene { LAUNCH_VIP }

    private val adapter = VipProductAdapter()
    /**
     * The list is attached to the same adapter whose selection the open button reads.
     */
    private val productList = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = this@VipProductView.adapter
    }
    private val payTypeView = TextView(context)
    private val openButton = TextView(context).apply { setText(R.string.vip_product_open) }
    private val payTypeHelper = PayTypeViewHelper(payTypeView)
    private var openVipCallback: ((VipProductBean) -> Unit)? = null
    private var scene: Scene? = null

    /** 当前支付方式 */
    val payType: PayType get() = payTypeHelper.selectedPayType

    init {
        orientation = VERTICAL
        // Explicit indices keep the product list first and the pay type label second, with the
        // button appended last.
        addView(productList, 0)
        addView(payTypeView, 1)
        addView(openButton)
        // Runs before any product is set, so the default pay type is picked with no channel
        // limits. setProduct narrows it later.
        payTypeHelper.execute()
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedIndex = position
            // Each product switch re-checks the pay type against that product's channels.
            payTypeHelper.setProduct(adapter.data[position])
            adapter.notifyDataSetChanged()
        }
        openButton.setOnClickListener {
            // getOrNull makes the button do nothing while no valid index is selected, for example
            // before products load.
            adapter.data.getOrNull(adapter.selectedIndex)?.let { openVipCallback?.invoke(it) }
        }
    }

    /** 设置场景并加载会员商品 */
    fun setScene(scene: Scene) {
        this.scene = scene
        // The product list arrives through a callback. selectAndInvoke gets the current pay type
        // and a lambda that passes a product to the helper.
        PayManager.getVipProductList {
            adapter.selectAndInvoke(it, payType) { bean -> payTypeHelper.setProduct(bean) }
        }
    }

    fun setOpenVipCallback(callback: (VipProductBean) -> Unit) {
        openVipCallback = callback
    }

    /**
     * After release the button is hidden and the callback is null, so no open request can fire.
     */
    fun release() {
        openVipCallback = null
        productList.adapter = null
        openButton.visibility = View.GONE
    }
}
