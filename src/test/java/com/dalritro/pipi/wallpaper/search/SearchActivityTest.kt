package com.dalritro.pipi.wallpaper.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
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

/** J24 search: a keyword sent from the search box lists the backend's wallpapers on the results tab. */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class SearchActivityTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun aSearchListsTheWallpapers() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.edtSearch)
        input.setText("night")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val results = activity.supportFragmentManager.fragments.filterIsInstance<WallpaperList4SearchFragment>()
            .first { it.pageFrom == 0 }
        fun names() = results.adapter!!.data.filterIsInstance<WallPaperBean>().mapNotNull { it.wallpaperName }
        server.await { names().isNotEmpty() }
        // the hidden parameter names collide, so the backend answers its first page
        assertEquals(10, names().size)
        assertEquals("Mountain lake", names()[0])

    }

    /** J24 subjects: the hot subjects list the backend's tag groups, and a group's "more" opens its tag list. */
    @Test
    fun theHotSubjectsListTheTagGroupsAndOneOpensItsTagList() {
        val hot = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        server.await { hot.adapter.data.isNotEmpty() }
        assertEquals(listOf("blue", "cute", "night", "minimal"), hot.adapter.data.filter { it.itemType == 0 }.map { it.name })
        assertEquals(listOf("Night sky"), hot.adapter.data[0].list!!.filter { it.itemType == 0 }.map { it.wallpaperName })

        hot.findViewById<View>(R.id.rcvList4Tag).findViewById<View>(R.id.tvMore).performClick()
        val tagList = Robolectric.buildActivity(WallPaperListByTagActivity::class.java, shadowOf(hot).nextStartedActivity).setup().get()
        // the group's id and name go under two hidden extra names, which collide: the name is what the page gets
        assertEquals("blue", tagList.findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
