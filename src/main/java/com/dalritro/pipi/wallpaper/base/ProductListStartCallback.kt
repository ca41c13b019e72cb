/*
 * A no-argument function that does nothing when invoked.
 */
package com.dalritro.pipi.wallpaper.base

object ProductListStartCallback : Function0<Unit> {
    override fun invoke() {
    }
}
