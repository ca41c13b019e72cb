/*
 * Shows avatar categories as tabs over a ViewPager, with one AvatarListFragment page per category,
 * all sharing a single AvatarDownloader. loadData asks the presenter for categories, and
 * showCategories then wires the tab strip to the pager and fills the adapter. The switch button
 * flips the shared downloader between modes 0 and 1. Page views are reported by
 * loadCurrentFragment, which runs on each tab selection and on every ON_START of the host
 * activity. The activity observer is registered in initData and removed in onDestroy.
 */
package com.sybenor.glbz.nature

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.sybenor.glbz.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.GuluLayoutTabItemNatureBinding
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.gulu_fragment_avatar_personalized.*
import unnamed.AvatarDownloader
import unnamed.CipherStrings
import unnamed.LandingListener

class GuluAvatarFragment : BaseFragment(), LandingListener {

    /**
     * Created on first use, with this fragment passed in as its listener.
     */
    private val homePresenter by lazy {
        HomePresenter(this)
    }

    // Shared by every category page; the switch button toggles its mode
    private val callbackImpl: AvatarDownloader = AvatarDownloader()

    private val pagerAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    /**
     * Held in a lazy val so the instance added in initData is the same one removed in onDestroy.
     */
    private val activityObserver: LifecycleObserver by lazy {
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                loadCurrentFragment()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    override fun initData() {
        super.initData()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun loadData() {
        super.loadData()
        homePresenter.loadCategories(7)
    }

    override fun initView() {
        super.initView()
        vpCategory.apply {
            adapter = pagerAdapter
            // Keeps up to three pages on each side of the current page alive.
            offscreenPageLimit = 3
        }
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // The mediator builds each tab's custom view from the category name, falling back to an
        // empty title when the name is null. Only position 0 starts styled as selected, matching
        // the pager's first page. Because the mediator refreshes its tabs when the adapter
        // changes, attaching it before the fragments are set still yields one tab per page.
        TabLayoutMediator(
            tbCategory,
            vpCategory
        ) { tab, position ->
            list[position].apply {
                tab.customView =
                    GuluLayoutTabItemNatureBinding.inflate(LayoutInflater.from(this@GuluAvatarFragment.context))
                        .also {
                            it.titleText.text = name ?: ""
                        }.root
            }
            setTabSelected(tab, position == 0)
        }.attach()
        // Every page gets its category and the same callbackImpl, so a mode change from the switch
        // applies to all pages.
        list.mapTo(ArrayList<Fragment>()) {
            AvatarListFragment().apply {
                category = it
                callback = callbackImpl
            }
        }.let {
            pagerAdapter.setFragments(it).notifyDataSetChanged()
        }
    }

    override fun bindListeners() {
        super.bindListeners()

        iv_switch
            .setOnClickListener {
                // Selected state drives both the icon and the mode: selected shows bioc and sends
                // 1, unselected shows bikj and sends 0.
                it.isSelected = !it.isSelected
                if (it.isSelected) {
                    iv_switch
                        .setImageResource(R.mipmap.bioc)
                } else {
                    iv_switch
                        .setImageResource(R.mipmap.bikj)
                }
                callbackImpl.setPositionAndNotify(if (it.isSelected) 1 else 0)
            }

        tbCategory
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Null tabs are ignored, so no styling or page-view report happens for them.
                    if (tab == null) {
                        return
                    }
                    setTabSelected(tab, true)
                    loadCurrentFragment()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab == null) {
                        return
                    }
                    setTabSelected(tab, false)
                }

                // Reselecting the current tab does nothing.
                override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.gulu_fragment_avatar_personalized
    }

    override fun onLoadFailed(code: Int) {
    }

    private fun loadCurrentFragment() {
        try {
            // vpCategory can be null once the view is gone. An index at or past itemCount returns
            // early, for example when currentItem is 0 before any categories have loaded and the
            // count is still 0. Any exception from the adapter is only logged.
            vpCategory?.let { viewPager ->
                if (viewPager.currentItem >= pagerAdapter.itemCount) {
                    return
                }

                pagerAdapter.createFragment(viewPager.currentItem)?.let { fragment ->
                    (fragment as? BaseFragment)?.reportPageView()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setTabSelected(
        tab: TabLayout.Tab,
        selected: Boolean,
    ) {
        // Selected tabs show the indicator with 16sp bold text, and unselected tabs hide it with
        // GONE and use 14sp normal text. Tabs without a custom view are left unchanged.
        tab.customView?.let { customView ->
            GuluLayoutTabItemNatureBinding.bind(customView).apply {
                indicator.visibility = if (selected) View.VISIBLE else View.GONE
                titleText.setTextColor(Color.parseColor(CipherStrings.decodeText(if (selected) "" else "")))
                titleText.textSize = if (selected) 16f else 14f
                titleText.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
            }
        }
    }
}
