/*
 * Handles the Alipay order response for a flow whose outcome goes to onPayResult. A parsed
 * VipProductBean starts Alipay, is stored on the pay arguments with the ALI pay type, and both are
 * handed to PayManager.showPayFailedDetainStatic. A null body, a body that does not yield a bean,
 * or a failed request reports code 500.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.CipherStrings
import unnamed.PayArgs

class AliPayResultCallback(
    private val payArgs: PayArgs,
    private val onPayResult: (Int) -> Unit
) : AbCallback.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        Tag.logAndToast(CipherStrings.decodeText(""))
        (json?.let {
            // If json is null or the value is not a VipProductBean, the trailing elvis calls
            // onPayResult(500).
            GsonUtils.fromJson(json.optString(CipherStrings.decodeText("")), VipProductBean::class.java)
        } as? VipProductBean)?.let { vipBean ->
            payArgs.apply {
                aliPayHelper?.startPay(vipBean)
                product = vipBean
                payType = PayType.ALI
            }
            PayManager.showPayFailedDetainStatic(
                payArgs,
                onPayResult
            )
        } ?: onPayResult(500)
    }

    /**
     * A failed request shows a short toast and reports the same 500 code as an unusable success
     * body.
     */
    override fun onFail(json: JSONObject?) {
        ToastUtils.showShort(CipherStrings.decodeText(""))
        onPayResult(500)
    }
}
