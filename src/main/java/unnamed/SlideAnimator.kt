/*
 * Posting waits for layout so the width is real; the view starts one width to the right and slides
 * to offset 0.
 */
package unnamed

import android.view.View

/**
 * 悬浮视图滑入：从右侧屏幕外滑到原位。
 */
object SlideAnimator {

    fun slideIn(view: View, duration: Int) {
        view.visibility = View.VISIBLE
        view.post {
            view.translationX = view.width.toFloat()
            view.animate().translationX(0f).setDuration(duration.toLong()).start()
        }
    }
}
