/*
 * Shows one pager page per category, with a tab for each. initData must run first because it
 * creates the presenter and adapter that initView and lazyLoad use. lazyLoad asks the presenter
 * for categories at currentPosition, and the presenter answers through showCategories.
 * showCategories rebuilds the pages, reattaches the TabLayoutMediator so every tab gets a styled
 * custom view, and then jumps to the default category. A tab-selection listener restyles tabs as
 * the selection moves and records selectedPosition.
 */
package com.sybenor.glbz.nature

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.GuluLayoutTabItemNatureBinding
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment

import kotlinx.android.synthetic.main.gulu_fragment_sub_wallpaper.*

import unnamed.CipherStrings
import unnamed.LandingListener

class GuluSubWallpaperFragment : BaseFragment(), LandingListener {

    /**
     * Holds the tab titles; configureTab reads it by position, so it is filled before the mediator
     * reattaches.
     */
    private val categories = ArrayList<CategoryBean>()
    /**
     * The same list object is handed to the adapter, so adding to it changes what the adapter
     * shows.
     */
    private val fragments = ArrayList<Fragment>()

    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var presenter: HomePresenter
    lateinit var tabMediator: TabLayoutMediator
    /**
     * Passed to the presenter and to every child page; set through withPosition before the load
     * happens.
     */
    var currentPosition: Int = 0
    var selectedPosition: Int = 0

    override fun getLayoutId(): Int = R.layout.gulu_fragment_sub_wallpaper

    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Returns this so it can be chained after construction, for example
     * GuluSubWallpaperFragment().withPosition(2).
     */
    fun withPosition(position: Int) = apply { currentPosition = position }

    override fun lazyLoad() {
        super.lazyLoad()
        presenter.loadCategories(currentPosition)
    }

    override fun initView() {
        super.initView()
        vpHome.adapter = adapter
        // Keeps up to two pages on each side of the current one built.
        vpHome.offscreenPageLimit = 2
        // The mediator is only created here; it is first attached in showCategories, once
        // categories exist.
        tabMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            configureTab(tab, position)
        }
    }

    /**
     * For defaultShow flags false, true, true the target index is 1; with no flag set,
     * indexOfFirst gives -1, which becomes 0.
     */
    override fun showCategories(cats: ArrayList<CategoryBean>) {
        // Start on the first category flagged as default, or the first one.
        val targetIndex = cats.indexOfFirst { it.defaultShow }.takeIf { it >= 0 } ?: 0
        categories.clear()
        categories.addAll(cats)
        // Detaching before the pages change makes attach rebuild every tab, calling configureTab
        // for each position.
        tabMediator.detach()
        cats.indices.forEach { idx ->
            fragments.add(
                NatureHomeItemFragment()
                    .withCategory(cats[idx])
                    .withTabPosition(currentPosition)
            )
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
        // Posting waits until the pager has taken in the dataset change; the jump itself is not
        // animated.
        vpHome?.post {
            scrollToIndex(targetIndex)
        }
    }

    override fun onVisible() {
        super.onVisible()
    }

    override fun bindListeners() {
        super.bindListeners()
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs that configureTab has not given a custom view are left unstyled.
                tab.customView ?: return
                updateTabStyle(tab, true)
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView ?: return
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onPageSelected(position: Int) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun scrollToIndex(targetIndex: Int) {
        vpHome?.setCurrentItem(targetIndex, false)
    }

    /**
     * A selected tab shows the indicator and a 16sp bold title; an unselected tab hides the
     * indicator and uses a 14sp normal title.
     */
    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        val customView = tab.customView ?: return
        val binding = GuluLayoutTabItemNatureBinding.bind(customView)
        binding.indicator.visibility = if (selected) View.VISIBLE else View.GONE
        binding.titleText.setTextColor(Color.parseColor(CipherStrings.decodeText(if (selected) "" else "")))
        binding.titleText.textSize = if (selected) 16f else 14f
        binding.titleText.setTypeface(
            Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
        )
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val context = this.context
        // A position beyond the loaded categories, or a fragment with no context, keeps the
        // default tab view.
        if (position >= categories.size || context == null) return
        val binding = GuluLayoutTabItemNatureBinding.inflate(LayoutInflater.from(context))
        binding.titleText.text = categories[position].name
        tab.customView = binding.root
        // Only position 0 starts styled as selected; later changes go through the selection
        // listener.
        updateTabStyle(tab, selected = position == 0)
    }

    private fun isFirstPosition(): Boolean = currentPosition == 0

    override fun onDestroy() {
        super.onDestroy()
    }
}
