/*
 * When the end-of-tutorial animation finishes, hides its view and shows the tutorial entry,
 * looking both views up in the given activity.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import com.dalritro.pipi.wallpaper.R

/**
 * 自定义图标页的教程结束动画放完：动画收起，页面上的教程入口出现
 */
class TutorialAnimationListener(private val activity: Activity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // The ?. lookups let either view be missing from the activity's layout without throwing.
        activity.findViewById<View>(R.id.guideEndAnimation)?.visibility = View.GONE
        activity.findViewById<View>(R.id.customizeQuickIconTutorial)?.visibility = View.VISIBLE
    }
}
