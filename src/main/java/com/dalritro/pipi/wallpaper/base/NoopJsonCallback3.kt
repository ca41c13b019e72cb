/*
 * JSON callback whose success and failure handlers both just return Unit and do nothing.
 */
package com.dalritro.pipi.wallpaper.base

import org.json.JSONObject
import unnamed.AbCallback

class NoopJsonCallback3 : AbCallback.JsonCallback {
    override fun onFail(json: JSONObject?): Unit = Unit
    override fun onSuccess(json: JSONObject?): Unit = Unit
}
