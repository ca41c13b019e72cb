/*
 * Mutable settings for one payment, created with the activity and the product and filled in before
 * the payment starts. Many members are aliases over one backing field (bean, payType, helper,
 * callback, checkBox), so property and get/set styles reach the same state. Writing through any
 * alias changes what all the others read. buildExtra produces the JSON text that setExtra stores.
 */
package unnamed

import android.app.Activity
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

/**
 * 一次支付的参数：在哪个页面、买哪个商品、怎么付、付完回调谁（PayManager.startPay 读取）
 */
class PayArgs(val activity: Activity, var bean: VipProductBean) {

    /** 支付方式 */
    var payType: PayType = PayType.ALI
        @JvmName("payType") get
        @JvmName("payType") set

    /** 打点信息 */
    var helper: EventHelper? = null

    /** 支付结果：成功 onSuccess，失败 onFailure */
    var callback: PetResultCallback<Int, Int>? = null
        /**
         * Renamed for the same reason: the default setter would clash with setCallback below.
         */
        @JvmName("callback") set

    /** 失败时还能挽留一次（弹挽留或重试弹窗），用过即为 false */
    var autoRenew: Boolean = true

    /** 代扣协议勾选框，未勾选时先弹确认 */
    var checkBox: CheckBox? = null

    /** 支付宝代扣：回到页面时查单的助手 */
    var aliPayHelper: AliPayHelper? = null
        /**
         * Likewise renamed, because the default setter would clash with setAliPayHelper.
         */
        @JvmName("aliPayHelper") set

    /** 下单附带的业务信息（见 buildExtra） */
    private var extraInfo: String = ""

    val context: Activity get() = activity

    var goods: VipProductBean
        get() = bean
        set(value) { bean = value }

    val vipProduct: VipProductBean get() = bean

    val goodsInfo: VipProductBean get() = bean

    /**
     * Another view of helper; its JVM names avoid a clash with setEventHelper below.
     */
    var eventHelper: EventHelper?
        @JvmName("eventHelper") get() = helper
        @JvmName("eventHelper") set(value) { helper = value }

    val payMode: PayType get() = payType

    fun setExtra(extra: String) {
        extraInfo = extra
    }

    // 调用方也用 set/get 的写法
    fun setCallback(callback: PetResultCallback<Int, Int>?) { this.callback = callback }
    fun setResultCallback(callback: PetResultCallback<Int, Int>?) = setCallback(callback)
    /**
     * A null type is ignored, so payType keeps its previous value, which is ALI if it was never
     * set.
     */
    fun setPayType(type: PayType?) { if (type != null) payType = type }
    fun getPayType(): PayType = payType
    fun setEventHelper(helper: EventHelper?) { this.helper = helper }
    fun setAgreeCheckBox(box: CheckBox?) { checkBox = box }
    fun setAgreeBox(box: CheckBox?) = setAgreeCheckBox(box)
    fun setAliPayHelper(helper: AliPayHelper?) { aliPayHelper = helper }

    /**
     * buildExtra returns a JSON object string with beanType set to type.code and execId set to id,
     * ready to pass to setExtra.
     */
    companion object {
        /** 单次购买时，附带被购买内容的类型和 id */
        @JvmStatic
        fun buildExtra(type: BeanType, id: String): String =
            JSONObject().put("beanType", type.code).put("execId", id).toString()
    }
}
