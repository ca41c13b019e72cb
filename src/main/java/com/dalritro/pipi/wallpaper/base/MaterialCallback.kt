package com.dalritro.pipi.wallpaper.base

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONObject
import unnamed.AbCallback

/**
 * 用户素材应答：成功时以 data 续上等待的协程，失败时以空串续上（下次再取）
 */
class MaterialCallback(private val continuation: Continuation<String>) : AbCallback.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        continuation.resume(json?.optString(AbCallback.DATA).orEmpty())
    }

    override fun onFailure(json: JSONObject?) {
        continuation.resume("")
    }
}
