/*
 * Serializable author record with an avatar URL and a name, both nullable and empty by default.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Author(
    val headUrl: String? = "",
    var name: String? = ""
) : Serializable
