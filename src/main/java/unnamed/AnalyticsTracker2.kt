/*
 * Sends one fixed show event through AnalyticsTracker, each time with a new, empty JSONObject as
 * its properties.
 */
package unnamed

import org.json.JSONObject

/**
 * 酷音弹窗的曝光埋点。
 */
object AnalyticsTracker2 {
    private const val EVENT_KU_YIN_SHOW = "ku_yin_show"

    fun trackShow() {
        AnalyticsTracker.track(EVENT_KU_YIN_SHOW, JSONObject())
    }
}
