/*
 * Choice popup that lists every PollingIntervalEnum in declaration order, labels each by enumName
 * and passes the picked one to onSelected.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import com.dalritro.pipi.wallpaper.base.ChoiceListPopupView

/** The picture widgets' choice of how long each photo stays before the next one shows. */
class PicturePollingIntervalDialog(
    context: Context,
    onSelected: (PollingIntervalEnum) -> Unit
) : ChoiceListPopupView<PicturePollingIntervalDialog.PollingIntervalEnum>(
    context, PicturePollingIntervalDialog.PollingIntervalEnum.values(), { it.enumName }, onSelected
) {

    /** The intervals on offer, [time] in milliseconds. */
    enum class PollingIntervalEnum(val time: Long) {
        ThreeSecond(3_000L),
        FiveSecond(5_000L),
        TenSecond(10_000L),
        ThirtySecond(30_000L),
        OneMinute(60_000L);

        /**
         * Whole seconds from milliseconds: 30_000 gives "30 s", and OneMinute shows as "60 s".
         */
        val enumName: String get() = "${time / 1000} s"
    }
}
