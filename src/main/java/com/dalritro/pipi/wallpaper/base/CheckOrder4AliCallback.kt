/*
 * Handles the JSON reply of an order check. A failure reply, or a parsed CheckOrderBean whose
 * checkStatus is false, calls the optional callback's onFail(0). A successful check shows the
 * auto-renewal or the plain pay-success screen, chosen by the product, then asks AppManager to
 * await user material and clears PayManager's buy callback and in-progress flag.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.CipherStrings
import unnamed.PayArgs
import unnamed.PetResultCallback

class CheckOrder4AliCallback(private val product: VipProductBean, private val ref: Ref.ObjectRef<PayArgs>, private val callback: PetResultCallback<Int, Int>?) : AbCallback.JsonCallback {
    override fun onFail(json: JSONObject?) {
        callback?.onFail(0)
    }

    override fun onSuccess(json: JSONObject?) {
        json?.let {
            // A null json or a bean that fails to parse ends the method with no callback call at
            // all.
            val checkOrderBean = GsonUtils.fromJson(it.optString(CipherStrings.decodeText("")), CheckOrderBean::class.java)
            checkOrderBean?.apply {
                if (checkStatus) {//购买成功
                    if (product.isPay4Second) {
                        PayManager.showAutoRenewalSuccess(ref.element, AutoRenewSuccessAction(callback))
                    } else {
                        PayManager.showPaySuccess(ref.element, PaySuccessAction(callback))
                    }
                    AppManager.awaitUserMaterial()
                    PayManager.setBuyCallback(null)
                    PayManager.isPayInProgress = false
                } else {
                    callback?.onFail(0)
                }
            }
        }
    }
}
