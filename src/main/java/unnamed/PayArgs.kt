package unnamed

import android.app.Activity
import android.widget.CheckBox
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

    /** 打点信息 */
    var helper: EventHelper? = null

    /** 支付结果：成功 onSuccess，失败 onFailure */
    var callback: PetResultCallback<Int, Int>? = null

    /** 失败时还能挽留一次（弹挽留或重试弹窗），用过即为 false */
    var autoRenew: Boolean = true

    /** 代扣协议勾选框，未勾选时先弹确认 */
    var checkBox: CheckBox? = null

    /** 下单附带的业务信息（见 buildExtra） */
    private var extraInfo: String = ""

    val context: Activity get() = activity

    var goods: VipProductBean
        get() = bean
        set(value) { bean = value }

    val vipProduct: VipProductBean get() = bean

    var eventHelper: EventHelper?
        get() = helper
        set(value) { helper = value }

    val payMode: PayType get() = payType

    fun setExtra(extra: String) {
        extraInfo = extra
    }

    companion object {
        /** 单次购买时，附带被购买内容的类型和 id */
        @JvmStatic
        fun buildExtra(type: BeanType, id: String): String =
            JSONObject().put("beanType", type.code).put("execId", id).toString()
    }
}
