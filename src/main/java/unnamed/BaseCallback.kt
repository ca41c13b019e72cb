/*
 * The default onLoadFailed does nothing, so implementers may skip it.
 */
package unnamed

/**
 * 页面回调的基接口：请求失败时回调 onLoadFailed（code 为错误码）。
 */
interface BaseCallback {
    fun onLoadFailed(code: Int) {}
}
