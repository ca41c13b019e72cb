/*
 * Once the delay has passed, walks the activity's view tree from the window's decor view and
 * dismisses every XPopup view it finds.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.lxj.xpopup.core.BasePopupView

/** Closes the pop-ups that an activity shows, after a delay. */
object PopupUtils {

    fun closeDelayed(context: Context, delayMillis: Long) {
        // A context that is not an activity is ignored, since it has no window to search.
        val activity = context as? Activity ?: return
        Handler(Looper.getMainLooper()).postDelayed({
            // Skipped if the activity is finishing by the time the delay ends.
            if (!activity.isFinishing) dismissPopups(activity.window.decorView)
        }, delayMillis)
    }

    private fun dismissPopups(view: View) {
        if (view is BasePopupView) {
            view.dismiss()
            return
        }
        if (view !is ViewGroup) return
        // Children are visited last-first, so the topmost popup is dismissed first; the walk does
        // not go inside a popup it has dismissed.
        for (i in view.childCount - 1 downTo 0) dismissPopups(view.getChildAt(i))
    }
}
