/*
 * applyTo hands the view to SuperWidgetFace.bindClock, which does all the binding.
 */
package unnamed

import android.view.View

/** Binds the face of the comic style super widget: its time, date, week day and battery level. */
class ComicStyleApplier {
    fun applyTo(view: View) = SuperWidgetFace.bindClock(view)
}
