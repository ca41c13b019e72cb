/*
 * Reads an order's signing state from a JSON response and runs one of two actions: onSigned when
 * the status is 2, onNotSigned for any other status.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.pay.bean.OrderSignState
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.CipherStrings

class OrderSignJsonCallback(
    private val onSigned: () -> Unit,
    private val onNotSigned: () -> Unit
) : AbCallback.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        (json?.let {
            GsonUtils.fromJson(
                json.optString(CipherStrings.decodeText("")),
                OrderSignState::class.java
            )
        } as? OrderSignState)?.let {
            // Example: signStatus 1 runs onNotSigned; a null json or a value that is not an
            // OrderSignState runs neither action.
            if (it.signStatus == 2) {
                onSigned()
            } else {
                onNotSigned()
            }
        }
    }

    /**
     * A failed request takes the same path as a signed order.
     */
    override fun onFail(json: JSONObject?) = onSigned()
}
