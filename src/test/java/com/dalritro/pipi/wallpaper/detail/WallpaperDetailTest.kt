/*
 * Robolectric tests of the wallpaper detail pager, both run against the replacement backend rule
 * in a fresh process. The first test lets the home list fragment load a category, taps its last
 * wallpaper, then builds the detail activity from the captured intent. It checks that the pager
 * holds the same wallpapers and is scrolled to the tapped one. The second test starts the detail
 * from a local list with Glide paused and swipes through the pages before any picture loads. It
 * then resumes Glide and checks that the last page stays without a drawable.
 */
package com.dalritro.pipi.wallpaper.detail

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.DetailListSource
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.FreshProcessRunner

/** J1: a category's wallpapers in the home list; the one tapped opens the detail pager on it, among its neighbours. */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class WallpaperDetailTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun aWallpaperTappedInTheHomeListOpensTheDetailOnIt() {
        // A bare FragmentActivity serves only as the container for the list fragment.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WallpaperListFragment().withCategory(CategoryBean().apply { id = 2; name = "Animals" })
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Keeps only items whose type is 0, 1 or 2, so any other entries in the adapter's data
        // count neither for the wait nor for the names compared with the pager.
        fun wallpapers() = fragment.adapter.data.filter { it.type in 0..2 }
        server.await { wallpapers().isNotEmpty() }
        val names = wallpapers().map { it.wallpaperName }

        val list = host.findViewById<RecyclerView>(R.id.listHomeTab)
        // Measuring and laying out at 1080×1920 creates the view holders; without it
        // findViewHolderForAdapterPosition returns null and the `!!` throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val tapped = wallpapers().last()
        // Data indices exclude headers, so the header count is added: with one header and the
        // tapped item at data index 3, the adapter position is 4.
        val position = fragment.adapter.data.indexOf(tapped) + fragment.adapter.headerLayoutCount
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)

        // Building from the started intent hands the detail the extras the list's click put there.
        val screen = Robolectric.buildActivity(DetailActivity::class.java, started).setup()
        val detail = screen.get()
        val pager = detail.findViewById<RecyclerView>(R.id.rvDetail)
        pager.measure(0, 0)
        pager.layout(0, 0, 1080, 1920)
        assertEquals(names, (pager.adapter as BaseDetailAdapter).data.map { it.wallpaperName })
        // The tapped item was the last one, so with 3 names the first visible pager position must
        // be 2.
        assertEquals(names.size - 1, (pager.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        screen.destroy()
    }

    /** static wallpapers swiped through before their pictures come: a page taken over by a later one shows none of the first's */
    @Test
    fun aPageSwipedOnBeforeItsPictureCameShowsNoneOfIt() {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "first.png")
        // A real 9×16 PNG on disk gives the first page a picture Glide can actually decode.
        picture.outputStream().use { Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Only the first of the five pages (ids 1 to 5) has a wallpaperImg, so pages 2 to 5 have
        // nothing of their own to show.
        val pages = listOf(WallPaperBean(1).apply { id = 1; wallpaperImg = picture.path }) + (2..5).map { WallPaperBean(1).apply { id = it } }
        DetailPresenter.start(app, DetailListSource(pages, 0), 1)
        // The lifecycle is stepped by hand so that Glide can be paused before visible() lays out
        // the pager and binds its pages.
        val screen = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).create().start().postCreate(null).resume()
        Glide.with(screen.get()).pauseRequests() // the pictures are still on their way
        screen.visible()
        val pager = screen.get().findViewById<RecyclerView>(R.id.rvDetail)
        (1..4).forEach { pager.scrollToPosition(it); ShadowLooper.idleMainLooper() }
        Glide.with(screen.get()).resumeRequests()
        val last = pager.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<ImageView>(R.id.ivDetail)
        // Polls at most 150 times with a 20 ms sleep, about 3 s, and idles the main looper so
        // Glide's results reach the views; sleeping stops as soon as a drawable appears.
        repeat(150) { if (last.drawable == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        // Position 4 has no image, so any drawable here could only come from an earlier page's
        // request.
        assertNull(last.drawable)
    }
}
