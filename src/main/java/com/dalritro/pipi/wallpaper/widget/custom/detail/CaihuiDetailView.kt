/*
 * Builds a widget detail view that shows a share of the year: inflateLayouts adds two layouts,
 * divides the remaining days of the year by the year's length, and writes that whole percentage to
 * both a ProgressBar and a TextView.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.CipherStrings

/**
 * 描述：小部件详情+进度条
 */
@SuppressLint("ViewConstructor")
class CaihuiDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defaultStyleAttr: Int = -1
) :
    SuperWidgetDetailView(context, attr, defaultStyleAttr) {

    override fun inflateLayouts() {
        addLayoutView(R.layout.view_super_widget_caihui_46_1)
        addLayoutView(R.layout.layout_super_widget_caihui_46_1)
        // 进度百分比
        val allDaysOfYear = helper.getRemainingDaysOfYear()
        val daysOfYear = helper.getDaysOfYear()
        // This is the ratio of remaining days to year length. For example, 100 remaining days of
        // 365 gives 0.274, and arc becomes 27 because toInt truncates.
        val pastDays = allDaysOfYear.toFloat() / daysOfYear
        val arc = (pastDays * 100).toInt()
        val pvArc: ProgressBar = findViewById(com.sybenor.glbz.R.id.tvProgress)
        val tvProgress: TextView = findViewById(R.id.tvProgressText)
        // The label is the CipherStrings.decodeText result, followed by the number and a percent
        // sign.
        tvProgress.text = CipherStrings.decodeText("") + arc + "%"
        pvArc.progress = arc
    }
}
