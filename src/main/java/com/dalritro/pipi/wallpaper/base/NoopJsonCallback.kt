/*
 * JSON callback that ignores both success and failure responses, including their bodies.
 */
package com.dalritro.pipi.wallpaper.base

import org.json.JSONObject
import unnamed.AbCallback

class NoopJsonCallback : AbCallback.JsonCallback {
    override fun onSuccess(json: JSONObject?) {}
    override fun onFail(json: JSONObject?) {}
}
