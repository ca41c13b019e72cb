/*
 * Adapts a Kotlin lambda to VipCallback, running it on success and ignoring failure.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import unnamed.VipCallback

class NewOpenVipCallback(val callback: () -> Unit) : VipCallback {
    override fun onSuccess(any: Any?) {
        callback.invoke()
    }

    override fun onFailed() {
    }

}
