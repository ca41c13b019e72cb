/*
 * Parses a list of VipProductBean from a string field of the JSON response and hands it to
 * successAction; a failed request or a null body runs failAction instead.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.CipherStrings

class ProductListCallback(
    private val successAction: (ArrayList<VipProductBean>) -> Unit,
    private val failAction: () -> Unit
) : AbCallback.JsonCallback {

    override fun onFail(json: JSONObject?) = failAction()

    override fun onSuccess(json: JSONObject?) {
        json?.let {
            val vipList: ArrayList<VipProductBean> = GsonUtils.fromJson(
                json.optString(CipherStrings.decodeText("")),
                GsonUtils.getListType(VipProductBean::class.java)
            )
            // The lambda's list type is declared non-null, so the elvis below reaches failAction
            // only when json itself is null.
            vipList
        }?.let { successAction(it) } ?: failAction()
    }
}
