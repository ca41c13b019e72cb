/*
 * Stateless; bind draws nothing of its own and leaves the whole face to SuperWidgetFace.bindClock.
 */
package unnamed

import android.view.View

/** Binds the face of the "quasi object" super widget: its time, date, week day and battery level. */
class QuasiObjectWidgetBinder {
    fun bind(view: View) = SuperWidgetFace.bindClock(view)
}
