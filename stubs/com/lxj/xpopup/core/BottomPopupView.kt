// Stands in for XPopup 2.x (not served by any registry): a popup whose content sits at the bottom of the window,
// across its width. Unless the builder turned enableDrag off, dragging the content down by more than a third of
// its height dismisses it (touches that its own views take, such as a list's, do not drag).
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent

open class BottomPopupView(context: Context) : BasePopupView(context) {

    private var downY = 0f

    init {
        popupContentView.setOnTouchListener { content, event ->
            if (!popupInfo.enableDrag) return@setOnTouchListener false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> downY = event.rawY
                MotionEvent.ACTION_MOVE -> content.translationY = maxOf(0f, event.rawY - downY)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (content.translationY > content.height / 3f) dismiss()
                    content.translationY = 0f
                }
            }
            true
        }
    }

    override fun contentLayoutParams() = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
}
