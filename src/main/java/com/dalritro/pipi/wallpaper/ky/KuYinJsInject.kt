/*
 * Bridge object exposed to WebView JavaScript that passes subscription results and close requests
 * to an optional listener.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

import unnamed.KuYinJsListener

@Keep
class KuYinJsInject {
    var listener: KuYinJsListener? = null
    /**
     * Calls arrive on the WebView's JavaScript thread, and they are dropped while listener is
     * null.
     */
    @JavascriptInterface
    fun subscribeResult(result: String) {
        listener?.subscribeResult(result)
    }

    @JavascriptInterface
    fun closeWebView() {
        listener?.close()
    }
}
