/*
 * Builds payment event parameters by passing every argument by name to AnalyticsTracker.buildJson,
 * and reports them through AnalyticsTracker.track2. Every field except pageEvent defaults to empty
 * text, and payMode defaults to 1, so callers set only what an event needs.
 */
package unnamed

import org.json.JSONObject

/**
 * 支付弹窗的打点：参数按支付事件的字段组装，交给 AnalyticsTracker 上报
 */
object PayReporter {

    fun track(eventName: String, params: JSONObject) = AnalyticsTracker.track2(eventName, params)

    fun buildParams(
        pageEvent: String,
        sourceType: String = "",
        contentType: String = "",
        targetType: String = "",
        action: String = "",
        payMode: Int = 1,
        goodsName: String = "",
        execId: String = "",
        origin: String = ""
    ): JSONObject = AnalyticsTracker.buildJson(
        pageEvent = pageEvent, sourceType = sourceType, contentType = contentType, targetType = targetType,
        action = action, payMode = payMode, goodsName = goodsName, execId = execId, origin = origin
    )
}
