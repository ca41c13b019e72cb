/*
 * Holds one app entry for the icon lists: label, package name, theme id, icon, image URL and two
 * selection flags, all serializable except the icon.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AppInfoBean(
    var label: String = "",
    var packageName: String = "",
    //主题id
    var themeId: Long = 0L,
    @Transient var icon: Drawable? = null,
    var url: String? = "",
    var select:Boolean = false,
    var enable2Set: Boolean = false,
) : Serializable
