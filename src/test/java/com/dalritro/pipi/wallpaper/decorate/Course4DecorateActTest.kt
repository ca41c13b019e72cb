/*
 * Checks that Course4DecorateAct starts through its base activity's hooks. After setup it must
 * list five items and register itself as the top activity. A tapped item must open a
 * CourseVideoDialog that the popup's own close button dismisses. Back followed by destroy must
 * remove the activity from BaseActivity's stack. No backend rule is used, so the items come from
 * the activity itself.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.FreshProcessRunner

@RunWith(FreshProcessRunner::class)
class Course4DecorateActTest {

    @Test
    fun startsThroughTheBaseHooksAndOpensTheCourseVideoPopup() {
        val controller = Robolectric.buildActivity(Course4DecorateAct::class.java).setup()
        val activity = controller.get()
        // Runs posted main-thread work so the adapter is filled before its count is read.
        ShadowLooper.idleMainLooper()

        // layout hook, then initData (the items) and initView (the list shows them)
        val list = activity.findViewById<RecyclerView>(R.id.rcvList)
        assertEquals(5, list.adapter?.itemCount)
        assertEquals(activity, BaseActivity.topActivity())

        // bindListeners: a tap on an item opens its course video in a full-screen popup
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's content view holds the popup as its first child, which is how the test
        // reaches the CourseVideoDialog instance.
        val popup = (dialog.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as CourseVideoDialog
        assertTrue(popup.isShow())
        // the popup's own close button dismisses it
        popup.findViewById<View>(R.id.imgClose).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(popup.isShow())
        // Both are checked because isShow is the popup's own state while isShowing is the platform
        // dialog's.
        assertFalse(dialog.isShowing)

        activity.findViewById<View>(R.id.imgBack).performClick()
        // Back only marks the activity finishing; it leaves the stack once the controller destroys
        // it below.
        assertTrue(activity.isFinishing)
        controller.destroy()
        assertFalse(BaseActivity.activityStack().contains(activity))
    }
}
