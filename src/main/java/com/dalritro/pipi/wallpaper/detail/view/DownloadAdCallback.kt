/*
 * Handles the user's choice in an ad dialog for one wallpaper item and resumes the download
 * through BaseDetailAdapter.downloadAfterChargeAd, reusing the adapter, holder and bean it was
 * built with. Positive and cancel each log an analytics event whose type label comes from
 * wallpaperType. Positive and neutral both download, while neutral and negative both refresh ad
 * state first. Negative downloads nothing.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class DownloadAdCallback(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val bean: WallPaperBean
) : AdCallback2() {

    /**
     * The event is built and tracked before the download call starts.
     */
    override fun onPositiveSelected(adController: AdController) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                when {
                    adapter.wallpaperType == 0 -> CipherStrings.decodeText("")
                    // Any wallpaperType other than 0 or 1 yields a blank type label.
                    adapter.wallpaperType != 1 -> ""
                    else -> CipherStrings.decodeText("")
                }
            )
        )
        BaseDetailAdapter.downloadAfterChargeAd(
            adapter,
            holder,
            bean
        )
    }

    override fun onNegativeSelected(adController: AdController) {
        AppManager.refreshAdState()
    }

    /**
     * Neutral skips the event but, like positive, still downloads.
     */
    override fun onNeutralSelected(adController: AdController) {
        AppManager.refreshAdState()
        BaseDetailAdapter.downloadAfterChargeAd(
            adapter,
            holder,
            bean
        )
    }

    /**
     * Cancel only logs, with no download and no ad state refresh.
     */
    override fun onCancelled(adController: AdController) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                content = CipherStrings.decodeText(""),
                source = CipherStrings.decodeText(""),
                type = when {
                    adapter.wallpaperType == 0 -> CipherStrings.decodeText("")
                    adapter.wallpaperType != 1 -> ""
                    else -> CipherStrings.decodeText("")
                }
            )
        )
    }
}
