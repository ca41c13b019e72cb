/*
 * A RelativeLayout that inflates a layout holding a WebView and configures it for scripted,
 * zoomable, wide-viewport pages. It also turns Back key releases into history navigation. The init
 * block inflates and finds the view before configuring it, so that later calls act on the found
 * webView; if the id is missing, every call silently does nothing through the safe calls. On
 * Android P and later, Back is caught as an unhandled key event via ViewCompat; on earlier
 * versions an OnKeyListener on this layout catches it. Both routes go to handleBackKey.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat

import com.dalritro.pipi.wallpaper.R

import kotlin.jvm.JvmOverloads

import unnamed.AppConfig3

class SmartWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs), View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {
    var webView: WebView? = null

    private fun initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_smart_web_view, this)
        webView = findViewById(R.id.wb)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        webView?.run {
            this.webViewClient = createWebViewClient()
            this.webChromeClient = createWebChromeClient()

            settings.also {
                applySettings(it)
            }
            // 设置允许debug
            WebView.setWebContentsDebuggingEnabled(AppConfig3.isDebuggable)
        }
    }

    private fun applySettings(settings1: WebSettings) {
        settings1.javaScriptEnabled = true
        settings1.javaScriptCanOpenWindowsAutomatically = true
        settings1.useWideViewPort = true
        settings1.loadWithOverviewMode = true
        settings1.setSupportZoom(true)
        settings1.builtInZoomControls = true
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        settings1.displayZoomControls = false
        settings1.loadsImagesAutomatically = true
        settings1.cacheMode = WebSettings.LOAD_DEFAULT
        settings1.setSupportMultipleWindows(true)
    }

    private fun createWebViewClient(): WebViewClient {
        // A default WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        return WebViewClient()
    }

    private fun createWebChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    /**
     * Consumes only a Back release while history exists; presses and other keys pass through, so
     * Back on the first page returns false and the host handles it.
     */
    private fun handleBackKey(event: KeyEvent?) = if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && canGoBack()) {
        goBack()
        true
    } else {
        false
    }

    fun goBack() {
        webView?.goBack()
    }

    /**
     * False also when webView is null.
     */
    fun canGoBack() = webView?.canGoBack() == true

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    private fun setupKeyListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    @SuppressLint("JavascriptInterface")
    fun <T> addJavascriptInterface(javascriptInterface: Any, name: String) {
        webView?.addJavascriptInterface(javascriptInterface, name)
    }

    init {
        initView()
        configureWebView()
        setupKeyListener()
    }
}
