/*
 * Reacts to the user's choice in an ad dialog for one wallpaper item. It keeps the adapter, view
 * holder and bean so the download can resume with them. A positive choice logs an analytics event
 * and then calls downloadAfterCategoryAd. A neutral choice refreshes ad state and downloads
 * without logging. A negative choice only refreshes ad state, and cancelling logs an event and may
 * request one more ad.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ActivityHelper
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class CategoryAdCallback(
    val adapter: BaseDetailAdapter,
    val holder: BaseViewHolder,
    val bean: WallPaperBean
) : AdCallback2() {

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
                    // The type label follows wallpaperType: 0 and 1 each map to their own decoded
                    // label, and any other value logs a blank label.
                    adapter.wallpaperType == 0 -> CipherStrings.decodeText("")
                    adapter.wallpaperType != 1 -> ""
                    else -> CipherStrings.decodeText("")
                },
                category = DetailPresenter.category?.name ?: "",
                info = ActivityHelper.wrap(adapter.activity).info
            )
        )
        BaseDetailAdapter.downloadAfterCategoryAd(
            adapter, holder, bean
        )
    }

    /**
     * Negative means no event and no download, so the item stays undownloaded.
     */
    override fun onNegativeSelected(adController: AdController) {
        AppManager.refreshAdState()
    }

    override fun onNeutralSelected(adController: AdController) {
        // Unlike the positive path, ad state is refreshed before the download.
        AppManager.refreshAdState()
        BaseDetailAdapter.downloadAfterCategoryAd(
            adapter, holder, bean
        )
    }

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
                },
                category = DetailPresenter.category?.name ?: "",
                info = ActivityHelper.wrap(adapter.activity).info
            )
        )
        // A follow-up ad, built to show as soon as it loads and to be forced, is requested on the
        // top activity. This happens only for wallpaperType 0 when the special channel check
        // passes.
        if (AdManager.isSpecialChannelPromoted() && adapter.wallpaperType == 0) {
            AdController.AdControllerBuilder(AdTag.AD_22020)
                .withShowOnLoad()
                .withForceShow()
                .build()
                .requestAd(ActivityUtils.getTopActivity())
        }
    }
}
