/*
 * Keeps the chosen pay type and mirrors it onto one view's selected state and content description.
 * execute binds the toggle and applies the default. setProduct re-checks the choice whenever the
 * product changes. isAvailable is the single rule behind every choice.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 支付方式选择视图的委托：商品支持的渠道里选一个（默认支付宝，未装支付宝或商品不支持时微信），
 * 商品两种都支持时点击视图切换。
 * 选中支付宝时视图为 selected。
 */
class PayTypeViewHelper(private val root: View) {

    /** 视图所在的页面样式（会员页、开通会员弹窗、nature 会员页） */
    enum class Style { VIP_PAGE, OPEN_VIP_DIALOG, NATURE }

    /**
     * Renames the property's JVM setter to applyStyle. Without that, it would clash with
     * setStyle(Style) below, which has the same JVM signature.
     */
    @set:JvmName("applyStyle")
    var style: Style = Style.VIP_PAGE

    private var product: VipProductBean? = null

    /** 当前选中的支付方式 */
    var selectedPayType: PayType = PayType.ALI
        private set

    fun setStyle(style: Style) {
        this.style = style
    }

    /** 绑定点击：两种渠道都可用时切换 */
    fun execute() {
        root.setOnClickListener {
            val other = if (selectedPayType == PayType.ALI) PayType.WX else PayType.ALI
            // The click does nothing when the other channel is unavailable.
            if (isAvailable(other)) select(other)
        }
        select(defaultPayType())
    }

    /** 换商品：按商品支持的渠道重选 */
    fun setProduct(bean: VipProductBean?) {
        product = bean
        // Keeps the current choice while it stays available. For example, ALI selected and a new
        // product listing only WX switches to WX, while WX selected stays WX.
        select(if (isAvailable(selectedPayType)) selectedPayType else defaultPayType())
    }

    fun bindProduct(bean: VipProductBean?) = setProduct(bean)

    fun updateProduct(bean: VipProductBean?) = setProduct(bean)

    fun currentPayType(): PayType = selectedPayType

    fun getPayType(): PayType = selectedPayType

    private fun defaultPayType(): PayType =
        if (isAvailable(PayType.ALI)) PayType.ALI else PayType.WX

    /** 商品支持该渠道（没有渠道信息时都支持）；支付宝还要装了支付宝 */
    private fun isAvailable(type: PayType): Boolean {
        val channels = product?.payChannel
        // A product with null or empty payChannel accepts every type. Before any product is set,
        // product is null, so all types pass this check.
        val supported = channels.isNullOrEmpty() || channels.any { it.channelCode == type.code }
        return supported && (type != PayType.ALI || PayManager.isAliInstalled())
    }

    private fun select(type: PayType) {
        selectedPayType = type
        // Selected is true only for ALI, which lets the layout's state drawables show the current
        // channel.
        root.isSelected = type == PayType.ALI
        root.contentDescription = type.des
    }
}
