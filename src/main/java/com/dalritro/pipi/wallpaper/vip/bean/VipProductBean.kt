/*
 * Describes one purchasable product as a list item whose row type is the constructor's type value.
 * It carries display strings, free-day settings, discount data and payment channels, plus two
 * boolean flags.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

import java.util.ArrayList

import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class VipProductBean(
    var type: Int = 0
) : MultiItemEntity {

    /**
     * Reads type on every access, so reassigning type later changes the row type a multi-type
     * adapter sees.
     */
    override val itemType: Int get() {
        return type
    }
    var commodityProperty : String?= ""
    var showDoc:String ?=""
    var showGoodsName:String?=""
    var showAmount:String?=""
    var showGoodsId:String=""
    var showDayAmount:String?=""
    var showDayAmountStr:String?=""
    var originAmountDoc:String?=""
    var originAmount:String?=""
    var goodsExtDoc:String?=""
    var freeDay: Int = 0
    var freeDayType :Int = 1
    var commodityAttention: String? = ""
    var discountAmount: DiscountBean? = null //优惠
    var discountList: ArrayList<VipRealBean>?= null //优惠
    var supperGood: Boolean = false //超值
    var signType: Int = 0 //标签类型
    var payChannel: ArrayList<PayChannel>? = null
    var checkStatus = false //是否选中
    var isPay4Second = false
}
