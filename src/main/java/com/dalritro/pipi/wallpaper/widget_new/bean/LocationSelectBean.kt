/*
 * Holds one selectable location's text fields, with coordinates as strings, and converts it into a
 * LocationBean tagged with a caller-given source.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.parseDoubleOrNull

@Keep
data class LocationSelectBean(
    val code:String = "",
    val nameCn : String = "",
    val districtCn:String="",
    val provCn:String="",
    val lng:String="",
    val lat:String="",
    val searchCn:String = ""
) {

    fun toLocationBean(source:Int):LocationBean {
        // Coordinates that fail to parse become 0.0; latitude is passed first, by position.
        return LocationBean(lat.parseDoubleOrNull()?:0.0,
            lng.parseDoubleOrNull()?:0.0,
            city = nameCn,
            province = provCn,
            district = districtCn,
            source = source)
    }

}
