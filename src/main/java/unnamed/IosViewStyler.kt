/*
 * Binds the iOS widget face by delegating wholly to SuperWidgetFace.bindClock.
 */
package unnamed

import android.view.View

/** Binds the face of the "iOS" super widget: its time, date, week day and battery level. */
class IosViewStyler {
    fun applyStyle(view: View) = SuperWidgetFace.bindClock(view)
}
