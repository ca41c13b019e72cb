package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.core.BottomPopupView

/** A bottom popup that lists [items] one per row under [label]; a tap hands the item to [onSelected] and closes it. */
open class ChoiceListPopupView<T>(
    context: Context,
    private val items: Array<T>,
    private val label: (T) -> String,
    private val onSelected: (T) -> Unit
) : BottomPopupView(context) {

    override fun onCreate() {
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        items.forEach { item ->
            list.addView(TextView(context).apply {
                text = label(item)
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
