/*
 * A screen whose content comes entirely from its layout. The activity only supplies the layout id,
 * makes the back button finish it, and offers start for launching.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

/**
 * 文字锁屏设置页，页面主体为 TextLockParameterView（开关、加锁应用、解锁方式、免打扰时长、权限）
 */
class TextLockParameterActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_text_lock_parameter

    override fun bindListeners() {
        findViewById<View>(R.id.imgTextLockParameterBack).setOnClickListener { finish() }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TextLockParameterActivity::class.java)
            // A non-Activity context, such as the application context, cannot start an Activity
            // without FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
