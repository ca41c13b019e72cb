/*
 * Sends a page_show analytics event whose parameters AnalyticsTracker.buildParams builds from a
 * single page name. That name is the activity's simple class name, or a fixed hint name for each
 * of the three hint entry points.
 */
package unnamed

import android.app.Activity

/**
 * 页面与引导弹窗的曝光埋点，交给 AnalyticsTracker。
 */
object PageTracker {
    private const val EVENT_PAGE_SHOW = "page_show"

    fun trackPage(activity: Activity) = show(activity.javaClass.simpleName)

    fun trackThemeListShow() = show("theme_list_hint")

    fun trackThemeDetailsShow() = show("theme_details_hint")

    fun trackCustomizeIconShow() = show("customize_icon_hint")

    private fun show(page: String) {
        AnalyticsTracker.track(EVENT_PAGE_SHOW, AnalyticsTracker.buildParams(page))
    }
}
