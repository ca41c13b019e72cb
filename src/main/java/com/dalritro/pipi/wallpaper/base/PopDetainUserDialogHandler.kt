/*
 * A function taking an Int that ignores it and does nothing.
 */
package com.dalritro.pipi.wallpaper.base

object PopDetainUserDialogHandler : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }
}
