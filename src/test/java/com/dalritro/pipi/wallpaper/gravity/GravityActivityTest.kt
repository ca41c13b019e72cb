/*
 * Lists the backend's 3D wallpapers in GravityActivity, opens a tapped one in
 * GravityPreviewActivity, waits for its image download, and presses set. It then checks that the
 * system received exactly the downloaded file's bytes. The wallpaper shadow records setStream, the
 * backend rule serves the list and the image, and the downloader host is bound before the activity
 * starts.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.SystemWallpaperShadow
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner
import unnamed.DownloaderServiceHost

/** J12: the 3D wallpapers the backend has are listed, a tap on one opens its preview, and "set" sets that page's wallpaper. */
@Config(shadows = [SystemWallpaperShadow::class])
@RunWith(FreshProcessRunner::class)
class GravityActivityTest {

    /**
     * Serves the gravity list and image; await polls until the list loads and the progress view
     * hides.
     */
    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theGravityWallpapersAreListedAndATapOpensThePreview() {
        AdManager.disableAd() // ads off, as the backend's ad switch says
        DownloaderServiceHost.bind() // the system binds the downloader's service
        val controller = Robolectric.buildActivity(GravityActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView4D)
        val adapter = list.adapter as GravityAdapter
        server.await { adapter.data.isNotEmpty() }
        assertEquals(3, adapter.data.size) // the backend's gravity wallpapers

        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Position 1 is tapped, so the preview must open on that same page and set that bean's
        // image.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(GravityPreviewActivity::class.java.name, opened.component!!.className)

        // the preview opens on the tapped page, whose image is downloaded for it (its progress goes)
        val preview = Robolectric.buildActivity(GravityPreviewActivity::class.java, opened).setup().visible().get()
        ShadowLooper.idleMainLooper()
        val page = preview.findViewById<RecyclerView>(R.id.rcvGravityPreview).findViewHolderForAdapterPosition(1)!!.itemView
        // Each poll idles the looper 20 ms so the download's progress updates run; a GONE progress
        // view marks the download as finished.
        server.await { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); page.findViewById<View>(R.id.rlProgress).visibility == View.GONE }
        page.findViewById<View>(R.id.tvSetWallpaper).performClick()
        ShadowLooper.idleMainLooper()
        // The local file path is the cache path with the bean's id appended.
        val image = File(WallPaperModuleHelper.getCacheVideoPathAlt() + adapter.data[1].id)
        // Exactly one setStream call means one tap set one wallpaper.
        assertEquals(1, SystemWallpaperShadow.streams.size)
        assertArrayEquals(image.readBytes(), SystemWallpaperShadow.streams[0].second)
        controller.destroy()
    }
}
