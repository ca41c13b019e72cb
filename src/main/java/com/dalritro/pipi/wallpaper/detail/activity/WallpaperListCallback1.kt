/*
 * Reads a wallpaper list from one field of a JSON response and hands it to the callback. A null
 * response is ignored, and failures are silently dropped.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.CipherStrings

class WallpaperListCallback1(private val callback: (ArrayList<WallPaperBean>) -> Unit) : AbCallback.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        json ?: return
        val data = GsonUtils.fromJson<ArrayList<WallPaperBean>>(json.optString(CipherStrings.decodeText("")), GsonUtils.getListType(WallPaperBean::class.java))
        callback(data)
    }

    override fun onFailure(json: JSONObject?) {}
}
