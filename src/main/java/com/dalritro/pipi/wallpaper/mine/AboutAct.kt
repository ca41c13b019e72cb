/*
 * Shows an About page with the title, version and app name. Three rows open the disclaimer, user
 * agreement and privacy policy through helper calls. Taps on the logo are counted, but only while
 * AppConfig3 is enabled and the device-id view is hidden. A main-thread Handler resets the count
 * once taps stop.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.AppConfig3
import unnamed.AppInfoReporter
import unnamed.CipherStrings
import unnamed.LaunchHelper

class AboutAct : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = CipherStrings.decodeText("")
        findViewById<TextView>(R.id.tvAboutVersion).text = CipherStrings.decodeText("") + AppUtils.getAppVersionName()
        findViewById<TextView>(R.id.tvAboutName).text = getString(R.string.app_name)
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<RelativeLayout>(R.id.rlAboutDisclaimer).setOnClickListener {
            val page = CipherStrings.decodeText("")
            // The disclaimer address is joined from decoded pieces, AppManager's disclaimer URL
            // and the page value, and is then passed to LaunchHelper.
            val weburl = CipherStrings.decodeText("") + AppManager.getDisclaimerUrl() + CipherStrings.decodeText("") + page + CipherStrings.decodeText("")
            LaunchHelper.dispatchLaunch(this, weburl)
        }
        // 用户协议
        findViewById<RelativeLayout>(R.id.rlAboutUserAgreement).setOnClickListener {
            AppInfoReporter.reportUserInfoFallback(this)
        }
        // 隐私政策
        findViewById<RelativeLayout>(R.id.rlAboutPolicy).setOnClickListener {
            AppInfoReporter.reportUserInfoAlternate(this)
        }
        // 统计 logo 的连续点击，500ms 内无新点击则清零
        findViewById<ImageView>(R.id.imgAboutLogo).setOnClickListener {
            if (AppConfig3.isEnabled()){
                // Once the device-id text is visible, further logo taps are ignored.
                if (findViewById<TextView>(R.id.tvDevicesId).visibility == View.VISIBLE) return@setOnClickListener
                // Each tap cancels the pending reset and schedules a new one 500 ms later. Only a
                // pause longer than that lets message 4096 fire and clear the count.
                handler.removeCallbacksAndMessages(null)
                ++clickCount
                handler.sendEmptyMessageDelayed(4096,500)
            }
        }
    }

    var clickCount = 0
    /**
     * This is bound to the main looper, so the reset runs on the same thread as the click handler
     * that increments clickCount. handleMessage clears the count for any message it receives.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            clickCount = 0
        }
    }
}
