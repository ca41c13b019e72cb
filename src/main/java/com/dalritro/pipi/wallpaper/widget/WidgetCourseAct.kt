/*
 * Shows a widget tutorial web page in a WebView. initView sets the title and configures the view,
 * then initData loads either the debug or the release host joined to urlPath, chosen by
 * AppConfig3.isDebug().
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_widget_course.*
import unnamed.AppConfig3
import unnamed.CipherStrings
import unnamed.WebJsBridge

class WidgetCourseAct: BaseActivity() {

    //测试环境链接域名
    var debugUrl: String = CipherStrings.decodeText("")

    //正式环境链接域名
    var releaseUrl: String = CipherStrings.decodeText("")

    //url相对应路径
    var urlPath: String = CipherStrings.decodeText("")

    //JsBridge接口名
    var jsInterfaceName: String = CipherStrings.decodeText("")


    /**
     * The lint warning is suppressed because this method turns JavaScript on.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {


        mWebView.webChromeClient = WebChromeClient()
        // Remote inspection through Chrome DevTools is turned on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(AppConfig3.isDebug())
        val settings = mWebView.settings
        settings.javaScriptEnabled = true
        //设置js可以直接打开窗口，如果是false，它的windows open是无效的
        settings.javaScriptCanOpenWindowsAutomatically = true
        //设置是否开启APP缓存机制
        settings.setAppCacheEnabled(true)
        //设置是否开启DOM存储机制
        settings.domStorageEnabled = true
        //设置视口，这个属性一般跟他配套使用。例如 loadWithOverviewMode
        settings.useWideViewPort = true
        // Together with the wide viewport, this zooms a wide page out so it fits the screen width.
        settings.loadWithOverviewMode = true
        //设置页面是否支持变焦
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        // Pinch zoom still works, but the on-screen zoom buttons are hidden.
        settings.displayZoomControls = false
        //设置图片是否自动加载
        settings.loadsImagesAutomatically = true
        // Uses a cached copy while it is valid and loads from the network otherwise.
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        //设置是否支持多窗口
        settings.setSupportMultipleWindows(false)
        // Pages see the bridge only after their next load, so this has to run before initData
        // calls loadUrl.
        mWebView.addJavascriptInterface(WebJsBridge(), jsInterfaceName)
    }

    override fun initData() {
        super.initData()
        // The parts are joined with no separator added, so any slash between host and path has to
        // come from the strings themselves.
        mWebView.loadUrl(if (AppConfig3.isDebug()) debugUrl + urlPath else releaseUrl + urlPath)
    }

    override fun bindListeners() {
        super.bindListeners()
    }

    override fun initView() {
        super.initView()
        tvTitle.text=CipherStrings.decodeText("")
        setupWebView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_course
    }
}
