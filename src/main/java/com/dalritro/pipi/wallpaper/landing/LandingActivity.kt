/*
 * Hosts the landing screen: it gives BaseActivity its layout, sets the title text from
 * CipherStrings, and adds a LandingWallpaperFragment into the landing container.
 */
package com.dalritro.pipi.wallpaper.landing

import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.CipherStrings

class LandingActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_landing

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = CipherStrings.decodeText("")
        supportFragmentManager.beginTransaction().add(R.id.landingContainer, LandingWallpaperFragment()).commit()
    }

}
