/*
 * Provides a minus/plus stepper for an icon column count. curNum is the working value each button
 * moves by one, bounded by iconColumnNum.min and max. An accepted step updates the label, writes
 * curNum back into iconColumnNum and passes that bean to listener. updateIconColumnNum loads a
 * bean from outside without notifying listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlin.jvm.JvmOverloads

import unnamed.CipherStrings

class IconColumnView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null
) : RelativeLayout(context, attr) {

    interface IconColumnListener {
        fun onValueChanged(string: IconColumnNumBean)
    }

    var listener: IconColumnListener? = null
    var iconColumnNum: IconColumnNumBean = IconColumnNumBean()
    var curNum = 4

    init {
        // Inflates into this view, so the findViewById calls below find tvNum, tvSub and tvAdd; it
        // must run first.
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_icon_column, this
        )
        updateNumText()
        setupClickListeners()
        initExtras()
    }

    private fun updateNumText() {
        val view = this
        val tvNum = view.findViewById<TextView>(R.id.tvNum)
        tvNum.text = iconColumnNum.curNum.toString()
    }

    private fun setupClickListeners() {
        val view = this
        view.findViewById<TextView>(R.id.tvSub).setOnClickListener {
            onMinusClick(view, it)
        }
        view.findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            onPlusClick(view, it)
        }
    }

    private fun onMinusClick(view: IconColumnView, it: View?) {
        val sub = view.curNum - 1
        // Out-of-range steps are ignored: with curNum 4 and min 4, sub is 3, so nothing changes
        // and no callback fires.
        if (sub < view.iconColumnNum.min) return
        view.curNum = sub
        view.findViewById<TextView>(R.id.tvNum).text = view.curNum
            .toString()
        // The bean is mutated in place, and that same instance is handed to the listener.
        view.iconColumnNum.curNum = view.curNum
        view.listener?.onValueChanged(view.iconColumnNum)
    }

    private fun onPlusClick(view: IconColumnView, it: View?) {
        val add = view.curNum + 1
        if (add > view.iconColumnNum.max) return
        view.curNum = add
        view.findViewById<TextView>(R.id.tvNum).text = view.curNum
            .toString()
        view.iconColumnNum.curNum = view.curNum
        view.listener?.onValueChanged(view.iconColumnNum)
    }

    fun updateIconColumnNum(string: IconColumnNumBean) {
        Tag.logAndToast(CipherStrings.decodeText("") + string)
        // Keeps the caller's instance, so later clicks mutate it.
        iconColumnNum = string
        curNum = iconColumnNum.curNum
        findViewById<TextView>(R.id.tvNum).text = curNum
            .toString()
    }

    private fun initExtras() {
    }

}
