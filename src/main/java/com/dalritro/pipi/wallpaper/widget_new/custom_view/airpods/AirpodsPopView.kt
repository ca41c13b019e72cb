/*
 * Shows an AirpodsView card inside a full-size overlay, slides the card in with an ObjectAnimator,
 * and slides it out again before notifying a dismiss listener. Style, name and battery calls pass
 * straight through to the inner card. The card's setStyle must run before its name and battery
 * have any effect. A tap on the overlay calls dismiss(), while the card's own click handler keeps
 * taps on the card from closing the overlay.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize
import unnamed.CipherStrings

/**
 * Airpods弹窗
 */
class AirpodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Resolved lazily on first use in init, which works only because the layout is inflated one
     * line earlier; if it were read before inflation, no view would be found.
     */
    private val airpodsView: AirpodsView by lazy {
        findViewById(R.id.airpodsView)
    }

    /**
     * Single callback for the end of dismissal, stored in dismissListener and exposed through
     * onDismissListener.
     */
    interface ErrorListener {
        fun onDismiss()
    }

    private var dismissListener: ErrorListener? = null

    var onDismissListener: ErrorListener?
        get() = dismissListener
        set(value) {
            dismissListener = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_airpods_pop, this)
        airpodsView.setOnClickListener(this::onAirpodsClick)
        setOnClickListener(this::onSelfClick)
    }

    fun setStyle(code: String) = airpodsView.setStyle(code)

    fun show() = animateIn()

    fun dismiss(animate: Boolean = false) = animateDismiss(animate)

    private fun animateIn() {
        // Animates the card property named by the decoded string from twice the pipi_dp_360 pixel
        // size down to 0, over 300 ms after a 10 ms delay; for a size of 1080 px it starts at
        // 2160.
        ObjectAnimator.ofFloat(
            airpodsView,
            CipherStrings.decodeText(""),
            2 * context.getPixelSize(R.dimen.pipi_dp_360).toFloat(),
            0f
        ).apply {
            duration = 300
            startDelay = 10
            interpolator = AccelerateDecelerateInterpolator()
        }.start()
    }

    /**
     * When animate is true, the listener runs at once and nothing moves. When it is false, which
     * is the default used by onSelfClick, the card animates from 0 to one pipi_dp_360 size and the
     * listener runs in onAnimationEnd. A cancelled animator also reaches onAnimationEnd, so the
     * listener runs then too.
     */
    private fun animateDismiss(animate: Boolean) {
        if (animate) {
            dismissListener?.onDismiss()
        } else {
            ObjectAnimator.ofFloat(
                airpodsView,
                CipherStrings.decodeText(""),
                0f,
                context.getPixelSize(R.dimen.pipi_dp_360).toFloat()
            ).apply {
                duration = 300
                startDelay = 10
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object :Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        dismissListener?.onDismiss()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                })
            }.start()
        }
    }

    /**
     * Installs the given listener through ClickUtils single debouncing, which takes the place of
     * the empty handler set in init and drops repeated taps that come in quick succession.
     */
    fun setAirpodsViewClickListener(listener: OnClickListener) =
        ClickUtils.applySingleDebouncing(airpodsView, listener)

    fun setName(name: String) = airpodsView.setName(name)

    fun setBattery(percent: Int, isCharging: Boolean) =
        airpodsView.setBattery(percent, isCharging)

    // Consumes clicks on the card so they do not reach the dismiss handler of this view.
    private fun onAirpodsClick(v: View) {
    }

    /**
     * A tap outside the card calls dismiss(false), so the slide-out plays and the listener runs
     * when it ends.
     */
    private fun onSelfClick(v: View) = dismiss()


}
