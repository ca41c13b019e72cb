/*
 * Serializable pair of a path and an integer type, defaulting to "" and 0.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class LocalPathBean(var path: String = "", var type: Int = 0) : Serializable
