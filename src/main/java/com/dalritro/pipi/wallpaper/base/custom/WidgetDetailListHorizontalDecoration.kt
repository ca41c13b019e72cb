/*
 * Spaces a horizontal RecyclerView so its first and last cards can sit centred on screen. Each
 * item gets 20dp margins on both sides. The exception is the first item's left margin and the last
 * item's right margin, which are half the screen width minus half the card width, computed lazily
 * from startPo and endPo.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R

import unnamed.CipherStrings
import unnamed.WidgetConfigEntity

class WidgetDetailListHorizontalDecoration(
    var context: Context, startPo: WidgetConfigEntity, endPo: WidgetConfigEntity
) : RecyclerView.ItemDecoration() {

    // 计算距离=屏幕宽度的一半-卡片宽度的一半
    private fun calculateDistance(po: WidgetConfigEntity): Int {
        // Two categories use the 305dp card width and all others use 140dp; for example, a 1080px
        // screen with a 305dp card of 915px gives 540 - 457 = 83px.
        return when (po.category) {
            CipherStrings.decodeText("") -> {
                (ScreenUtils.getScreenWidth() / 2) - (context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305) / 2)
            }
            CipherStrings.decodeText("") -> {
                (ScreenUtils.getScreenWidth() / 2) - (context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305) / 2)
            }
            else -> {
                (ScreenUtils.getScreenWidth() / 2) - (context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140) / 2)
            }
        }
    }

    private val startDistance by lazy {
        calculateDistance(startPo)
    }

    private val endDistance by lazy {
        calculateDistance(endPo)
    }

    private var pixelOffset = ConvertUtils.dp2px(20F)

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val itemCount = parent.adapter!!.itemCount
        val lastPosition = itemCount - 1

        // Position 0 is tested first, so a single-item list gets only the start distance; margins
        // are written to the layout params, and outRect is left to the base class.
        when (childAdapterPosition) {
            0 -> {
                layoutParams.setMargins(startDistance, 0, pixelOffset, 0)
            }
            lastPosition -> {
                layoutParams.setMargins(pixelOffset, 0, endDistance, 0)
            }
            else -> {
                layoutParams.setMargins(pixelOffset, 0, pixelOffset, 0)
            }
        }

        view.layoutParams = layoutParams
        super.getItemOffsets(outRect, view, parent, state)
    }
}
