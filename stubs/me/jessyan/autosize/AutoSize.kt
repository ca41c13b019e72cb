// Stands in for AndroidAutoSize (me.jessyan.autosize, not served by any registry): autoConvertDensity scales the
// activity's density so that the screen is the given number of dp wide (isBaseOnWidth) or high.
package me.jessyan.autosize

import android.app.Activity

object AutoSize {
    @JvmStatic
    fun autoConvertDensity(activity: Activity, sizeInDp: Float, isBaseOnWidth: Boolean) {
        // Only the activity's display metrics change in this stub, while AndroidAutoSize also sets
        // the application's.
        val metrics = activity.resources.displayMetrics
        val density = (if (isBaseOnWidth) metrics.widthPixels else metrics.heightPixels) / sizeInDp
        metrics.scaledDensity = metrics.scaledDensity / metrics.density * density
        metrics.density = density
        metrics.densityDpi = (density * 160).toInt()
    }
}
