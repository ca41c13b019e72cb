package com.dalritro.pipi.wallpaper.base

import org.json.JSONObject
import unnamed.AbCallback

/**
 * 把应答码交给监听器，成败皆然
 */
class RemoveCallback(private val callback: AppManager.IntCallback) : AbCallback.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        callback.accept(json?.optInt(AbCallback.CODE) ?: AbCallback.SUCCESS)
    }

    override fun onFailure(json: JSONObject?) {
        callback.accept(json?.optInt(AbCallback.CODE) ?: -1)
    }
}
