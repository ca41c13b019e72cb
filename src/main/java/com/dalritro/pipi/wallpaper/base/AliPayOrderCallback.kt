/*
 * Handles the JSON response for an Alipay order: it parses a string field of the body into a
 * VipProductBean, starts Alipay through the helper held in the pay arguments, stores that product
 * and the ALI pay type on the arguments, then passes them to PayManager.fromPageTag.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.CipherStrings
import unnamed.PayArgs

class AliPayOrderCallback(
    private val payArgs: PayArgs
) : AbCallback.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        (json?.let {
            // When json is null or the parsed value is not a VipProductBean, none of the steps
            // below run.
            GsonUtils.fromJson(json.optString(CipherStrings.decodeText("")), VipProductBean::class.java)
        } as? VipProductBean)?.let {
            payArgs.apply {
                Tag.logAndToast(CipherStrings.decodeText(""))
                goods = goods
                // startPay runs before payType and product are assigned, so the helper gets the
                // bean as an argument rather than through payArgs.
                aliPayHelper?.startPay(it)
                payType = PayType.ALI
                product = it
            }
            PayManager.fromPageTag(payArgs)
        }
    }

    override fun onFail(json: JSONObject?) {}

}
