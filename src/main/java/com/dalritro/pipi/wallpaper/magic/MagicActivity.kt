/*
 * Builds a tabbed screen on BaseTabActivity in which each category page is a MagicItemFragment
 * made from a CategoryBean. `loadData` asks the lazily created HomePresenter for categories with
 * argument 3. The result comes back through `showCategories`, which rebuilds the tabs.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_magic2.*
import unnamed.CipherStrings
import unnamed.LandingListener

class MagicActivity: BaseTabActivity(), LandingListener {
    override fun initView() {
        super.initView()
        tvTitle.text = CipherStrings.decodeText("")
    }

    override fun getLayoutId(): Int = R.layout.activity_magic2
    override fun createFragment(bean: CategoryBean): BaseFragment = MagicItemFragment(bean)
    override fun createDefaultFragment(bean: CategoryBean): BaseFragment = MagicItemFragment(bean)
    override fun loadData() {
        homePresenter.loadCategories(3)
    }
    override fun showCategories(categories: ArrayList<CategoryBean>) {
        updateTabs(categories)
        // Reads the base class's `categories` after `updateTabs` has run; with four or fewer tabs
        // the more-options icon is hidden.
        if (this.categories.size <= 4){
            baseTabMoreOptionsIcon.visibility = View.GONE
        }
    }
    /**
     * Every page change calls `showNoNetView`, whichever position is selected.
     */
    override fun onPageSelected(position: Int) {
        showNoNetView()
    }
    val homePresenter by lazy {
        HomePresenter(this)
    }
}
