/*
 * Callback with one argument-free method per KuYinDialog outcome.
 */
package unnamed

/**
 * 酷音订阅页（KuYinDialog）的结果：取消、成功、失败
 */
interface KuYinCallback {
    fun onCancel()
    fun success()
    fun fail()
}
