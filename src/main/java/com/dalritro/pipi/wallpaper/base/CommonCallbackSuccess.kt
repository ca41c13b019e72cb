/*
 * Wraps a shared callback reference as a no-argument function reporting onSuccess(0); the
 * reference is read only when invoked, so a later reassignment is honoured.
 */
package com.dalritro.pipi.wallpaper.base

import kotlin.jvm.internal.Ref

import unnamed.PetResultCallback

class CommonCallbackSuccess(private val commonCallBack: Ref.ObjectRef<PetResultCallback<Int, Int>>) : Function0<Unit> {
    override fun invoke() {
        commonCallBack.element?.onSuccess(0)
    }
}
