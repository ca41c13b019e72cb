/*
 * All four entry points lead to checkPop. popShowing is set before the new-user gift dialog opens
 * and is cleared only in the callback passed to showNewUserGiftDialog, so signals that arrive
 * while the dialog shows, or once the activity is finishing, do nothing.
 */
package com.dalritro.pipi.wallpaper.main

import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import unnamed.MainPopEvent

/**
 * 主页弹窗：主页就绪（checkPop）、全屏广告流程结束回到主页（onPopSignal）、收到弹窗事件（onPopEvent）或
 * 操作状态完成（onStatusEvent）时，弹出到期的主页弹窗：新用户礼包（来源 NewUserHome，关闭后记为已弹出），
 * 同一时间只弹一个。
 */
class MainPopHelper(private val activity: MainActivity) {

    private var popShowing = false

    fun checkPop() {
        if (popShowing || activity.isFinishing) return
        if (NewUserGiftManage.shouldShowRewardDialog()) {
            popShowing = true
            NewUserGiftManage.showNewUserGiftDialog(activity, TriggerSource.NewUserHome) { popShowing = false }
        }
    }

    fun onPopSignal() = checkPop()

    fun onPopEvent(event: MainPopEvent) = checkPop()

    fun onStatusEvent() = checkPop()
}
