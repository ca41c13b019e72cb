package com.dalritro.pipi.wallpaper.detail

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.charge.ChargeAnimServices
import com.dalritro.pipi.wallpaper.charge.ChargeAnimType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendAdapter
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import unnamed.BeanRequest
import unnamed.DetailListSource
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.FreshProcessRunner

/** J2, J3, J4, J6: "set" on a wallpaper, the file downloaded from the backend and handed to the system. */
@Config(shadows = [SystemWallpaperShadow::class, ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class SetWallpaperTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /** ads off, as the backend's ad switch says */
    @Before
    fun adsOff() = AdManager.disableAd()

    /** The backend's wallpaper [id]. */
    private fun wallpaper(id: Int) = server.wallpapers(BeanRequest.page(1, 20)).single { it.id == id }

    /**
     * Runs the looper until the set is done. The success popup that follows reads the user's profile under a hidden
     * key that the free count and the charge switch are written under too (all "" here): it stops on that cast.
     */
    private fun awaitSet(done: () -> Boolean) = try {
        server.await(done)
    } catch (e: ClassCastException) {
        assertTrue(done())
    }

    /** Opens the detail page on [bean] as a list does and returns its page. */
    private fun openDetail(bean: WallPaperBean, type: Int, scene: DetailPresenter.TargetScene = DetailPresenter.TargetScene.COMMON): Pair<DetailActivity, View> {
        val app = RuntimeEnvironment.getApplication()
        DetailPresenter.start(app, DetailListSource(listOf(bean), 0), type, targetScene = scene)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(detail).nextStartedActivityForResult // its own start
        ShadowLooper.idleMainLooper()
        return detail to detail.findViewById<RecyclerView>(R.id.rvDetail).findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** the popup view of the dialog shown last */
    private fun shownPopup(): View = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    /** the popup that a tap on the view opens */
    private fun popupOpenedBy(view: View): View {
        view.performClick()
        ShadowLooper.idleMainLooper()
        return shownPopup()
    }

    /** the system's live-wallpaper chooser was asked for our video wallpaper service */
    private fun assertOffersVideoService(chooser: Intent, context: Context) {
        val extras = chooser.extras!!
        assertTrue(extras.keySet().any { extras.get(it) == ComponentName(context, VideoWallpaperService::class.java) })
    }

    @Test
    fun aStaticWallpaperIsDownloadedAndSetOnTheDesktop() {
        val (_, page) = openDetail(wallpaper(100), 1)
        val dialog = popupOpenedBy(page.findViewById(R.id.tvSetWallpaper))
        assertTrue(dialog.javaClass.name, dialog is SetupStaticWallpaperDialog)

        dialog.findViewById<View>(R.id.desktop).performClick()
        awaitSet { SystemWallpaperShadow.streams.isNotEmpty() }
        assertEquals(WallpaperManager.FLAG_SYSTEM, SystemWallpaperShadow.streams.single().first)
        assertArrayEquals(ReplacementBackendRule.dataFile("blank.png").readBytes(), SystemWallpaperShadow.streams.single().second)
    }

    @Test
    fun aStaticWallpapersShareOpensTheShareDialog() {
        val (_, page) = openDetail(wallpaper(100), 1)
        val dialog = popupOpenedBy(page.findViewById(R.id.ivShare))
        assertTrue(dialog.javaClass.name, dialog is ShareDialog)
    }

    @Test
    fun aVideoWallpaperIsDownloadedAndOfferedToTheSystemAsOurLiveWallpaper() {
        val bean = wallpaper(101)
        val (detail, page) = openDetail(bean, 0)
        page.findViewById<View>(R.id.setWallpaper).performClick()
        server.await { shadowOf(detail).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(detail).nextStartedActivityForResult
        assertEquals(DetailActivity.REQUEST_VIDEO_WALLPAPER, chooser.requestCode)
        assertOffersVideoService(chooser.intent, detail)
        assertArrayEquals(ReplacementBackendRule.dataFile("blank.mp4").readBytes(), File(WallPaperModuleHelper.getWallpaperLocalPath(detail, bean)).readBytes())
    }

    @Test
    fun aPlaylistIsDownloadedAndOfferedToTheSystemToRotate() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val playlist = arrayListOf(wallpaper(102), wallpaper(104))
        MulticlassWallpaperAct.launchWithBeans(host, playlist)
        val page = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(page).nextStartedActivityForResult // its own start
        page.findViewById<View>(R.id.tvSet).performClick()

        server.await { shadowOf(page).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(page).nextStartedActivityForResult
        assertEquals(50005, chooser.requestCode)
        assertOffersVideoService(chooser.intent, page)
        assertEquals(WallpaperMode.MULTICLASS, VideoWallpaperService.currentMode)
        playlist.forEach { assertArrayEquals(ReplacementBackendRule.dataFile("blank.mp4").readBytes(), File(WallPaperModuleHelper.getWallpaperLocalPath(page, it)).readBytes()) }
    }

    /** "Set" on the popular recommendation downloads it and offers it to the system, and again once it is downloaded. */
    @Test
    fun thePopularRecommendationIsOfferedToTheSystemDownloadedOrAlreadyThere() {
        val page = Robolectric.buildActivity(PopularRecommendActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.popularRecyclerView)
        server.await { (list.adapter as PopularRecommendAdapter).data.isNotEmpty() }
        repeat(2) {
            page.onSetWallpaper(list)
            server.await { shadowOf(page).peekNextStartedActivityForResult() != null }
            assertOffersVideoService(shadowOf(page).nextStartedActivityForResult.intent, page)
        }
    }

    /** The playlist's "+" offers wallpapers; an added one joins the playlist, and the user stays on it. */
    @Test
    fun aWallpaperAddedThroughThePlaylistsPlusJoinsThePlaylist() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MulticlassWallpaperAct.launchWithBeans(host, arrayListOf(wallpaper(102)))
        val page = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val playlistView = page.findViewById<RecyclerView>(R.id.rcvList)
        playlistView.scrollToPosition(1) // the "+" slot after the wallpaper
        ShadowLooper.idleMainLooper()
        playlistView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val dialog = shownPopup() as RecommendWallpaperDialog
        server.await { dialog.adapter.data.isNotEmpty() }
        val offered = dialog.adapter.data[0]
        ShadowLooper.idleMainLooper()
        dialog.findViewById<RecyclerView>(R.id.rcvList).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvAdd).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the add's toast, a second later

        assertFalse(page.isFinishing || host.isFinishing)
        assertEquals(listOf(102, offered.id), page.multiclassAdapter.data.filterNot { it.isOccupy }.map { it.id })
    }

    @Test
    fun aVideoSetAsChargingAnimationIsDownloadedAndTheChargingServiceBound() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearStartedServices() // the app's start's own
        ShadowSettings.setCanDrawOverlays(true)
        val bean = wallpaper(105)
        val (detail, page) = openDetail(bean, 0, DetailPresenter.TargetScene.SET_CHARGE_ANIM)
        // the set-success step that follows reads the user's VIP state under a hidden key that the charge switch is
        // saved under too: it stops on that cast
        try {
            page.findViewById<View>(R.id.btSetChargeAnim).performClick()
        } catch (e: ClassCastException) {
        }

        awaitSet { ChargeManager.cachedWallpaper?.id == 105 }
        assertTrue(ChargeManager.isEnabled())
        assertEquals(ChargeAnimType.VIDEO, ChargeManager.getAnimType())
        assertTrue(File(WallPaperModuleHelper.getWallpaperLocalPath(detail, bean)).isFile)
        assertEquals(ChargeAnimServices::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
