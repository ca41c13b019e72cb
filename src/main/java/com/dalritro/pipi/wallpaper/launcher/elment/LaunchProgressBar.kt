/*
 * Custom view that draws a rounded bar: a background capsule with a progress-coloured capsule over
 * it, whose length comes from a 0–100 progress value. onMeasure replaces the default size with the
 * measured size. setCurProgress turns a percentage into a pixel length and redraws.
 * startProgressAnimation drives setCurProgress from 0 to 95 over 1500 ms.
 */
package com.dalritro.pipi.wallpaper.launcher.elment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R

class LaunchProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {
    // 背景颜色
    private var backgroundPaint: Paint = Paint()
    // 进度条颜色（可根据需要变动）
    private var progressPaint: Paint = Paint()
    // 当前进度条宽度
    private var curProgressWidth = 0f

    /**
     * Defaults used only until onMeasure overwrites both with the spec sizes.
     */
    private var barWidth: Int = ConvertUtils.dp2px(218f)
    private var barHeight: Int = ConvertUtils.dp2px(10f)

    init {
        backgroundPaint.color = ColorUtils.getColor(R.color.launch_progress_bar_bg)
        progressPaint.color = ColorUtils.getColor(R.color.launch_progress_bar_progress)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // 圆角，宽度高度为barHeight
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, backgroundPaint)
        // 背景条
        canvas?.drawRect(barHeight / 2f, 0f, barWidth.toFloat() - (barHeight / 2), barHeight.toFloat(), backgroundPaint)
        canvas?.drawCircle(barWidth - (barHeight / 2f), barHeight / 2f, barHeight / 2f, backgroundPaint)

        // 进度条进度
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, progressPaint)
        // The fill runs from the left cap centre to barHeight/2 + curProgressWidth, where the
        // right cap is drawn, so at 100 its edge meets the background's right end.
        canvas?.drawRect(barHeight / 2f, 0f, (barHeight / 2f)+curProgressWidth, barHeight.toFloat(), progressPaint)
        canvas?.drawCircle(barHeight / 2f+curProgressWidth, barHeight / 2f, barHeight / 2f, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        barWidth = MeasureSpec.getSize(widthMeasureSpec)
        barHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(barWidth, barHeight)
    }

    fun setCurProgress(progress: Float) {
        // Subtracting barHeight leaves room for the two half-circle caps: with barWidth 200 and
        // barHeight 10, progress 50 gives 95 px, putting the right cap centre at 100.
        curProgressWidth = (barWidth - barHeight) * (progress / 100f)
        invalidate()
    }

    interface AnimationCompleteListener {
        fun onComplete()
    }

    fun startProgressAnimation(listener: AnimationCompleteListener? = null) {
        val animator = ValueAnimator.ofFloat(0f, 95f)
        animator.addUpdateListener { animation: ValueAnimator? ->
            val progress = animation?.animatedValue as Float
            setCurProgress(progress)
            // 动画完成时调用回调
            if (progress == 95f) {
                listener?.onComplete()
            }
        }
        animator.duration = 1500// 动画时长（毫秒）
        animator.start()
    }

}
