/*
 * JS bridge callbacks; the subscription result arrives as raw text for the listener to parse.
 */
package unnamed

/**
 * 酷音页面 JS 回调（KuYinJsInject）：订阅结果（JSON 文本）与关闭页面
 */
interface KuYinJsListener {
    fun subscribeResult(result: String)
    fun close()
}
