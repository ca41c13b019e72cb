/*
 * Hosts a WebView inside a frame layout and shows a retry overlay (clNoNetRoot) when a page fails
 * to load. Every constructor inflates the layout and calls initWebView, which sets the WebView
 * settings, clients and the download listener. The error callbacks only set hasLoadError.
 * onPageFinished turns that flag into a visible overlay, and tapping the overlay reloads pageUrl,
 * the URL last passed to setUrl. Links with one matching scheme, and all downloads, are handed to
 * other activities through intents. tryGoBack lets the host activity send its back key into the
 * WebView history first.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.CipherStrings

/**
 * Desc : 海马浏览器
 */
class WallpaperWebView : FrameLayout {

    /** 页面url */
    private var pageUrl: String = CipherStrings.decodeText("")

    /** 加载页面出错 */
    private var hasLoadError = false

    /**
     * Every constructor ends in initLayout, so the inner views and the WebView setup exist whether
     * the view comes from XML or from code.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initLayout()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initLayout()
    }

    constructor(context: Context) : super(context) {
        initLayout()
    }

    /**
     * 初始化
     */
    private fun initLayout() {
        // The layout is inflated with a null parent, so its root layout params are dropped and
        // addView gives it this FrameLayout's default params.
        addView(
            LayoutInflater.from(context).inflate(
                R.layout.layout_wallpaper_web_view,
                null
            )
        )
        // initWebView finds views by id, so it must run after the addView above.
        initWebView()
    }

    /**
     * 初始化WebView
     */
    private fun initWebView() {
        findViewById<WebView>(R.id.seahorseWebview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.seahorseWebview).settings.javaScriptCanOpenWindowsAutomatically =
            true
        //不允许混合内容
        findViewById<WebView>(R.id.seahorseWebview).settings.mixedContentMode =
            WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // loadWithOverviewMode together with useWideViewPort lays pages out at their viewport
        // width and opens them zoomed out to fit the screen.
        findViewById<WebView>(R.id.seahorseWebview).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.seahorseWebview).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.seahorseWebview).settings.blockNetworkImage = false
        findViewById<WebView>(R.id.seahorseWebview).settings.useWideViewPort = true
        findViewById<WebView>(R.id.seahorseWebview).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                // The flag is cleared here so that a later successful load does not show the
                // overlay again.
                if (hasLoadError) {
                    hasLoadError = false
                    findViewById<ConstraintLayout>(R.id.clNoNetRoot)
                        .visibility = View.VISIBLE
                }
            }

            @RequiresApi(api = 23)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Failures of subresources such as images or scripts are ignored; only a failed
                // top-level page counts as a load error.
                if (!request.isForMainFrame) {
                    return
                }
                hasLoadError = true
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // A null request gives null, which is not equal to true, so it is ignored as well.
                if (request?.isForMainFrame != true) {
                    return
                }
                hasLoadError = true
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // The load never proceeds past an SSL error, because either button and the back
                // key all call handler.cancel.
                val builder = AlertDialog.Builder(context)
                builder.setMessage(CipherStrings.decodeText(""))
                builder.setPositiveButton(CipherStrings.decodeText("")) { dialog, which -> handler.cancel() }
                builder.setNegativeButton(CipherStrings.decodeText("")) { dialog, which -> handler.cancel() }
                builder.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel()
                        dialog.dismiss()
                        return@OnKeyListener true
                    }
                    false
                })
                val dialog = builder.create()
                dialog.show()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Every navigation request is logged and toasted before the scheme check.
                Tag.logAndToast(CipherStrings.decodeText("") + request?.url)
                //匹配的scheme交给系统处理
                if (request?.url?.scheme == CipherStrings.decodeText("")) {
                    val intent = Intent(CipherStrings.decodeText(""), request!!.url)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                    return true
                }
                // All other URLs fall through to the default handling, which lets the WebView load
                // them.
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // This older callback sets the error flag without checking for the main frame.
                hasLoadError = true
            }
        }
        findViewById<WebView>(R.id.seahorseWebview).webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }
        }

        findViewById<WebView>(R.id.seahorseWebview).setDownloadListener(
            DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                Tag.logAndToast(CipherStrings.decodeText("") + url)
                // Downloads are not handled in the WebView; the URL goes to another app through an
                // intent, and the other listener arguments are unused.
                val browserIntent = Intent(CipherStrings.decodeText(""), Uri.parse(url))
                browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(browserIntent);
            }
        );

        // Tapping the overlay hides it and retries pageUrl. Before any setUrl call, pageUrl still
        // holds its initial decoded value.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot)
            .setOnClickListener {
                findViewById<ConstraintLayout>(R.id.clNoNetRoot)
                    .visibility = View.GONE
                findViewById<WebView>(R.id.seahorseWebview).loadUrl(pageUrl)
            }
    }

    private fun closeActivity(){
        if (context == null) {
            throw NullPointerException(CipherStrings.decodeText(""))
        } else {
            (context as Activity).finish()
        }
    }

    /**
     * 设置webview的url
     */
    fun setUrl(url: String) {
        // pageUrl is stored first so that the retry tap reloads this same page.
        pageUrl = url
        findViewById<WebView>(R.id.seahorseWebview).loadUrl(pageUrl)
    }

    /**
     * 返回上一页
     * @return 是否拦截返回键事件
     */
    fun tryGoBack(): Boolean {
        // The overlay is hidden before going back so that an earlier error screen does not cover
        // the previous page. Returning false when there is no history leaves the back key to the
        // caller.
        return if (findViewById<WebView>(R.id.seahorseWebview).canGoBack()) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot)
                .visibility = View.GONE
            findViewById<WebView>(R.id.seahorseWebview).goBack()
            true
        } else {
            false
        }
    }
}
