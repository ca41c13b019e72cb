package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.SystemWallpaperShadow
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.nature.NatureMagicItemFragment
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.MagicView
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.FreshProcessRunner
import unnamed.DownloaderServiceHost

/** J13: the backend's magic wallpaper's materials downloaded for its preview, then offered to the system as our live wallpaper. */
@Config(shadows = [SystemWallpaperShadow::class])
@RunWith(FreshProcessRunner::class)
class MagicWallpaperTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /** ads off, as the backend's ad switch says */
    @Before
    fun adsOff() = AdManager.disableAd()

    @Test
    fun aMagicWallpaperIsPreviewedAndOfferedToTheSystem() {
        DownloaderServiceHost.bind() // the system binds the downloader's service
        // the backend's magics of category 1, as NatureMagicItemFragment asks for its category's (MagicItemFragment's
        // category code is a hidden string, which comes back empty and finds none)
        val magics = ArrayList<MagicBean>()
        HomePresenter(object : MagicView { override fun showMagicList(list: ArrayList<MagicBean>) { magics += list } }).loadMagicByKeyword(1, "1")
        server.await { magics.isNotEmpty() }
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        MagicPreviewActicity.launch(list, magics[0], null)
        val page = Robolectric.buildActivity(MagicPreviewActicity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val set = page.findViewById<View>(R.id.tvSetWallpaper)
        // the downloader hands its answers on through the main looper with a short delay
        server.await { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); set.isEnabled }
        assertTrue(magics[0].elementGroup.all { File(WallPaperModuleHelper.getCacheDirPathAltWithSlash() + it.materialNo).isFile })
        set.performClick()
        ShadowLooper.idleMainLooper()
        val chooser = shadowOf(page).nextStartedActivityForResult
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.action)
        assertEquals(ComponentName(page, MagicService::class.java), chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
    }

    /** NatureMagicItemFragment's list, offline after its first page: its next page is marked failed, and a drag of it that stops is taken (grey) */
    @Config(shadows = [ShadowBlankColor::class])
    @Test
    fun aNatureMagicListMarksItsFailedNextPageAndTakesADrag() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume()
        host.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NatureMagicItemFragment.newInstance(CategoryBean().apply { code = "1" })).commitNow()
        val list = host.get().findViewById<RecyclerView>(R.id.recyclerViewMagic)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        server.await { adapter.data.isNotEmpty() }
        server.stop()
        host.visible() // the list shows its end, which asks for the next page
        server.await { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }

        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 200f)
            .forEachIndexed { i, (action, y) -> list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 500L, action, 100f, y, 0)) }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.scrollState)
    }
}
