/*
 * Builds the choice list from every ExemptDisturbTime constant in declaration order, labels each
 * item with enumName, and passes the chosen constant to onSelected through ChoiceListPopupView.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ChoiceListPopupView

/**
 * 文字锁屏的免打扰时长：解锁后这段时间内再切到加锁的应用不再弹锁屏；选中后回调并关闭
 */
class TextLockExemptDisturbTimeDialog(
    activity: Activity,
    onSelected: (ExemptDisturbTime) -> Unit
) : ChoiceListPopupView<TextLockExemptDisturbTimeDialog.ExemptDisturbTime>(
    activity, TextLockExemptDisturbTimeDialog.ExemptDisturbTime.values(), { it.enumName }, onSelected
) {

    /** 可选的时长，[time] 为毫秒 */
    enum class ExemptDisturbTime(val time: Long) {
        OneMinute(60_000L),
        FiveMinutes(300_000L),
        TenMinutes(600_000L),
        ThirtyMinutes(1_800_000L),
        OneHour(3_600_000L);

        /**
         * Integer division by one minute: ThirtyMinutes, 1_800_000 / 60_000, gives "30 min".
         */
        val enumName: String get() = "${time / 60_000} min"
    }
}
