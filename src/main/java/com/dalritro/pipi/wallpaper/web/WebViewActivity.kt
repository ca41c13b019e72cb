/*
 * Loads one web page full-screen: openVideoRingtone puts the video-ringtone url from AppManager's
 * config into the "url" extra, and initView passes that extra to the WallpaperWebView. A missing
 * url becomes an empty string at both steps. Back presses go to the page's own history first, and
 * the activity closes only when the view has nothing to go back to.
 */
package com.dalritro.pipi.wallpaper.web

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity

/**
 * 网页页面：整页一个 WallpaperWebView，打开 intent 里的 url；返回键先在网页里后退。
 * openVideoRingtone 打开配置里的视频铃声页（VideoRingtoneConfig.videoRingtoneUrl）。
 */
class WebViewActivity : BaseActivity() {

    companion object {
        private const val EXTRA_URL = "url"

        @JvmStatic
        fun openVideoRingtone(context: Context) {
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_URL, AppManager.getVideoRingtoneConfig().videoRingtoneUrl ?: "")
            // A context that is not an activity has no task to start into, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val webView by lazy { findViewById<WallpaperWebView>(R.id.wallpaperWebView) }

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initView() {
        webView.setUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun onBackPressed() {
        if (!webView.tryGoBack()) super.onBackPressed()
    }
}
