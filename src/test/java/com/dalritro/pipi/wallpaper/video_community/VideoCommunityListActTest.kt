package com.dalritro.pipi.wallpaper.video_community

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.DownloaderServiceHost
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner

/** J25: the community page lists the backend's videos, a tap opens the video feed at that video, which plays its clip, and a video's material its detail. */
@RunWith(FreshProcessRunner::class)
class VideoCommunityListActTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theListShowsTheVideosAndATapOpensTheFeedAtThatVideo() {
        DownloaderServiceHost.bind() // the system binds the downloader's service
        val activity = Robolectric.buildActivity(VideoCommunityListAct::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcvList)
        server.await { (list.adapter?.itemCount ?: 0) >= 3 }
        assertEquals(listOf("1300", "1301", "1302"), activity.adapter.data.map { it.videoId })

        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoCommunityDetailAct::class.java.name, started.component!!.className)

        val feed = Robolectric.buildActivity(VideoCommunityDetailAct::class.java, started).setup().get()
        assertEquals(1, feed.currentPosition)
        assertEquals(listOf("1300", "1301", "1302"), feed.adapter.data.map { it.videoId })
        // once its cover is hidden, the feed plays the video it opens at, downloaded into its cache: the placeholder clip
        val videos = feed.findViewById<RecyclerView>(R.id.rcvList)
        videos.measure(0, 0)
        videos.layout(0, 0, 1080, 1920)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val cached = File(WallPaperModuleHelper.getVideoCachePath(feed, feed.adapter.data[1]))
        server.await { cached.isFile }
        val clip = ReplacementBackendRule.dataFile("blank.mp4")
        assertArrayEquals(clip.readBytes(), cached.readBytes())

        // the first video's material ("Night sky") opens the wallpaper detail
        videos.scrollToPosition(0)
        videos.measure(0, 0)
        videos.layout(0, 0, 1080, 1920)
        videos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.includeStyle1).performClick()
        server.await { shadowOf(feed).peekNextStartedActivity() != null }
        assertEquals(DetailActivity::class.java.name, shadowOf(feed).nextStartedActivity.component!!.className)
        // the material's id and source type go under one hidden parameter name, the type last: the backend answers its first wallpaper
        assertEquals(listOf("Mountain lake"), DetailPresenter.takeListSource()!!.list.map { (it as WallPaperBean).wallpaperName })
    }

    @Test
    fun theFeedOpenedAgainAfterItsProcessDiedOpensEmpty() {
        // a new process has no list handed over by launch(): the feed the system brings back shows none and stays open
        val feed = Robolectric.buildActivity(VideoCommunityDetailAct::class.java).setup().get()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) // its cover hides, with no video to play
        assertEquals(0, feed.adapter.data.size)
        assertFalse(feed.isFinishing)
    }
}
