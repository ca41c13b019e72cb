/*
 * Asks the user, before leaving the decorate permission page, whether to watch the course or go
 * back, and reports the choice through Callback3.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3

/**
 * 离开装扮权限页前的挽留：看教程（COURSE）或离开（BACK），选择回调给权限页
 */
class RetainUser4DecoratePermissionDialog(
    context: Context,
    private val callback: Callback3<EventType>
) : BaseCenterPopupView(context) {

    enum class EventType { COURSE, BACK }

    override fun getImplLayoutId() = R.layout.dialog_retain_user_for_decorate_permission

    override fun initViews() {
        findViewById<View>(R.id.tvRetainCourse).setOnClickListener { choose(EventType.COURSE) }
        findViewById<View>(R.id.tvRetainBack).setOnClickListener { choose(EventType.BACK) }
    }

    private fun choose(type: EventType) {
        // The dialog is dismissed first, so whatever the callback starts happens with the dialog
        // already closing.
        dismiss()
        callback.call(type)
    }
}
