/*
 * Lays out a RecyclerView of twenty 100 px rows in a 350 px high window and drives an
 * ItemExposureOnScrollListener subclass by calling onScrolled and scheduleRefresh directly.
 * Recorder marks row 1 as not exposable, logs every position handed to onItemExposed and supplies
 * the exposure limit. The test checks three things: whole, exposable rows are reported once
 * however often a scroll is seen; resetExposedItems lets them be reported again on a refresh; and
 * the limit caps how many rows are reported.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import unnamed.FreshProcessRunner

@RunWith(FreshProcessRunner::class)
class ItemExposureOnScrollListenerTest {

    /**
     * A fixed count of equal-height rows makes the number that fit on screen depend only on the
     * list's height.
     */
    private class Rows : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = 20
    }

    private class Recorder(private val limit: Int) : ItemExposureOnScrollListener<String>() {
        val exposed = mutableListOf<Int>()
        /**
         * The first element of the pair says whether the position may be exposed; row 1 answers
         * false, so it must never be recorded.
         */
        override fun resolveItem(position: Int) = Pair(position != 1, "row $position")
        override fun onItemExposed(position: Int, item: String) { exposed += position }
        override fun getExposureLimit() = limit
    }

    private fun shownList(): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = Rows() }
        // With 100 px rows, rows 0 to 2 fill 0 to 300 px and row 3 spans 300 to 400 px, so only
        // three rows fit whole.
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 350))
        // Running the main looper performs the layout pass, so the layout manager has child views
        // when onScrolled looks for visible rows.
        ShadowLooper.idleMainLooper()
        return list
    }

    @Test
    fun fullyVisibleRowsAreExposedOnceUpToTheLimit() {
        val list = shownList()
        val recorder = Recorder(limit = 10)
        recorder.onScrolled(list, 0, 0)
        // The second call sees the same rows and must add nothing, because each position is
        // exposed once until a reset.
        recorder.onScrolled(list, 0, 0)
        // rows 0..2 are whole on screen (row 3 is cut at 350 px); row 1 is not exposable
        assertEquals(listOf(0, 2), recorder.exposed)

        recorder.resetExposedItems()
        // The refresh is posted to the main looper; idling 16 ms of its clock below runs it.
        recorder.scheduleRefresh(list)
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
        // After the reset the same rows 0 and 2 are reported a second time and are appended after
        // the first pair.
        assertEquals(listOf(0, 2, 0, 2), recorder.exposed)

        val limited = Recorder(limit = 1)
        limited.onScrolled(list, 0, 0)
        // With a limit of 1 only row 0 is recorded and row 2 is dropped, although it is whole and
        // exposable.
        assertEquals(listOf(0), limited.exposed)
    }
}
