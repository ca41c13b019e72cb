/*
 * Shows an author's video wallpapers by reusing AuthorPictureFragment, changing only the page
 * request and the detail launch, both of which use type 0.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailListSource

class AuthorVideoFragment : AuthorPictureFragment {

    /**
     * Fragments need a no-argument constructor so the system can recreate them after process
     * death.
     */
    constructor() : super()

    constructor(authorName: String) : super(authorName)

    override fun loadData() {
        homePresenter.loadWallpaperPage(page, authorName, 0)
    }

    /**
     * Details open with the tapped position in the current list, tagged as coming from the author
     * view.
     */
    override fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.start(
            requireContext(),
            DetailListSource(list, position), pageTag = PageTag.AUTHOR_VIEW, type = 0
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
