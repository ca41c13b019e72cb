/*
 * Robolectric test that starts AvatarAct against ReplacementBackendRule, waits until its category
 * TabLayout has tabs, and compares their titles in order.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.content.Intent
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner
import unnamed.ShadowBlankColor

/** J18: the avatar page shows the avatar categories (type 7) as its tabs. */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class AvatarActTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theAvatarCategoriesAreThePagesTabs() {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(AvatarAct::class.java, Intent(app, AvatarAct::class.java)).setup().get()
        val tabs = page.findViewById<TabLayout>(R.id.tbCategory)
        // Tabs appear only after the category reply, so reading them right after setup would find
        // none.
        server.await { tabs.tabCount > 0 }
        // Each title is read from the tab's custom view, so a tab without that view or without
        // tvTabItem fails with a null-pointer error.
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text }
        // The comparison is of lists, so both the names and their order must match.
        assertEquals(listOf("Smiles", "Animals", "Shapes"), titles.map { it.toString() })
    }
}
