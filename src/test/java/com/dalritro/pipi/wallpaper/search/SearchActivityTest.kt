package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorAdapter
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.author.AuthorVideoFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import unnamed.FollowStateView
import org.robolectric.shadows.ShadowLooper
import unnamed.BeanRequest
import unnamed.DetailListSource
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.FreshProcessRunner

/** J24 search: a hot word of the backend's search guess, tapped, lists the backend's wallpapers on the results tab. */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class SearchActivityTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun aHotWordOfTheBackendsGuessListsTheWallpapers() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val guesses = activity.findViewById<RecyclerView>(R.id.rcvGuessList)
        server.await { (guesses.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Guess you like", activity.findViewById<TextView>(R.id.tvGuessTitle).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.groupGuessList).visibility)
        val words = (guesses.adapter as SearchGuessListAdapter).data.map { it.guessName }
        assertEquals(listOf("blue", "cat", "night"), words)

        guesses.measure(0, 0)
        guesses.layout(0, 0, 1080, 1920)
        guesses.findViewHolderForAdapterPosition(words.indexOf("night"))!!.itemView.performClick()
        assertEquals("night", activity.findViewById<EditText>(R.id.edtSearch).text.toString())
        val results = activity.supportFragmentManager.fragments.filterIsInstance<WallpaperList4SearchFragment>()
            .first { it.pageFrom == 0 }
        fun names() = results.adapter!!.data.filterIsInstance<WallPaperBean>().mapNotNull { it.wallpaperName }
        server.await { names().isNotEmpty() }
        // the hidden parameter names collide, so the backend answers its first page (again, where the list loads more)
        assertEquals(10, names().distinct().size)
        assertEquals("Mountain lake", names()[0])
    }

    /** J24 author page, from a wallpaper's detail: its author tapped, the author's counts and wallpapers. */
    @Test
    fun aDetailsAuthorOpensTheAuthorPageWithTheAuthorsCountsAndWallpapers() {
        val app = RuntimeEnvironment.getApplication()
        DetailPresenter.start(app, DetailListSource(server.wallpapers(BeanRequest.page(1, 1).put("type", 0)), 0), 0)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(detail).nextStartedActivityForResult // its own start
        ShadowLooper.idleMainLooper()
        val item = detail.findViewById<RecyclerView>(R.id.rvDetail).findViewHolderForAdapterPosition(0)!!.itemView
        item.findViewById<View>(R.id.imgAuthor).performClick()
        val page = Robolectric.buildActivity(AuthorUserInfoActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        assertEquals("Studio", page.findViewById<TextView>(R.id.authorName).text.toString())
        val tabs = page.findViewById<TabLayout>(R.id.tbMine)
        fun count(tab: Int) = tabs.getTabAt(tab)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString()
        server.await { count(0) != "" && count(0)[0].isDigit() }
        // the name goes under a hidden parameter name, so the backend counts all its wallpapers: all are this author's
        assertEquals(listOf("8", "4"), listOf(count(0), count(1)))

        val videos = page.supportFragmentManager.fragments.filterIsInstance<AuthorVideoFragment>().single()
        fun listed() = (videos.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter as AuthorAdapter).data
        server.await { listed().isNotEmpty() }
        assertEquals(8, listed().size)
        assertTrue(listed().all { it.designer == "Studio" && it.type == 0 })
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

    /** J24 tag page: the follow view of a followed tag unfollows it, and shows it not followed once the backend answers. */
    @Test
    fun theFollowViewOfAFollowedTagUnfollowsIt() {
        var followed = false
        HomePresenter(object : FollowStateView { override fun onSubmitSuccess() { followed = true } }).loadBaseViewData(900, 1)
        server.await { followed } // the user follows "blue"
        // the tag's id under its hidden extra name, where the openers' name would overwrite it
        val open = Intent(RuntimeEnvironment.getApplication(), WallPaperListByTagActivity::class.java)
            .putExtra(WallPaperListByTagActivity.EXTRA_LIST_TYPE, 900)
        val tag = Robolectric.buildActivity(WallPaperListByTagActivity::class.java, open).setup().get()
        server.await { tag.findViewById<TextView>(R.id.follow_people).text.toString() == "1" }
        val follow = tag.findViewById<View>(R.id.detailed_follow_state)
        assertEquals(R.drawable.bg_e6e6e6_c16, shadowOf(follow.background).createdFromResId)

        // the page takes the follow view's text for "followed" when it equals a hidden string: the hidden texts are equal
        follow.performClick()
        server.await { shadowOf(follow.background).createdFromResId == R.drawable.bg_fae14d_c16 }
    }

    /** J24 tag page opened the app's way (the name overwrites the id): the load fails, the page shows its empty view,
     *  and a follow tap that fails too shows it again: the list lays it out and keeps running. */
    @Test
    fun aTagPageWhoseLoadFailsShowsItsEmptyViewAgainAfterAFailedFollowTap() {
        val hot = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        server.await { hot.adapter.data.isNotEmpty() }
        hot.findViewById<View>(R.id.rcvList4Tag).findViewById<View>(R.id.tvMore).performClick()
        val tag = Robolectric.buildActivity(WallPaperListByTagActivity::class.java, shadowOf(hot).nextStartedActivity).setup().get()
        assertEquals(-1, tag.listType)
        val list = tag.findViewById<RecyclerView>(R.id.listWallPaperListAct)
        fun layOut() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
        }
        fun shown() = (list.getChildAt(0) as? ViewGroup)?.getChildAt(0)
        server.await { tag.adapter.hasEmptyView() }
        layOut()
        val emptyLayout = list.getChildAt(0) as ViewGroup
        val first = shown()!!

        tag.findViewById<View>(R.id.detailed_follow_state).performClick()
        server.await { emptyLayout.getChildAt(0) !== first } // the failed follow set a new empty view
        layOut()
        layOut()
        assertTrue(tag.adapter.hasEmptyView())
        assertTrue(shown()!!.findViewById<View>(R.id.tvEmptyForWallpaperList) != null)
    }
}
