/*
 * Holds a quick-start app entry for display, optionally with a loaded bitmap.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
data class QuickStartAppBean(
    val appPackName: String,
    val appName: String,
    var bitmap: Bitmap? = null,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    var verticalResId: Int = 0
) {

    /**
     * The bitmap and the horizontal and vertical ids are dropped, so the stored bean gets its
     * defaults of 0 for both ids.
     */
    fun toDbBean() = QuickStartApp4DbBean(
            appPackName,
            appName,
            fileUrl = fileUrl,
            resId = resId
        )

}
