/*
 * Reuses the parent picture-history list for videos: tapped items open the detail screen tagged as
 * the user's own makes with type 0, and pages load through the presenter. Views found by id are
 * cached until the fragment's view is destroyed.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.View
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailListSource

class MakeHistoryVideoFragment: MakeHistoryPictureFragment() {

    val viewCache: MutableMap<Int, View> = mutableMapOf()


    override fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.start(requireContext(), DetailListSource(list, position),
            pageTag = PageTag.MAKE_FOR_MINE, type = 0)
    }

    override fun loadData() {
        presenter.loadPage(page)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // This return leaves findView without storing anything, so a missing id, or a call
            // made before the view exists, is looked up again next time.
            view?.findViewById<View>(id) ?: return null
        }
    }
}
