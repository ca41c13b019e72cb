/*
 * Tests two places where the secret questions appear. The first hosts IssuesPopLayout in a plain
 * Activity and lays out its list. It checks for six rows, that the third shows the key of
 * IssuesEnum.issues_3, and that tapping that row reports the enum to the listener. The second
 * saves a question and answer, opens TextLockResetAct's forgotten-password dialog and enters a
 * wrong answer. It then checks that the dialog, the reset step and the saved answer are unchanged.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.FreshProcessRunner
import unnamed.ShadowBlankColor

/** J9: the secret questions, and the forgotten-password check against the saved answer (the reset page's pattern colours are hidden strings: ShadowBlankColor makes them grey). */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class IssuesPopLayoutTest {

    @Test
    fun theSecretQuestionListShowsTheSixQuestionsAndHandsOnTheOneTapped() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pop = IssuesPopLayout(activity)
        // The content view gets a fixed height of 2000 px, the same height the list is laid out at
        // below.
        activity.setContentView(pop, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000))
        val picked = mutableListOf<IssuesEnum>()
        pop.setListener(object : IssuesPopLayout.IssuesPopLayoutListener {
            override fun onIssueSelected(issue: IssuesEnum) { picked += issue }
            override fun onClose() {}
        })
        // Lets work queued while the layout was attached run before the list is read.
        ShadowLooper.idleMainLooper()

        val list = pop.findViewById<RecyclerView>(R.id.popRecyclerView)!!
        // The list is measured and laid out by hand, so view holders exist for
        // findViewHolderForAdapterPosition.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        assertEquals(6, list.adapter!!.itemCount)
        // Position 2 is the third question.
        val third = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(IssuesEnum.issues_3.key, third.findViewById<TextView>(R.id.textDetail)!!.text.toString())

        third.performClick()
        // picked collects every callback, so this proves the listener fired exactly once, with the
        // tapped question.
        assertEquals(listOf(IssuesEnum.issues_3), picked)
    }

    @Test
    fun theForgottenPasswordsSecretQuestionRefusesAWrongAnswer() {
        TextLockManager.saveTexts(IssuesEnum.issues_1.key, "blue") // as the secret-question setting saves them
        val reset = Robolectric.buildActivity(TextLockResetAct::class.java).setup().get()
        reset.findViewById<View>(R.id.tvNextSet).performClick() // forgotten: the secret question
        ShadowLooper.idleMainLooper()
        // The question comes up as a dialog, so it is read back as the latest dialog shown.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.answer).setText("green")
        dialog.findViewById<View>(R.id.confirm).performClick()
        ShadowLooper.idleMainLooper()
        // A wrong answer leaves the dialog showing.
        assertTrue(dialog.isShowing)
        assertEquals(0, reset.step) // still asked for the password, not for a new pattern
        assertEquals("blue", TextLockManager.getSecondText())
    }
}
