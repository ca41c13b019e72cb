/*
 * A function taking an Int that ignores it and does nothing.
 */
package com.dalritro.pipi.wallpaper.base

object DetainUserHandler : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }
}
