package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import unnamed.FreshProcessRunner

@RunWith(FreshProcessRunner::class)
class IssuesPopLayoutTest {

    @Test
    fun theSecretQuestionListShowsTheSixQuestionsAndHandsOnTheOneTapped() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pop = IssuesPopLayout(activity)
        activity.setContentView(pop, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000))
        val picked = mutableListOf<IssuesEnum>()
        pop.setListener(object : IssuesPopLayout.IssuesPopLayoutListener {
            override fun onIssueSelected(issue: IssuesEnum) { picked += issue }
            override fun onClose() {}
        })
        ShadowLooper.idleMainLooper()

        val list = pop.findViewById<RecyclerView>(R.id.popRecyclerView)!!
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        assertEquals(6, list.adapter!!.itemCount)
        val third = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(IssuesEnum.issues_3.key, third.findViewById<TextView>(R.id.textDetail)!!.text.toString())

        third.performClick()
        assertEquals(listOf(IssuesEnum.issues_3), picked)
    }
}
