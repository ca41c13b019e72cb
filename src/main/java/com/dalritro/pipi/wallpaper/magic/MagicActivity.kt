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
    override fun initViewPager() {
        super.initViewPager()
        tvTitle.text = CipherStrings.decodeText("")
    }

    override fun getLayoutId(): Int = R.layout.activity_magic2
    override fun createFragment(bean: CategoryBean): BaseFragment = MagicItemFragment(bean)
    override fun createDefaultFragment(bean: CategoryBean): BaseFragment = MagicItemFragment(bean)
    override fun loadCategories() {
        homePresenter.loadCategories(3)
    }
    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        updateTabs(categories)
        if (this.categories.size <= 4){
            baseTabMoreOptionsIcon.visibility = View.GONE
        }
    }
    override fun onCategoryChanged(position: Int) {
        showNoNetView()
    }
    val homePresenter by lazy {
        HomePresenter(this)
    }
}
