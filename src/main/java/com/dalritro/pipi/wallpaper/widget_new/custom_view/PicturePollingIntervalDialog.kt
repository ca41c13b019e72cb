package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.core.BottomPopupView

/** The picture widgets' choice of how long each photo stays before the next one shows. */
class PicturePollingIntervalDialog(
    context: Context,
    private val onSelected: (PollingIntervalEnum) -> Unit
) : BottomPopupView(context) {

    /** The intervals on offer, [time] in milliseconds. */
    enum class PollingIntervalEnum(val time: Long) {
        ThreeSecond(3_000L),
        FiveSecond(5_000L),
        TenSecond(10_000L),
        ThirtySecond(30_000L),
        OneMinute(60_000L);

        val enumName: String get() = "${time / 1000} s"
    }

    override fun onCreate() {
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        PollingIntervalEnum.values().forEach { interval ->
            list.addView(TextView(context).apply {
                text = interval.enumName
                setTextColor(Color.BLACK)
                gravity = Gravity.CENTER
                minHeight = SizeUtils.dp2px(48f)
                setOnClickListener {
                    onSelected(interval)
                    dismiss()
                }
            })
        }
        popupContentView.addView(list)
    }
}
