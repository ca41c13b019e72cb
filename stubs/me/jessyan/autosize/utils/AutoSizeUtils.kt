// Stands in for AndroidAutoSize (me.jessyan.autosize, not served by any registry): dp to px with the display's
// current density.
package me.jessyan.autosize.utils

import android.content.Context

object AutoSizeUtils {
    @JvmStatic
    fun dp2px(context: Context, value: Float): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()
}
