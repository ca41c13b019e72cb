/*
 * Adapts a no-argument lambda to Callback3<Int>, running it for every result and ignoring the
 * value.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.Callback3

class UnitResultCallback(private val action: () -> Unit) : Callback3<Int> {

    override fun call(result: Int) {
        onResult(result)
    }

    fun onResult(result: Int) {
        action()
    }
}
