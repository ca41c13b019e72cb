/*
 * Keeps the page name and referrer for a sound list screen and sends analytics events tagged with
 * the referrer. Call setPageInfo before trackEvent, or events go out with an empty referrer.
 */
package com.dalritro.pipi.wallpaper.sound.list

import androidx.lifecycle.ViewModel
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class SoundListVM: ViewModel() {
    private var pageName = ""
    private var referrer = ""
    fun getCurrentPage() = pageName

    /**
     * A null label is sent as an empty string, so the payload always has that slot filled.
     */
    fun trackEvent(category: String, action: String, label: String? = null) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), category, action,
                referrer, label ?: "",
            )
        )
    }
    fun setPageInfo(referrer: String, page: String) {
        this.referrer = referrer
        this.pageName = page
    }
}
