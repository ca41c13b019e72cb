package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.core.BottomPopupView

/**
 * 文字锁屏的免打扰时长：解锁后这段时间内再切到加锁的应用不再弹锁屏；选中后回调并关闭
 */
class TextLockExemptDisturbTimeDialog(
    activity: Activity,
    private val onSelected: (ExemptDisturbTime) -> Unit
) : BottomPopupView(activity) {

    /** 可选的时长，[time] 为毫秒 */
    enum class ExemptDisturbTime(val time: Long) {
        OneMinute(60_000L),
        FiveMinutes(300_000L),
        TenMinutes(600_000L),
        ThirtyMinutes(1_800_000L),
        OneHour(3_600_000L);

        val enumName: String get() = "${time / 60_000} min"
    }

    override fun onCreate() {
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        ExemptDisturbTime.values().forEach { item ->
            list.addView(TextView(context).apply {
                text = item.enumName
                setTextColor(Color.BLACK)
                gravity = Gravity.CENTER
                minHeight = SizeUtils.dp2px(48f)
                setOnClickListener {
                    onSelected(item)
                    dismiss()
                }
            })
        }
        popupContentView.addView(list)
    }
}
