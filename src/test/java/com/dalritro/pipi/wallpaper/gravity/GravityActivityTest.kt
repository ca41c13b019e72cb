package com.dalritro.pipi.wallpaper.gravity

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner

/** J12: the 3D wallpapers the backend has are listed, and a tap on one opens its preview. */
@RunWith(FreshProcessRunner::class)
class GravityActivityTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theGravityWallpapersAreListedAndATapOpensThePreview() {
        val controller = Robolectric.buildActivity(GravityActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView4D)
        val adapter = list.adapter as GravityAdapter
        server.await { adapter.data.isNotEmpty() }
        assertEquals(3, adapter.data.size) // the backend's gravity wallpapers

        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(GravityPreviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        controller.destroy()
    }
}
