/*
 * Draws a solid colour picked by the touching flag inherited from SolidColorRenderer. handleTouch
 * sets the flag and releaseTouch clears it. type only records the use.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import unnamed.SolidColorRenderer

/**
 * Stand-in for the touch wallpaper's OpenGL renderer (a renderer is not rebuilt): it fills the surface with one
 * colour, lighter while a finger is down, so that the touch shows; it draws no touch effect.
 */
class TouchWallpaperRenderer(context: Context, val type: Type) :
    SolidColorRenderer(floatArrayOf(0.3f, 0.1f, 0.1f), floatArrayOf(0.8f, 0.4f, 0.4f)) {

    enum class Type { DESKTOP_WALLPAPER }

    fun handleTouch(x: Float, y: Float) {
        // The coordinates are ignored. Any touch only sets the flag.
        touching = true
    }

    fun releaseTouch() {
        touching = false
    }
}
