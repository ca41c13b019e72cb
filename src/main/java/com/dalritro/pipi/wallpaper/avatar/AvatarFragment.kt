/*
 * Shows avatar categories as tabs over a pager, with one AvatarListFragment page per category.
 * loadData asks a HomePresenter, built with this fragment as its listener, for categories, and
 * showCategories builds the tabs and pages from the list it receives. The single switchState
 * object is handed to every page and is updated when the switch row is clicked. The current page
 * reports a page view on tab selection and on each resume of the host activity, through an
 * observer added in initData and removed in onDestroy.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.fragment_avatar_personalized.*
import unnamed.AnalyticsTracker
import unnamed.AvatarDownloader
import unnamed.LandingListener
import unnamed.CipherStrings

/**
 *
 * 头像DIY页面
 *
 */
class AvatarFragment: BaseFragment(), LandingListener {

    private val presenter by lazy { HomePresenter(this) }
    private val switchState = AvatarDownloader()

    override fun getLayoutId() = R.layout.fragment_avatar_personalized

    override fun loadData() {
        super.loadData()
        presenter.loadCategories(7)
    }

    private val pagerAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    override fun initView() {
        super.initView()

        vpCategory.adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive, so nearby category lists
        // are not rebuilt on every swipe.
        vpCategory.offscreenPageLimit = 3

    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // The mediator calls this block once per adapter item; list[position] relies on the
        // adapter holding one page per list entry, which the loop below sets up. attach runs
        // before the pages are set, and the mediator rebuilds its tabs when the adapter reports
        // the change.
        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            val bean = list[position]
            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.tab_item_common, null)
            inflate?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                text = bean.name ?: ""
            }
            tab.customView = inflate

            // Only the first tab starts highlighted, matching the pager's initial position 0.
            setTabSelected(tab, position == 0)
        }.attach()

        val pagers = ArrayList<Fragment>()
        list.forEach {
            val listFragment = AvatarListFragment()
            listFragment.category = it
            // 回调切换头像数据
            listFragment.callback = switchState
            pagers.add(listFragment)
        }
        pagerAdapter.setFragments(pagers).notifyDataSetChanged()

    }

    // 监听Activity事件
    private val activityObserver: LifecycleObserver by lazy {
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                loadCurrentFragment()
            }
        }
    }

    override fun initData() {
        super.initData()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun bindListeners() {
        super.bindListeners()
        ivClose.setOnClickListener {
            activity?.finish()
        }
        llSwitch.setOnClickListener {
            // The view's selected flag holds the switch state: selected maps to position 1,
            // unselected to 0, so the first click sends 1.
            tvSwitch.isSelected = !tvSwitch.isSelected
            tvSwitch.text = if (tvSwitch.isSelected) CipherStrings.decodeText("")
                            else CipherStrings.decodeText("")

            switchState.setPositionAndNotify(if (tvSwitch.isSelected) 1 else 0)
            AnalyticsTracker.track(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    if (tvSwitch.isSelected) CipherStrings.decodeText("")
                    else CipherStrings.decodeText("")
                )
            )
        }

        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A newly selected tab is highlighted and its page reported; reselecting a tab
                // does nothing.
                tab ?: return
                setTabSelected(tab, true)
                loadCurrentFragment()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                setTabSelected(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    private fun setTabSelected(tab: TabLayout.Tab, selected: Boolean) {
        // Tabs without a custom view are left alone; INVISIBLE keeps the indicator image's space,
        // so the label does not shift between states.
        val itemView = tab.customView ?: return
        itemView.findViewById<TextView>(R.id.tvTabItem)
            .setTextColor(if (selected) Color.BLACK
                        else Color.parseColor(CipherStrings.decodeText("")))
        itemView.findViewById<ImageView>(R.id.imgTabItem)
            .visibility = if (selected) View.VISIBLE
                        else View.INVISIBLE
    }

    override fun onPageSelected(position: Int) {

    }

    private fun loadCurrentFragment() {
        try {
            // The synthetic lookup yields null once the view is gone, which an activity resume can
            // run into; the index check stops a lookup before enough pages exist.
            if (vpCategory == null) return
            if (vpCategory.currentItem >= pagerAdapter.itemCount) return
            // Only BaseFragment pages report; any exception is printed and not rethrown.
            val fragment = pagerAdapter.createFragment(vpCategory.currentItem)
            if (fragment is BaseFragment) {
                fragment.reportPageView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
