/*
 * A full-size overlay that the user drags upward to dismiss. During a drag, onTouchEvent moves the
 * content by setting scrollY directly. On release, the view either slides off screen or springs
 * back to zero: animateScrollTo starts the Scroller, and computeScroll advances it frame by frame.
 * Once dismissed, touches are ignored and dismissCallback receives 1. setWallPaperBean loads the
 * bean's videoImg into the inflated imgBg with Glide.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback3
import unnamed.CipherStrings
import com.bumptech.glide.Glide

class LockView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the running animation; startScrollBy starts it and computeScroll reads from it on
     * every redraw.
     */
    private val scroller by lazy { Scroller(context) }

    init {
        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes
        // this view's child.
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_lock_view, this, false)
        addView(view)
    }

    /**
     * Turns an absolute target into a delta, e.g. scrollY 400 with target 1920 gives
     * startScrollBy(0, 1520).
     */
    private fun animateScrollTo(x: Int, y: Int) {
        startScrollBy(x - scrollX, y - scrollY)
    }

    private fun startScrollBy(x: Int, y: Int) {
        Tag.logAndToast(
            CipherStrings.decodeText("") + scrollY + CipherStrings.decodeText("") + y + " "
        )
        // The start x is always 0, since touch handling only ever scrolls vertically.
        scroller.startScroll(0, scrollY, x, y)
        // Requests a redraw, which triggers computeScroll and so drives the animation.
        invalidate()
    }

    override fun computeScroll() {
        super.computeScroll()
        // Each frame scrolls to the Scroller's current point and invalidates again, until
        // computeScrollOffset reports that the animation is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            invalidate()
        }
    }

    private var downY = 0f
    private var currentY = 0f
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height taken from the spec is the distance scrolled when the view is dismissed.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    /**
     * Upward scroll in pixels beyond which releasing dismisses the view.
     */
    private var dismissThreshold = 350
    private var measuredHeight = 0
    /**
     * Cleared after a dismissal, so every later touch returns false and goes unhandled.
     */
    private var swipeEnabled = true

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!swipeEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                currentY = event.y
                val deltaY = currentY - downY

                // An upward drag gives a negative deltaY and a positive scroll, e.g. down at 900
                // and move to 500 gives scrollTo(0, 400).
                if (deltaY < 0 || scrollY > 0) {
                    scrollTo(0, (-1 * deltaY).toInt())
                }
            }
            MotionEvent.ACTION_UP -> {
                // With the threshold at 350, a release at scrollY 400 slides out to
                // measuredHeight, while a release at 300 returns to 0.
                if (scrollY > dismissThreshold) {
                    animateScrollTo(0, measuredHeight) // 自动移出屏幕
                    swipeEnabled = false
                    dismissCallback?.call(1)
                } else {
                    animateScrollTo(0, 0) // 自动滚回原位
                }
                invalidate()
            }
        }
        // Returning true for every action, ACTION_DOWN included, keeps the later move and up
        // events coming to this view.
        return true
    }

    /**
     * Called with 1 once the view has been swiped away.
     */
    var dismissCallback: Callback3<Int>? = null

    fun setDismissListener(q: Callback3<Int>?) {
        dismissCallback = q
    }

    companion object {

        @SuppressLint("CheckResult")
        private fun loadBackground(view: LockView, videoCoverUrl: String?) {
            Glide.with(view.context).load(videoCoverUrl)
                .into(view.findViewById<ImageView>(R.id.imgBg))
        }
    }

    fun setWallPaperBean(wallPaperBean: WallPaperBean) {
        val videoCoverUrl = wallPaperBean.videoImg
        // post queues the Glide load on the image view's message queue instead of running it
        // during this call.
        this.findViewById<ImageView>(R.id.imgBg).post { loadBackground(this, videoCoverUrl) }
    }
}
