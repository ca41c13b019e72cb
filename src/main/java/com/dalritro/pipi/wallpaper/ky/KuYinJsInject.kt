package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

import unnamed.JsInjectListener

@Keep
class KuYinJsInject {
    var listener: JsInjectListener? = null
    @JavascriptInterface
    fun subscribeResult(result: String) {
        listener?.onSubscribeResult(result)
    }

    @JavascriptInterface
    fun closeWebView() {
        listener?.close()
    }
}
