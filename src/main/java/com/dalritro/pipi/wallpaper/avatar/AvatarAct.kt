/*
 * Shows the avatar DIY screen by adding one AvatarFragment into the layout's container during view
 * setup; start launches it from any Context.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

/**
 *
 * 头像DIY页面
 *
 */
class AvatarAct: BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AvatarAct::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_avatar_personalized

    override fun initView() {
        super.initView()
        // commitAllowingStateLoss lets the add go ahead even if the activity's state was already
        // saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, AvatarFragment())
            .commitAllowingStateLoss()
    }


}
