package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.FreshProcessRunner

/** J19: a theme category lists its themes; a VIP theme opens in the detail, whose download asks for VIP first. */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class ThemeItemFragmentTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun aVipThemeFromTheListOpensItsDetailWhoseDownloadAsksForVip() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ThemeItemFragment().apply { tab = ThemeTabBean().apply { code = "21"; name = "Simple" } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.rcvThemeList)
        fun titles() = (list.adapter as ThemeListAdapter).data.mapNotNull { it.themeTitle }
        server.await { titles().isNotEmpty() }
        assertEquals(listOf("Paper", "Slate", "Mint"), titles())

        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val slate = (list.adapter as ThemeListAdapter).data.indexOfFirst { it.themeTitle == "Slate" }
        list.findViewHolderForAdapterPosition(slate)!!.itemView.performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(ThemeDetailAct::class.java.name, started.component!!.className)

        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, started).setup().get()
        val title = detail.findViewById<TextView>(R.id.tvThemeDetailTitle)
        server.await { title.text == "Slate" }
        // not paid: the download of a VIP theme opens the VIP offer instead
        detail.findViewById<View>(R.id.tvThemeDetailDownload).performClick()
        ShadowLooper.idleMainLooper()
        val popup = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(popup.javaClass.name, popup is OpenVip4ThemeDialog)
    }
}
