/*
 * Serializable preview image record holding one nullable URL, empty by default.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PreImgBean(
    var url: String? = ""
) : Serializable
