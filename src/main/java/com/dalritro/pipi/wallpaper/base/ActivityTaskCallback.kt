package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import org.json.JSONObject

/**
 * 用户信息应答到达后保存它，并撤下该 Activity 上的进度浮层
 */
class ActivityTaskCallback(private val activity: Activity) : AddCallback(null) {

    override fun onSuccess(json: JSONObject?) {
        super.onSuccess(json)
        AppManager.dismissProgressBar(activity)
    }

    override fun onFailure(json: JSONObject?) {
        super.onFailure(json)
        AppManager.dismissProgressBar(activity)
    }
}
