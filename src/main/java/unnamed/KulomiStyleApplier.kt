/*
 * Binds the Kulomi widget face by delegating wholly to SuperWidgetFace.bindClock.
 */
package unnamed

import android.view.View

/** Binds the face of the Kulomi super widget: its time, date, week day and battery level. */
class KulomiStyleApplier {
    fun applyStyle(view: View) = SuperWidgetFace.bindClock(view)
}
