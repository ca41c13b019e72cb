/*
 * Single-method callback, usable as a lambda, for the open click in the auto-renew dialog.
 */
package unnamed

/**
 * 开通自动续费弹窗的回调：点击开通
 */
fun interface PayCallback {
    fun onOpen()
}
