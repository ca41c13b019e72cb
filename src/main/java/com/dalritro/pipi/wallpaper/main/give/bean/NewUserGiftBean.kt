/*
 * Mutable holder whose three counters all default to 0 until task data sets them.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

/**
 * 新人礼包任务：需要设置 needNum 次壁纸，已完成 completeNum 次；taskStatus 为 2 时任务已完成
 */
@Keep
class NewUserGiftBean {
    var needNum = 0
    var completeNum = 0
    var taskStatus = 0
}
