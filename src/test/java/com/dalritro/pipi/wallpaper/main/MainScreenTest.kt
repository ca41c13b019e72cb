package com.dalritro.pipi.wallpaper.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.InteractSelectionFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import com.drake.brv.BindingAdapter
import com.google.android.material.tabs.TabLayout
import com.sybenor.glbz.nature.GuluAvatarFragment
import com.sybenor.glbz.nature.GuluDetail4DynamicAdapter
import com.sybenor.glbz.nature.GuluMineFragment
import com.sybenor.glbz.nature.GuluWidgetFragment
import com.sybenor.glbz.nature.featured.GuluFeaturedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.CipherStrings
import unnamed.FreshProcessRunner
import unnamed.ReadyGate
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.ShadowRouteClassList

/**
 * The main screen after the app's own start, opened as the launcher opens it: each tab shows its first page from the
 * replacement backend; with consent given, this product's (Gulu) tabs and detail adapter, which ARouter finds through
 * the route tables that arouter-compiler generates from the app's @Route classes.
 */
@Config(shadows = [ShadowRouteClassList::class, ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class MainScreenTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /** MainActivity with the intent LauncherPresenter.navigateToMain starts it with. */
    private fun openMainScreen(): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(CipherStrings.decodeText(""), false)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** Selects the tab as a tap does and lets the answers of what the selection asked for arrive. */
    private fun MainActivity.selectTab(index: Int): View {
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!.select()
        val end = System.currentTimeMillis() + 1_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return getFragments()[index].requireView()
    }

    private fun TabLayout.titles() =
        (0 until tabCount).map { getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString() }

    private fun lists(view: View): List<RecyclerView> =
        listOfNotNull(view as? RecyclerView) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { lists(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun eachTabShowsItsFirstPageFromTheBackend() {
        val main = openMainScreen()
        assertEquals(listOf(MainFragment::class.java, InteractFragment::class.java, WidgetFragment::class.java,
            ThemeFragment::class.java, MineFragment::class.java), main.getFragments().map { it.javaClass })

        // home: the dynamic wallpapers of the first category
        val home = main.selectTab(0)
        val homeList = { lists(home).mapNotNull { it.adapter as? WallPaperListAdapter }.firstOrNull { it.data.isNotEmpty() } }
        server.await { homeList() != null }
        assertEquals(listOf("Autumn forest", "Desert dunes", "Night sky", "Snow peak"), homeList()!!.data.map { it.wallpaperName })

        // interactive, widget and theme categories (each selection loads its page's categories once more)
        val interact = main.selectTab(1).findViewById<TabLayout>(R.id.tbHome)
        assertEquals(listOf("Gravity", "Magic", "Landing", "Touch", "Interactive"), interact.titles())
        val widgets = main.selectTab(2).findViewById<TabLayout>(R.id.tbCategory)
        assertEquals(listOf("Hot", "Time"), widgets.titles())
        val themes = main.selectTab(3).findViewById<TabLayout>(R.id.tbTheme)
        assertEquals(listOf("Minimal"), themes.titles())

        // mine: a new user is no VIP; the page shows the not-VIP text, a hidden string ("" here) in place of the layout's
        val vipInfo = main.selectTab(4).findViewById<TextView>(R.id.tvVipInfo)
        server.await { vipInfo.text.toString() != "Vip Info" }
        assertEquals("", vipInfo.text.toString())
        assertEquals(0, AppManager.getDevicesUserInfo()!!.vip)
    }

    @Test
    fun withConsentGivenTheMainScreenShowsTheGuluTabsAndFeaturedItsFirstItemsWhichOpenInTheGuluDetail() {
        // the consent dialog's "agree" (the launcher's chain itself stops on a hidden key, see LaunchTest)
        ReadyGate.grantConsent()
        val main = openMainScreen()
        assertEquals(listOf(GuluFeaturedFragment::class.java, GuluAvatarFragment::class.java, GuluWidgetFragment::class.java,
            GuluMineFragment::class.java), main.getFragments().map { it.javaClass })

        val featured = main.getFragments()[0].requireView().findViewById<RecyclerView>(com.sybenor.glbz.R.id.rvFeatured)
        server.await { !(featured.adapter as BindingAdapter).models.isNullOrEmpty() }
        assertEquals(listOf("Autumn forest", "Desert dunes", "Night sky"),
            (featured.adapter as BindingAdapter).models!!.map { (it as HomeItemBean).data!!.wallpaperName })

        // a featured (dynamic) wallpaper opens in this product's detail adapter, which ARouter gives too
        ShadowLooper.idleMainLooper()
        featured.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(detail.findViewById<RecyclerView>(R.id.rvDetail).adapter is GuluDetail4DynamicAdapter)
    }

    /** a featured item with no wallpaper before the tapped one: the tapped wallpaper opens, not the one after it */
    @Test
    fun aFeaturedWallpaperAfterAnItemWithoutOneOpensItself() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, GuluFeaturedFragment()).commitNow()
        val featured = host.findViewById<RecyclerView>(com.sybenor.glbz.R.id.rvFeatured)
        server.await { !(featured.adapter as BindingAdapter).models.isNullOrEmpty() }
        (featured.adapter as BindingAdapter).models = listOf(HomeItemBean()) + (featured.adapter as BindingAdapter).models!!
        featured.measure(0, 0)
        featured.layout(0, 0, 1080, 400)

        featured.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val source = DetailPresenter.takeListSource()!!
        assertEquals("Desert dunes", (source.list[source.position] as WallPaperBean).wallpaperName)
    }

    /** the featured tab built again by the system (turned, or its process restored) keeps one "guess you like" list, not a new one over the old */
    @Test
    fun theFeaturedTabBuiltAgainKeepsOneGuessYouLikeList() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, GuluFeaturedFragment()).commitNow()
        server.await { (host.get().supportFragmentManager.fragments.single() as GuluFeaturedFragment).childFragmentManager.fragments.isNotEmpty() }
        host.recreate()
        val featured = host.get().supportFragmentManager.fragments.single() as GuluFeaturedFragment
        server.await { featured.binding.llGuessYouLikeMore.hasOnClickListeners() }
        ShadowLooper.idleMainLooper()
        assertEquals(1, featured.childFragmentManager.fragments.count { it is NatureHomeItemFragment })
    }

    /** the interactive tab's selection list, offline after its first page: the next page fails and is marked failed */
    @Test
    fun aFailedNextPageOfTheInteractiveSelectionIsMarkedFailed() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, InteractSelectionFragment()).commitNow()
        val adapter = host.get().findViewById<RecyclerView>(R.id.rcvList).adapter as BaseQuickAdapter<*, *>
        server.await { adapter.data.isNotEmpty() }
        server.stop()
        host.visible() // the list shows its end, which asks for the next page
        server.await { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
    }
}
