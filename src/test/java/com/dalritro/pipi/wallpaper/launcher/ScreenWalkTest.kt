/*
 * Drives the launcher's screens under Robolectric with synthetic touches and gathers layout faults
 * rather than stopping at the first one. Each test opens an activity and taps through it with tap,
 * then passes each window's decor view to check. check walks every view with a click listener,
 * measures its on-screen rect and asks touchTarget which view a tap at its centre would reach.
 * Faults build up in the shared faults list, which is asserted empty only at the end, so one run
 * reports every bad control. idle follows each start or tap so that posted work has settled before
 * anything is measured.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.CipherStrings
import unnamed.FreshProcessRunner
import unnamed.ReadyGate
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.ShadowRouteClassList

/**
 * The way in from the start on a phone of 360 by 740 dp, by touch: the consent dialog, guest mode, the main screen's
 * tabs in both flavours, a wallpaper of the first tab and its detail, and the sign-in dialog. On each screen every control that the code listens to has a size, lies whole on the screen
 * (or in a list that scrolls to it) and is the view that a touch on its middle reaches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = [ShadowRouteClassList::class, ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class ScreenWalkTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /**
     * Filled by check with one "screen: control problem" line per fault, and joined into each
     * test's final assertion.
     */
    private val faults = mutableListOf<String>()

    private fun idle() {
        // Runs the main looper for a whole second of wall-clock time rather than once, so work
        // posted later, with delays or from other threads, also runs.
        val end = System.currentTimeMillis() + 1_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            // Sleeping between passes gives that later work time to arrive without a busy spin.
            Thread.sleep(10)
        }
    }

    /**
     * Views without an id fall back to their class's simple name, because getResourceEntryName
     * needs a real id.
     */
    private fun name(view: View) =
        if (view.id == View.NO_ID) view.javaClass.simpleName else view.resources.getResourceEntryName(view.id)

    /**
     * A RecyclerView that is a ViewPager2's direct child holds its pages and is not a list
     * scrolled to reach a control, so it does not count here.
     */
    private fun scrolls(view: View) = (view is RecyclerView && view.parent !is ViewPager2) || view is ScrollView || view is NestedScrollView ||
        view is HorizontalScrollView || view is AbsListView

    /**
     * The x of the view's left edge in screen coordinates.
     */
    private fun left(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[0]

    /** Whether each pager page that holds [view] is the one its pager shows. */
    private fun onShownPage(view: View) = generateSequence(view) { it.parent as? View }
        .filter { (it.parent as? View)?.parent is ViewPager2 }.all { left(it) == left(it.parent.parent as View) }

    /**
     * True when any ancestor scrolls, so a clipped control may still be scrolled into view.
     */
    private fun inScroller(view: View): Boolean = (view.parent as? View)?.let { scrolls(it) || inScroller(it) } ?: false

    /** The view that takes a touch at ([x], [y]) of the window: the topmost clickable one, as ViewGroup hands it on. */
    private fun touchTarget(view: View, x: Int, y: Int): View? {
        val rect = Rect()
        // Rejects views that are hidden, fully clipped or do not contain the point.
        // getGlobalVisibleRect gives the clipped rect in window coordinates.
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) return null
        // sortedBy is stable, so after asReversed the children with equal z are tried last-added
        // first, the order in which they are drawn on top.
        if (view is ViewGroup) {
            (0 until view.childCount).map { view.getChildAt(it) }.sortedBy { it.z }.asReversed()
                .firstNotNullOfOrNull { touchTarget(it, x, y) }?.let { return it }
        }
        // The group takes the touch itself only when no child does; a view that is neither
        // clickable nor long-clickable yields null and lets the search go on.
        return view.takeIf { it.isClickable || it.isLongClickable }
    }

    /** A player's surface listens for taps only to show the player's controls, which the app turns off. */
    private fun inert(view: View): Boolean =
        generateSequence(view.parent as? View) { it.parent as? View }.any { it is StyledPlayerView && !it.useController }

    /**
     * Depth-first, with each parent before its children, including views that are not shown;
     * controls filters those out.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun controls(root: View) = views(root).filter { it.isShown && it.hasOnClickListeners() && !inert(it) }

    /** Notes each control of the window [root] that has no size, lies off the screen or under another view. */
    private fun check(screen: String, root: View) {
        // Settles the screen first so sizes and positions are final.
        idle()
        for (control in controls(root)) {
            val rect = Rect()
            val visible = control.getGlobalVisibleRect(rect)
            // A 48x48 control with 10 px cut off at the bottom gives a 48x38 visible rect, so it
            // is not whole.
            val whole = visible && rect.width() == control.width && rect.height() == control.height
            // The target is found from the root at the centre of the visible rect, and only for
            // whole controls.
            val target = if (whole) touchTarget(root, rect.centerX(), rect.centerY()) else null
            val fault = when {
                // Controls on pager pages that are not shown are skipped, since their positions
                // mean nothing until the page appears.
                !onShownPage(control) -> null
                control.width == 0 || control.height == 0 -> "has no size"
                // Partial visibility inside a scroller passes.
                !whole && inScroller(control) -> null
                !whole -> "lies off the screen"
                // Walking up from the target, meeting the control means the target is the control
                // or one of its descendants. A null target gives an empty sequence and is reported
                // as covered.
                generateSequence(target) { it.parent as? View }.none { it === control } ->
                    "is covered by ${target?.let { name(it) }}"
                else -> null
            }
            fault?.let { faults += "$screen: ${name(control)} $it" }
        }
    }

    /** A finger's tap in the middle of [view], handed to its window as Android hands it. */
    private fun tap(view: View) {
        val rect = Rect()
        // The visible rect is used so the tap lands on the part actually on screen.
        view.getGlobalVisibleRect(rect)
        val time = SystemClock.uptimeMillis()
        // A DOWN then an UP at the same time and point, which is enough for a click listener to
        // fire.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, rect.exactCenterX(), rect.exactCenterY(), 0)
            // Sent to the root rather than the view, so the view that really lies at that point
            // receives it, as in check.
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        idle()
    }

    /**
     * setClass points the intent at type in the test application. setup() runs the activity up to
     * resumed and visible.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()

    /** The first item of the shown list on [root] that [firstPosition] gives the position of, once it has come. */
    private fun firstItem(root: View, firstPosition: (RecyclerView) -> Int?): View {
        var item: View? = null
        // Polls through the backend rule until a matching item is bound, since the lists are
        // filled from the replacement server.
        server.await {
            // A null from firstPosition means that list is not the one sought. A null holder means
            // that position is not bound yet. Both mean try again.
            item = views(root).filterIsInstance<RecyclerView>().filter { onShownPage(it) }
                .firstNotNullOfOrNull { list -> firstPosition(list)?.let { list.findViewHolderForAdapterPosition(it)?.itemView } }
            item != null
        }
        return item!!
    }

    /** Opens the screen that [from] started, as Android does. */
    private fun next(from: Activity): Activity {
        // The shadow only records started activities. nextStartedActivity takes the intent off
        // that record, and it is then opened by hand.
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /**
     * MainActivity as the launcher opens it; each tab of the bottom bar tapped in turn, then the first tab's first
     * wallpaper, at the position that [firstWallpaper] gives in its list, tapped to open its detail (DetailActivity).
     */
    private fun walkMainScreen(flavour: String, firstWallpaper: (RecyclerView) -> Int?): MainActivity {
        val main = open(MainActivity::class.java, Intent().putExtra(CipherStrings.decodeText(""), false))
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // Tabs 1 onward are tapped first and tab 0 last, so the last tap really changes the
        // selection and the walk ends on the first tab. With five tabs the order is 1, 2, 3, 4, 0.
        for (index in (1 until tabs.tabCount) + 0) {
            tap(tabs.getTabAt(index)!!.view)
            assertEquals("$flavour tab $index taken by a tap", index, tabs.selectedTabPosition)
            check("$flavour tab $index", main.window.decorView)
        }
        tap(firstItem(main.window.decorView, firstWallpaper))
        // peek leaves the intent recorded, so a later next call can still open the detail.
        assertEquals(DetailActivity::class.java.name, shadowOf(main).peekNextStartedActivity().component!!.className)
        return main
    }

    @Test
    fun refusingConsentLeadsToGuestMode() {
        val launcher = Robolectric.buildActivity(MyLauncherActivity::class.java).setup().get()
        // Lets the launcher show its consent dialog before getLatestDialog reads it.
        idle()
        val consent = ShadowDialog.getLatestDialog()
        check("consent", consent.window!!.decorView)
        // Refusing consent makes the launcher start the guest-mode screen, which next opens.
        tap(consent.findViewById(R.id.tvCancel))
        check("guest mode", next(launcher).window.decorView)
        assertEquals("", faults.joinToString("\n"))
    }

    // each start in a process of its own: one start stores values under hidden keys that another reads as another type

    @Test
    fun theMainScreensTabsListAndSignInAreTakenByTouch() {
        // the detail itself is looked at in the walk with consent: after these tabs, its lock view would read a hidden
        // key that they filled with another type
        val main = walkMainScreen("main") { (it.adapter as? WallPaperListAdapter)?.headerLayoutCount }
        // sign-in: the mine tab's avatar opens the login dialog
        tap(main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(4)!!.view)
        // Tab 4 was selected first so the avatar is on screen to tap.
        tap(main.findViewById(R.id.imgMineHead))
        check("sign-in", ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals("", faults.joinToString("\n"))
    }

    @Test
    fun withConsentGivenTheMainScreensTabsListAndDetailAreTakenByTouch() {
        // Consent is granted before any activity opens.
        ReadyGate.grantConsent()
        // Only the list with this id gives position 0; every other list gives null and is skipped.
        // The other test instead uses the adapter's header count, so with one header the first
        // wallpaper is at position 1.
        val main = walkMainScreen("consented main") { list -> 0.takeIf { list.id == com.sybenor.glbz.R.id.rvFeatured } }
        check("wallpaper detail", next(main).window.decorView)
        // Comparing the joined faults with "" puts every collected fault in the failure message.
        assertEquals("", faults.joinToString("\n"))
    }
}
