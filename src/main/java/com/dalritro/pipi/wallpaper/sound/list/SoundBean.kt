/*
 * Gson model of one sound entry; each property is bound to the JSON key of the same name.
 */
package com.dalritro.pipi.wallpaper.sound.list

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor that Gson can use.
 */
@Keep
data class SoundBean(
    @SerializedName("des")
    val des: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("resourceUrl")
    val resourceUrl: String = "",
    @SerializedName("thumbUrl")
    val thumbUrl: String = "",
    @SerializedName("types")
    val types: List<String> = listOf()
)
