/*
 * Drives a looping touch-hint animation on a container view, stepping through a fixed list of
 * screen positions and reporting each step to a listener. start3 reveals the container after 500
 * ms and runs the first step. Each step then schedules a main-thread message that calls the
 * listener and runs the next step after the duration. The loop repeats until stop clears the
 * handler's messages.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils

/**
 * 方向提示
 *
 */
class TouchHintAnimator {
    /**
     * Frames come in touch/release pairs, and x and y are fractions of the screen size; the index
     * wraps with modulo, so the sequence cycles.
     */
    private val frames: ArrayList<TouchFrame> = arrayListOf(
        TouchFrame(true, 0.3f, 0.33f, 0.2f, 15),
        TouchFrame(false, 0.3f, 0.33f),
        TouchFrame(true, 0.7f, 0.5f, 0.2f, 15),
        TouchFrame(false, 0.7f, 0.5f),
        TouchFrame(true, 0.3f, 0.67f, 0.2f, 15),
        TouchFrame(false, 0.3f, 0.67f),
    )
    /**
     * Each message reports its frame, then schedules the next step, which keeps the loop
     * self-sustaining.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val frame = msg.obj as TouchFrame
            listener?.onFrame(frame)
            moveToNext(duration)
        }
    }

    private var duration = 500L
    private var currentIndex = 0
    private var container: ViewGroup? = null
    private var listener: OnFrameListener? = null

    fun start3(v: ViewGroup, listener: OnFrameListener) {
        container = v
        this.listener = listener
        v.postDelayed({ showContainer(v, this) }, 500)
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
        container?.apply { visibility = View.GONE }
    }

    private fun computeY(frame: TouchFrame): Float {
        return ScreenUtils.getScreenHeight() * frame.y
    }

    /**
     * On a 1080-pixel-wide screen, x 0.3 gives 324.
     */
    private fun computeX(frame: TouchFrame): Float {
        return ScreenUtils.getScreenWidth() * frame.x
    }

    private fun animateTo(v: ViewGroup, animator: TouchHintAnimator, to: TouchFrame) {
        v.animate()
            .translationX(animator.computeX(to))
            .translationY(animator.computeY(to))
            .setDuration(animator.duration)
            .start()
    }

    /**
     * Uses the frame at the current index, then advances the index; a touch frame snaps the
     * container to its position, while a release frame animates toward the following frame after
     * the delay.
     */
    private fun moveToNext(delay: Long) {
        val lastFrame = frames[currentIndex % frames.size]
        val nextIndex = ++currentIndex % frames.size
        val nextFrame = frames[nextIndex]
        val container = this.container
        if (container != null) {
            if (lastFrame.isTouch) {
                container.x = computeX(lastFrame)
                container.y = computeY(lastFrame)
            } else {
                container.postDelayed({ animateTo(container, this, nextFrame) }, delay)
            }
        }
        val message = handler.obtainMessage(0x1000, lastFrame)
        handler.sendMessageDelayed(message, delay)
    }

    private fun showContainer(v: ViewGroup, a: TouchHintAnimator) {
        v.visibility = View.VISIBLE
        a.moveToNext(0)
    }

    /**
     * Within this class, only isTouch, x and y are read; radio and speed are only passed on to the
     * listener.
     */
    data class TouchFrame(
        val isTouch: Boolean,
        val x: Float,
        val y: Float,
        val radio: Float = 0.28f,
        val speed: Int = 11
    )

    interface OnFrameListener {
        fun onFrame(frame: TouchFrame)
    }
}
