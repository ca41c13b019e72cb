package com.dalritro.pipi.wallpaper.avatar

import android.content.Intent
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.ReplacementBackendRule
import unnamed.ScreenStartSteps
import unnamed.ShadowBlankColor

/** J18: the avatar page shows the avatar categories (type 7) as its tabs. */
// MainApplication stops in its start under Robolectric for now: a plain Application hosts this test, with the
// start steps that the screen rests on (storage, the ad SDK's config)
@Config(application = android.app.Application::class, shadows = [ShadowBlankColor::class])
@RunWith(RobolectricTestRunner::class)
class AvatarActTest {

    @Before
    fun start() {
        ScreenStartSteps.run()
    }

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theAvatarCategoriesAreThePagesTabs() {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(AvatarAct::class.java, Intent(app, AvatarAct::class.java)).setup().get()
        val tabs = page.findViewById<TabLayout>(R.id.tbCategory)
        server.await { tabs.tabCount > 0 }
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text }
        assertEquals(listOf("Smiles", "Animals", "Shapes"), titles.map { it.toString() })
    }
}
