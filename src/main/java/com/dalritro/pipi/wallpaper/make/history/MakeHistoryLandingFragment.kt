/*
 * Lists made wallpapers in two steps through the presenter. loadData fetches a landing bean if
 * none is held. showLandingBean stores it and requests the made list for the current page.
 * showLandingList copies the bean's elementGroup onto each item before passing them to the parent.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.CipherStrings
import unnamed.LandingDataView

class MakeHistoryLandingFragment : LandingItemFragment(), LandingDataView {

    private var landingBean: LandingBean? = null

    override fun initData() {
        super.initData()
        // Registers this fragment so the presenter's landing callbacks reach these overrides.
        getPresenter().setLandingView(this)
    }

    override fun showLandingList(landingList: ArrayList<LandingBean>) {
        Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        val lastList = ArrayList<LandingBean>()
        landingList.forEach {
            // Needs showLandingBean to have run first, otherwise the !! throws
            // NullPointerException.
            it.elementGroup = landingBean!!.elementGroup
            lastList.add(it)
        }
        Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        super.showLandingList(lastList)
    }

    override fun showLandingBean(landingBean: LandingBean) {
        this.landingBean = landingBean
        getPresenter().loadMadeLandings(page)
    }

    override fun loadData() {
        landingBean?.let {
            getPresenter().loadMadeLandings(page)
        } ?: getPresenter().loadLandingBean()
    }
}
