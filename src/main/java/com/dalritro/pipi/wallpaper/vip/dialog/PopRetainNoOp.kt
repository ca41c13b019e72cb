/*
 * Singleton () -> Unit whose invoke does nothing, for callers that need an empty action.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

object PopRetainNoOp : () -> Unit {
    override fun invoke() {
    }
}
