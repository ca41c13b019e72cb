/*
 * The constant names are lower case, so name gives cancel, watchAd or vipUnlock.
 */
package com.dalritro.pipi.wallpaper.charge_theme.dialog_set

/**
 * 设置弹窗的选择：取消、看广告解锁、开通会员解锁
 */
enum class SetType {
    cancel,
    watchAd,
    vipUnlock
}
