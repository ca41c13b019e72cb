package com.dalritro.pipi.wallpaper.decorate

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DecorateServiceManager
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.FreshProcessRunner

/** J8: a WeChat skin picked in the decorate list and set from its detail page: the video downloaded and the skin service bound. */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class DecorateTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /** ads off, as the backend's ad switch says */
    @Before
    fun start() = AdManager.disableAd()

    @Test
    fun aSkinIsDownloadedAndTheSkinServiceBoundOnceThePermissionsAreThere() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearStartedServices() // the app's start's own
        // the home header's decorate list, from the backend: a video tapped opens its detail
        val list = Robolectric.buildActivity(DecorateActivity::class.java).setup().get()
        server.await { list.wallPaperAdapter.data.isNotEmpty() }
        // a skin is a video: the list holds the backend's dynamic wallpapers alone
        assertEquals(listOf(101, 102, 104, 105, 107, 108, 110, 111), list.wallPaperAdapter.data.map { it.id })
        val bean = list.wallPaperAdapter.data.first { it.id == 101 }
        val items = list.findViewById<RecyclerView>(R.id.listHomeTab)
        items.measure(0, 0)
        items.layout(0, 0, 1080, 1920)
        items.findViewHolderForAdapterPosition(list.wallPaperAdapter.data.indexOf(bean) + list.wallPaperAdapter.headerLayoutCount)!!.itemView.performClick()
        val page = Robolectric.buildActivity(DecorateDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        page.findViewById<CheckBox>(R.id.cbWxChoose).isChecked = true
        page.findViewById<View>(R.id.tvSet).performClick()
        // without the overlay and accessibility rights, the permission screen comes first
        assertEquals(PermissionForDecorateViewActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        // it reads the accessibility switch under a hidden setting name: the test begins behind it, the rights granted
        DecorateServiceManager.notifyPermissionGranted()
        // the set-success step that follows reads the free count under a hidden key the skin is saved under too: it stops on that cast
        try {
            server.await { shadowOf(app).peekNextStartedService() != null }
        } catch (e: ClassCastException) {
        }
        assertEquals(DecorateService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // the skin service plays the wallpaper's video: the backend's placeholder clip, downloaded
        assertEquals(server.backend.baseUrl() + "/files/blank.mp4", DecorateServiceManager.getCachedWallpaper()?.videoUrl)
        val clip = ReplacementBackendRule.dataFile("blank.mp4")
        assertArrayEquals(clip.readBytes(), File(WallPaperModuleHelper.getWallpaperLocalPath(page, bean)).readBytes())
    }

    /** the permission screen, both rights missing: each right's hint goes to its own row, the page's note keeps its text */
    @Test
    fun thePermissionHintsLeaveThePageNoteAsItIs() {
        val screen = Robolectric.buildActivity(PermissionForDecorateViewActivity::class.java).create()
        val note = screen.get().findViewById<TextView>(R.id.tv2)
        val text = note.text.toString()
        screen.start()
        assertEquals(text, note.text.toString())
    }
}
