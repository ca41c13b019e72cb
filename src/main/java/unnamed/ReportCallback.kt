/*
 * A fun interface, so Kotlin callers may pass a lambda taking the nullable answer.
 */
package unnamed

import org.json.JSONObject

/**
 * 上报请求结束后的回调：收到服务端应答时给出应答，请求失败时给出 null
 */
fun interface ReportCallback {
    fun onReported(json: JSONObject?)
}
