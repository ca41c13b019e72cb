/*
 * A mutable theme record whose fields are exposed to Java as plain public fields. The constructor
 * only seeds themeName and idx, and every other field starts as false, 0 or null. The class is
 * open, so it can be subclassed.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects

/** A 4D wallpaper theme: its file and its layers (back, middle, front; which of them move in 4D). */
open class ThemesListObject(themesName: String? = null, themesID: Int = 0) {

    /**
     * INSTALLED is the only value, and a null status means none was set.
     */
    enum class Status { INSTALLED }

    @JvmField var themeName: String? = themesName
    @JvmField var idx: Int = themesID
    @JvmField var backIs4D = false
    @JvmField var middleIs4D = false
    @JvmField var frontIs4D = false
    @JvmField var includedMiddle = false
    @JvmField var includedFront = false
    @JvmField var category = 0
    @JvmField var keywords: String? = null
    @JvmField var mVersion = 0
    @JvmField var payed = false
    @JvmField var status: Status? = null
    @JvmField var themeFile: String? = null
    @JvmField var themeInfo: String? = null
    @JvmField var tokensCost = 0
    @JvmField var uploaded = 0L
}
