/*
 * Hosts a DeskWebView and, after the view is laid out, gives it a state callback: the ready event
 * opens VIP navigation and the cleared event reports an app summary.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.mine.desk.DeskWebView
import unnamed.AppInfoReporter
import unnamed.StateCallback
import unnamed.VipNavigator

class DeskAct : BaseActivity() {
    companion object Starter {
        fun start(context: Context) {
            context.startActivity(Intent(context, DeskAct::class.java))
        }
    }

    override fun initView() {
        super.initView()
        // Posting defers setup until the view is attached and measured; the view is looked up
        // again inside the posted block.
        findViewById<DeskWebView>(R.id.mWebView).post {
            findViewById<DeskWebView>(R.id.mWebView).setupWebView(object : StateCallback {
                override fun onReady() {
                    VipNavigator.navigateToVip(this@DeskAct, EventHelper())
                }

                override fun onCleared() {
                    AppInfoReporter.reportSummary(this@DeskAct)
                }
            })
        }

    }


    override fun getLayoutId() = R.layout.activity_desk
}
