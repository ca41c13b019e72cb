/*
 * Full-screen popup that hosts an ad. bindAdEvent must run before the popup is created, because
 * onCreate wraps the flAdRoot frame in an AdContainer and passes it to the bound controller's
 * show; with no controller bound, nothing is shown.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AdController
import unnamed.AdContainer

class AdContainerDialog(var mActivity: Activity) : BaseFullScreenPopupView(mActivity) {
    var adEvent: AdController? = null

    override fun onCreate() {
        super.onCreate()
        val adTracker = AdContainer()
        adTracker.setContainer(findViewById<FrameLayout>(R.id.flAdRoot))
        adEvent?.show(mActivity, adTracker)
    }

    fun bindAdEvent(adEvent: AdController) {
        this.adEvent = adEvent
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_screen_ad_container
    }
}
