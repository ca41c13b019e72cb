/*
 * Provides a minus/plus stepper for an icon corner value held in an EditConfig.IconCorner.
 * curCorner is the value the buttons move by one within iconCorner.min and max. Each accepted step
 * refreshes tvCorner, copies curCorner into iconCorner.corner and reports the same object to
 * listener. updateIconCorner replaces the object and resyncs curCorner and the label, but sends no
 * callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import kotlin.jvm.JvmOverloads

class IconCornerView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null
) : RelativeLayout(context, attr) {

    interface IconCornerListener {
        fun onValueChanged(string: EditConfig.IconCorner)
    }

    var listener: IconCornerListener? = null
    var iconCorner: EditConfig.IconCorner = EditConfig.IconCorner()
    /**
     * Stepped by the buttons; only updateIconCorner reloads it from iconCorner.corner.
     */
    var curCorner = 10

    init {
        // Inflating into this view first lets updateCornerText and the click wiring find tvCorner,
        // tvSub and tvAdd.
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_icon_corner, this
        )
        updateCornerText()
        setupClickListeners()
    }

    private fun updateCornerText() {
        val view = this
        val tvNum = view.findViewById<TextView>(R.id.tvCorner)
        tvNum.text = iconCorner.corner.toString()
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

    private fun onMinusClick(view: IconCornerView, it: View?) {
        val sub = view.curCorner - 1
        if (sub < view.iconCorner.min) return
        view.curCorner = sub
        view.findViewById<TextView>(R.id.tvCorner).text = view.curCorner
            .toString()
        view.iconCorner.corner = view.curCorner
        view.listener?.onValueChanged(view.iconCorner)
    }

    private fun onPlusClick(view: IconCornerView, it: View?) {
        val add = view.curCorner + 1
        // With curCorner at max, add exceeds max and the click is dropped without a callback.
        if (add > view.iconCorner.max) return
        view.curCorner = add
        view.findViewById<TextView>(R.id.tvCorner).text = view.curCorner
            .toString()
        view.iconCorner.corner = view.curCorner
        view.listener?.onValueChanged(view.iconCorner)
    }

    fun updateIconCorner(string: EditConfig.IconCorner) {
        // Stores the given object itself, so later steps write into it.
        iconCorner = string
        curCorner = iconCorner.corner
        findViewById<TextView>(R.id.tvCorner).text = curCorner
            .toString()
    }

}
