/*
 * Hosts a WebView inside a FrameLayout, together with a network-error panel, both inflated from
 * one layout. setupWebView applies shared settings and installs DeskWebViewClient. It also
 * installs a chrome client for popup windows and alert() dialogs, plus a WebJsBridge2 whose
 * listener is the given StateCallback, and only then loads the start URL. Every child lookup goes
 * through findCachedView, which remembers views by id in viewCache. Tapping the error panel, or
 * going back in history, hides the panel.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R

import unnamed.AppConfig3
import unnamed.CipherStrings
import unnamed.DeskWebViewClient
import unnamed.StateCallback
import unnamed.WebJsBridge2

/**
 * 承载 {@link WebView} 的容器。
 *
 * <p>依次：设置 → {@link DeskWebViewClient} + JSBridge → WebChromeClient → 加载入口页 URL。</p>
 * <p>clNoNetRoot 为网络异常提示区，点击后隐藏并重新加载入口页。</p>
 */
class DeskWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Only non-null lookups are stored, so an id that is not found is searched again on every
     * call.
     */
    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    private var webCallback: StateCallback? = null

    // 入口页地址，按配置二选一
    private val startUrl = if (AppConfig3.Companion.isTestEnvironment()) {
        // Evaluated once at construction, so a later change to the test-environment flag does not
        // change the URL.
        CipherStrings.decodeText("")
    } else {
        CipherStrings.decodeText("")
    }

    init {
        // Inflating in init means the WebView and error panel exist before setupWebView or
        // goBackIfPossible look them up.
        inflateLayout()
    }

    private fun inflateLayout() {
        // With a null root, the layout root's own layout_ attributes are ignored, and addView
        // gives it FrameLayout's default params.
        val v = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null)
        addView(v)
    }

    private fun closeActivity() {
        (context as Activity).finish()
    }

    /**
     * Used for both the main WebView and every popup WebView, so all windows share the same
     * settings.
     */
    private fun configureSettings(settings: WebSettings) {
        settings.run {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            // zoom control visibility
            displayZoomControls = false
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            // With this on, window.open and target=_blank go to onCreateWindow below instead of
            // loading in the current view.
            setSupportMultipleWindows(true)
        }
    }

    /**
     * 配置 WebView 与回调（入口页地址 + JS 与 Native 互调）。
     */
    fun setupWebView(r: StateCallback?) {
        webCallback = r
        findCachedView<WebView>(R.id.seahorseWebview)!!.let { wv ->
            configureSettings(wv.settings)
            wv.webViewClient = DeskWebViewClient()
            wv.webChromeClient = object : WebChromeClient() {
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    // The popup reuses this same chrome client, so popups opened from it come back
                    // through this method.
                    val childWebView = WebView(context)
                    configureSettings(childWebView.settings)
                    childWebView.webChromeClient = this

                    // Setting the transport's webView and sending the message hands the new view
                    // to the opener; returning true reports that a window was created.
                    val webViewTransport = resultMsg!!.obj as WebView.WebViewTransport
                    webViewTransport.webView = childWebView
                    resultMsg.sendToTarget()
                    return true
                }

                // Calling confirm right after show lets the page's alert() return at once, without
                // waiting for the dialog to close.
                override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                    AlertDialog.Builder(view!!.context)
                        .setMessage(message).setCancelable(true)
                        .show()
                    result!!.confirm()
                    return true
                }
            }
            // Registered before loadUrl, so scripts on the first page load can already see the
            // bridge, and its calls go to the same callback r.
            wv.addJavascriptInterface(
                WebJsBridge2().also { it.listener = r },
                CipherStrings.decodeText("")
            )
        }
        // 网络错误提示区的“重试”：再加载入口页
        val noNetRoot = findCachedView<ConstraintLayout>(R.id.clNoNetRoot)
        noNetRoot!!.setOnClickListener {
            retryLoad()
        }
        // Loading comes last, so the first navigation already uses the clients and bridge set
        // above.
        findCachedView<WebView>(R.id.seahorseWebview)!!.loadUrl(startUrl)
    }

    private fun retryLoad() {
        findCachedView<ConstraintLayout>(R.id.clNoNetRoot)!!.visibility = GONE
        findCachedView<WebView>(R.id.seahorseWebview)!!.loadUrl(startUrl)
    }

    /**
     * 后退一页：若 WebView 有可后退栈则回退并隐藏错误区。
     * @return true 已回退；false 无历史可退
     */
    fun goBackIfPossible(): Boolean {
        // If there is history, the error panel is hidden first so the previous page is not covered
        // by it.
        return findCachedView<WebView>(R.id.seahorseWebview)!!.let { wv ->
            if (wv.canGoBack()) {
                findCachedView<ConstraintLayout>(R.id.clNoNetRoot)!!.visibility = GONE
                wv.goBack()
                true
            } else {
                false
            }
        }
    }

    /**
     * After clearing, the next findCachedView call goes back to findViewById.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 按 id 缓存查找到的 View。
     */
    fun <T : View> findCachedView(id: Int): T? {
        // The cast is unchecked, so asking for the wrong T fails with ClassCastException only
        // where the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return if (viewCache.containsKey(id)) {
            viewCache[id] as T
        } else {
            (findViewById<T?>(id))
                ?.also {
                    viewCache[id] = it
                }
        }
    }
}
