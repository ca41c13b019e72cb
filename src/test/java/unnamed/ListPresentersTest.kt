/*
 * Drives the pet, topic-follow, subject and widget presenters against the rule's replacement
 * backend. Each test stores what a view callback receives in a local variable, then uses
 * server.await with a condition on that variable before it asserts. The subject-paging test
 * instead runs the real MyAttentionSubjectAct and stops the server part way through, so that its
 * next request fails.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.mine.MyAttentionSubjectAct
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The presenters of the pet, theme and "mine" screens against the replacement backend. */
@RunWith(FreshProcessRunner::class)
class ListPresentersTest {

    /**
     * The rule's server answers every presenter call in these tests;
     * mySubjectsStayWhenTheirNextPageFails stops it part way through.
     */
    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun aPetOpenedFromItsDetailIsAmongMyPets() {
        var mine: List<String?>? = null
        val myPets = object : PetViewContract {
            override fun showPetList(list: ArrayList<PetBean>) { mine = list.map { it.wallpaperName } }
        }
        val presenter = PetPresenter().attachView(myPets)
        // Clears mine before each load, so the await that follows ends only on a fresh answer and
        // not on the previous one.
        fun myPetNames(): List<String?> {
            mine = null
            presenter.loadPets()
            server.await { mine != null }
            return mine!!
        }
        // No pet has been opened yet, so the list starts empty.
        assertEquals(emptyList<String>(), myPetNames())

        PetPresenter.recordPetOpen(PetBean().apply { id = 781 })
        // The condition calls myPetNames on each check, because the recorded open may reach the
        // backend only after an earlier reload.
        server.await { myPetNames().isNotEmpty() }
        // One more reload, to assert the exact list: only the pet with id 781.
        assertEquals(listOf("Puppy"), myPetNames())
    }

    @Test
    fun aFollowedTopicIsAmongMySubjects() {
        var subjects: ArrayList<TagGroupBean>? = null
        var followed = false
        val mySubjects = object : SubjectView {
            override fun onDataLoaded(list: ArrayList<TagGroupBean>?) { subjects = list }
        }
        // The follow of topic 902 must finish (onSubmitSuccess) before the subjects are fetched;
        // otherwise they could come back without it.
        HomePresenter(object : FollowStateView {
            override fun onSubmitSuccess() { followed = true }
        }).loadBaseViewData(902, 1)
        server.await { followed }

        MinePresenter(mySubjects).fetchSubjects(1, 4)
        server.await { subjects != null }
        // Exactly one subject, holding exactly one wallpaper.
        assertEquals(listOf("night"), subjects!!.map { it.name })
        assertEquals(listOf("Night sky"), subjects!![0].list!!.map { it.wallpaperName })
    }

    /** my subjects, offline after their first page: the failed next page is marked failed and the subjects stay */
    @Test
    fun mySubjectsStayWhenTheirNextPageFails() {
        var followed = 0
        val topics = HomePresenter(object : FollowStateView {
            override fun onSubmitSuccess() { followed++ }
        })
        (900..903).forEach { topics.loadBaseViewData(it, 1) }
        server.await { followed == 4 }
        val screen = Robolectric.buildActivity(MyAttentionSubjectAct::class.java).create().start().resume()
        val list = screen.get().findViewById<RecyclerView>(R.id.rcvList)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        server.await { adapter.data.size == 4 }
        server.stop()
        // The screen becomes visible only after the server stops, so rows are bound and the next
        // page is requested while offline.
        screen.visible()
        // The last position is the load-more row after the 4 subjects, so binding it asks for the
        // next page.
        list.scrollToPosition(adapter.itemCount - 1) // the list's end asks for the next page
        server.await { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        // The failed page leaves the 4 loaded subjects in place.
        assertEquals(4, adapter.data.size)
    }

    @Test
    fun aWidgetListHasTheWidgetsOfItsTypeAndSizeAndAnUnknownWidgetFails() {
        var widgets: ArrayList<WidgetBean>? = null
        WidgetPresenter().apply {
            attachView(object : WidgetView {
                override fun showWidgets(list: ArrayList<WidgetBean>) { widgets = list }
                override fun onStatusChanged(id: Int) {}
            })
        }.loadWidgets(type = "2", colNum = "2", pageNum = "1", pageSize = "20")
        server.await { widgets != null }
        assertEquals(listOf("Clock", "Weather"), widgets!!.map { it.name })

        var error: Int? = null
        // Only onLoadFailed records anything; the other callbacks are no-ops, so a widget loaded
        // by mistake leaves error null and the await never ends.
        WidgetPresenter().attach(object : SingleCallback {
            override fun onWidgetLoaded(widgetEntity: WidgetInfoBean) {}
            override fun onAddClicked(id: Int) {}
            override fun onAddWidget(myAppWidget: WidgetConfigEntity) {}
            override fun onError(errorCode: Int) {}
            override fun onLoadFailed(code: Int) { error = code }
        }).loadWidget("none")
        server.await { error != null }
        assertEquals(404, error)
    }
}
