/*
 * Parses the daily recommendation from one field of the JSON response with Gson and passes it to
 * the Callback3.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.Callback3
import unnamed.CipherStrings

class HomeDayRecommendCallback(
    private val callback: Callback3<HomeDayRecommendBean>
) : AbCallback.JsonCallback {

    /**
     * Failures are ignored, so the callback is not invoked and the caller gets no signal.
     */
    override fun onFailure(response: JSONObject?) {

    }

    override fun onSuccess(response: JSONObject?) {
        val result: HomeDayRecommendBean? = if (response == null) {
            null
        } else {
            GsonUtils.fromJson<HomeDayRecommendBean>(
                response.optString(CipherStrings.decodeText("")),
                HomeDayRecommendBean::class.java
            )
        }
        // A null response or a null parse result stops here, so callback.call only ever receives a
        // non-null bean.
        if (result == null) return
        //回显 今日推荐 数据
        callback.call(result)
    }
}
