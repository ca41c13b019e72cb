/*
 * Callback that discards every response, successful or failed, without any side effect.
 */
package com.dalritro.pipi.wallpaper.base

import org.json.JSONObject
import unnamed.AbCallback

class NoopJsonCallback2 : AbCallback.JsonCallback {
    override fun onFail(json: JSONObject?) {}
    override fun onSuccess(json: JSONObject?) {}
}
