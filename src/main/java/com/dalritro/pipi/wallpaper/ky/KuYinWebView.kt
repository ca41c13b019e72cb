/*
 * Wraps a WebView, inflated from a layout, in a RelativeLayout and sets it up for transparent,
 * JavaScript-enabled pages that accept cookies, including third-party ones. Construction inflates
 * the layout, then configures the WebView, then registers key handling. Back presses go through
 * onKeyEvent, which steps back through the page history while there is any. loadUrl sends each
 * request with one extra header.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import java.util.HashMap
import kotlinx.android.synthetic.main.layout_kuyin_web_view.view.*
import unnamed.AppConfig3
import unnamed.CipherStrings

class KuYinWebView<E> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {

    /**
     * Order matters: setupWebView reads mWebView, which exists only after inflateLayout has added
     * the layout to this view.
     */
    init {
        inflateLayout()
        setupWebView()
        registerKeyListener()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_kuyin_web_view, this)
    }

    private fun createWebViewClient(): WebViewClient = WebViewClient()

    private fun createWebChromeClient(): WebChromeClient = WebChromeClient()

    private fun registerKeyListener() {
        // On API 28 and above, back presses arrive through the unhandled-key-event listener, so
        // child views see them first. Older versions fall back to a plain key listener on this
        // view.
        if (Build.VERSION.SDK_INT >= 28) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean = onKeyEvent(event)

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean = onKeyEvent(event)

    private fun setupWebView() {
        mWebView.let { webView ->
            webView.setBackgroundColor(0)
            webView.background?.alpha = 0
            webView.webViewClient = createWebViewClient()
            webView.webChromeClient = createWebChromeClient()
            webView.setInitialScale(100)

            webView.settings.let {
                applySettings(it)
            }

            CookieManager.getInstance().apply {
                setAcceptCookie(true) // 是否允许存储Cookie
                setAcceptThirdPartyCookies(webView, true)
            }
            webView.requestFocus()

            // Remote debugging of the page contents is turned on only when the app's debug flag is
            // set.
            WebView.setWebContentsDebuggingEnabled(AppConfig3.isDebug())
        }
    }

    private fun applySettings(settings: WebSettings) {
        settings.apply {
            javaScriptEnabled = true // 开启js，默认为false
            useWideViewPort = true
            loadWithOverviewMode = true // 是否概览网页
            domStorageEnabled = true
            setSupportMultipleWindows(true)
        }
    }

    private fun onKeyEvent(event: KeyEvent?): Boolean {
        // Only the release of the back key is consumed, and only while there is history. For
        // example, on the first page canGoBack is false, so false is returned and the back press
        // passes on to the host.
        if (event == null || event.keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP || !canGoBack()) {
            return false
        }
        goBack() // Override the back key to go back web page
        return true
    }

    fun goBack() {
        mWebView?.goBack()
    }

    fun canGoBack(): Boolean = mWebView?.canGoBack() ?: false

    fun loadUrl(url: String) {
        // The header's name comes from CipherStrings.decodeText, and its value is the URL itself.
        val map: MutableMap<String, String> = HashMap()
        map[CipherStrings.decodeText("")] = url
        mWebView?.loadUrl(url, map)
    }

    @SuppressLint("JavascriptInterface")
    fun <T> addJsInterface(any: Any, replace: String) {
        mWebView.addJavascriptInterface(any, replace)
    }
}
