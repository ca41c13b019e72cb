/*
 * Makes the text view beat endlessly by scaling it. startPulse restarts a single animator kept in
 * anim, and onDetachedFromWindow cancels it, so a reattached view stays still until startPulse
 * runs again.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 带循环缩放动画的文本控件
 */
class BoomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    // 定义动画
    var anim: ValueAnimator? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anim?.cancel()
    }

    /**
     * 心跳动画
     */
    fun startPulse() {
        anim?.cancel()
        // The keyframes 100, 105 and 100 become scales 1.0, 1.05 and 1.0, which repeat forever
        // with each cycle lasting 1.5 s.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener {
                (it?.animatedValue as Float / 100).apply {
                    scaleX = this
                    scaleY = this
                }
            }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }
}
