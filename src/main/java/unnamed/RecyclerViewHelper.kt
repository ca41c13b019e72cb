/*
 * Keeps one floating entry view and reacts to list scrolling and tab changes. bindView stores the
 * view, setup attaches the shared scroll listener to a list, and the tab methods show or hide the
 * view. Every path reads the view through a weak reference, so nothing happens once it is gone.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * 首页的免费/优惠浮标（bindView）：列表滚动时移到一边并变淡，停下后回来；在“我的”页隐藏；
 * 开通 VIP 后 clearAll 放开浮标。
 */
object RecyclerViewHelper {

    /**
     * A weak reference, so this singleton does not keep a destroyed page's view alive.
     */
    private var floatingRef: WeakReference<View>? = null
    /**
     * Remembered so that a view bound while the Mine tab is showing starts hidden.
     */
    private var onMineTab = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val view = floatingRef?.get() ?: return
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                view.animate().translationX(0f).alpha(1f).start()
            } else {
                // While dragging or settling, the view slides right by half its width and fades to
                // half opacity; for example, a 120 px wide view moves 60 px.
                view.animate().translationX(view.width / 2f).alpha(0.5f).start()
            }
        }
    }

    fun bindView(view: View) {
        floatingRef = WeakReference(view)
        view.visibility = if (onMineTab) View.GONE else View.VISIBLE
    }

    /** the list moves the floating entry aside while it scrolls */
    fun setup(recyclerView: RecyclerView) {
        // Removing first keeps the same listener from being added twice when setup runs again on
        // the same list.
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    fun onMineTabSelected() {
        onMineTab = true
        floatingRef?.get()?.visibility = View.GONE
    }

    fun onOtherTabSelected() {
        onMineTab = false
        floatingRef?.get()?.visibility = View.VISIBLE
    }

    fun clearAll() {
        floatingRef?.get()?.visibility = View.GONE
        // After clearAll, tab changes and scrolling affect no view until bindView is called again.
        floatingRef = null
    }
}
