/*
 * Adapts a plain lambda to AutoRenewalCallback, running it each time close is called.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.AutoRenewalCallback

class AutoRenewCloseCallback(
    private val action: () -> Unit
) : AutoRenewalCallback {
    override fun close() {
        action()
    }
}
