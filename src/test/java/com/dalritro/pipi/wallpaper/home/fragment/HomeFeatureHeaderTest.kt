/*
 * Mounts HomeFragment for tab index 0 in a bare FragmentActivity and waits until one of its child
 * WallpaperListFragments has a header. It then checks that the header's horizontal feature row
 * holds the server's features in order, with their type codes. Finally it clicks the Sound item
 * and reads the activity started through the host's shadow. Shown list and header are looked up
 * afresh on each call, because the child fragments appear only after the server's answers arrive.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.HomeFeatureBean
import com.dalritro.pipi.wallpaper.sound.SoundActivity
import com.drake.brv.BindingAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.FreshProcessRunner

/** J7 and the other header features: the home tab's feature row, drake Net's Post (HomePresenter.loadHomeFeatureList) against the replacement backend. */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class HomeFeatureHeaderTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theHomeTabsFirstCategoryShowsTheBackendsFeaturesAndSoundOpensTheSounds() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the home tab's page with the backend's categories: the first is the one shown by default, with the feature row
        val home = HomeFragment().withTabIndex(0)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // A child list counts as shown only once its adapter has a header, since the feature row
        // sits in that header. Until the categories load, this returns null.
        fun shown() = home.childFragmentManager.fragments.filterIsInstance<WallpaperListFragment>().firstOrNull { it.adapter.headerLayoutCount > 0 }
        server.await { shown() != null }
        assertEquals("Scenery", shown()!!.category!!.name)
        val list = shown()!!.requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        // Robolectric does no layout pass here by itself. Measuring and laying the list out at
        // 1080×1920 creates view holders, so position 0, the header, can be looked up.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The header's root view holds the feature RecyclerView as its first child, and its
        // adapter's models are the HomeFeatureBeans bound to it.
        val row = (list.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).getChildAt(0) as RecyclerView
        val features = (row.adapter as BindingAdapter).models!!.map { it as HomeFeatureBean }
        // no camera here: the transparent wallpaper's entry (feature type 3) is left out
        assertEquals(listOf("Charge", "Text lock", "Sound", "Community"), features.map { it.name })
        // Types 1, 2, 13 and 5 pair with the names above by position. Sound is at index 2, which
        // the click below relies on.
        assertEquals(listOf(1, 2, 13, 5), features.map { it.featureType })

        // J7: "Sound" opens the sounds
        row.scrollToPosition(2)
        // After scrolling, the row is measured and laid out again at 300 px high, so a holder for
        // position 2 exists before it is looked up.
        row.measure(0, 0)
        row.layout(0, 0, 1080, 300)
        row.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.csl_feature_root).performClick()
        // nextStartedActivity takes the recorded start request off the shadow's queue, so it must
        // be the first activity started since the host was built.
        assertEquals(SoundActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
