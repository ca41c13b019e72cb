package com.dalritro.pipi.wallpaper.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
}
