/*
 * Fades a view out and then hides it, or makes it visible and fades it in, over duration
 * milliseconds; applyAnimationState and setAnimationState only forward to animate.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/**
 * 预览图的淡入淡出：STATE_HIDDEN 在 duration 毫秒内淡出后隐藏（露出下面的动态预览），STATE_SHOWN 显示并淡入
 */
object AnimationUtils {

    enum class AnimationState { STATE_SHOWN, STATE_HIDDEN }

    fun animate(view: View, state: AnimationState, duration: Long) {
        // Cancelling first stops an earlier fade-out from hiding the view after a newer show,
        // because a cancelled animation skips its end action.
        view.animate().cancel()
        if (state == AnimationState.STATE_HIDDEN) {
            view.animate().alpha(0f).setDuration(duration).withEndAction {
                view.visibility = View.INVISIBLE
                view.alpha = 1f
            }.start()
        } else {
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(duration).start()
        }
    }

    fun applyAnimationState(view: View, state: AnimationState, duration: Long) = animate(view, state, duration)

    fun setAnimationState(view: View, state: AnimationState, duration: Long) = animate(view, state, duration)
}
