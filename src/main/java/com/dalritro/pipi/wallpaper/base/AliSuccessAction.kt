/*
 * Function object that reports success with the value 0 to an optional callback, doing nothing
 * when the callback is null.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.PetResultCallback

class AliSuccessAction(private val commonCallBack: PetResultCallback<Int, Int>?) : () -> Unit {

    override fun invoke() {
        notifySuccess()
    }

    private fun notifySuccess() {
        commonCallBack?.onSuccess(0)
    }
}
