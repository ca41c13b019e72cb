/*
 * Shows categories as swipeable pages: a ViewPager2 holds one MagicItemFragment per category, and
 * a TabLayoutMediator keeps a strip of custom pill tabs in step with it. initData builds the
 * presenter and the adapter over the shared fragments list. initView attaches the adapter and
 * creates the mediator. loadData asks the presenter for categories, and the answer comes back
 * through showCategories or onLoadFailed. showCategories then rebuilds the categories, the
 * fragments and the tabs, so it needs initView to have run first, since it uses the lateinit
 * tabMediator.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BusEvent
import unnamed.LandingListener

class MagicFragment : BaseFragment(), LandingListener {
    /**
     * Created in initView, then detached and reattached by showCategories around each rebuild.
     */
    lateinit var tabMediator: TabLayoutMediator
    /**
     * The tab strategy reads this list to title each tab, so it must be refilled before the
     * mediator is reattached.
     */
    private val categories: ArrayList<CategoryBean> = ArrayList()
    var selectedTabIndex = 0
    lateinit var presenter: HomePresenter
    /**
     * The same list instance goes to the adapter in initData and again in showCategories, with one
     * fragment per category in the same order.
     */
    private val fragments: MutableList<Fragment> = ArrayList<Fragment>()
    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic
    }

    override fun initData() {
        super.initData()
        // EventBus refuses to register a class without a @Subscribe method, which is why
        // onMessageEvent exists. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        // setFragments returns the adapter, so this chained call both fills and assigns it.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun loadData() {
        super.loadData()
        // The answer arrives through the LandingListener callbacks showCategories or onLoadFailed.
        presenter.loadCategories(3)
    }

    override fun initView() {
        super.initView()
        view?.findViewById<ViewPager2>(R.id.vpHome)!!.adapter = pagerAdapter
        // Keeps up to two pages on each side of the current page alive, so nearby category
        // fragments are not rebuilt on every swipe.
        view?.findViewById<ViewPager2>(R.id.vpHome)!!.offscreenPageLimit = 2
        // The strategy runs once for each adapter position each time the mediator attaches. A
        // position with no matching category, or a detached fragment with no context, leaves that
        // tab with the default view.
        tabMediator = TabLayoutMediator(view!!.findViewById<MinAbleTabLayout>(R.id.magicTbHome), view!!.findViewById<ViewPager2>(R.id.vpHome),
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                if (position >= categories.size) return@TabConfigurationStrategy
                if (context==null){
                    return@TabConfigurationStrategy
                }
                val tabTitle = categories[position].name
                // Each tab gets its own inflated view, with the category name as its title and its
                // position stored as the tag.
                val view = LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)


                view?.findViewById<TextView>(R.id.tvTabItem)?.text = tabTitle
                view?.tag = position
                // Tab 0 starts with the same highlighted style that onTabSelected applies.
                if (position == 0) {
                    view?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    view?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
                tab.customView = view
            })
    }

    override fun onLoadFailed(code: Int) {
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
    }


    override fun showCategories(cateList: ArrayList<CategoryBean>) {
        // With exactly one category, the tab strip is hidden and only the pager shows.
        if (cateList.size == 1) {
            view?.findViewById<MinAbleTabLayout>(R.id.magicTbHome)!!.visibility = View.GONE
        }
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE
        // first category flagged as default, otherwise the first one
        var defaultIndex = 0
        for (i in 0 until cateList.size) {
            if (cateList[i].defaultShow) {
                defaultIndex = i
                break
            }
        }
        categories.clear()
        categories.addAll(cateList)

        view?.findViewById<com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout>(R.id.categoryPopLayout)
            ?.setTabs(cateList)
        // Detaching first means the following attach rebuilds every tab from the refreshed
        // categories and fragments.
        tabMediator.detach()
        fragments.clear()
        for (cate in cateList) {
            fragments.add(MagicItemFragment(cate))
        }


        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()

        // Posted so that the page jump runs after the pager has handled the data change. With
        // false, the jump happens without a smooth scroll. For example, if categories 2 and 4 are
        // flagged, the pager opens on page 2.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(defaultIndex, false)
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        view?.findViewById<MinAbleTabLayout>(R.id.magicTbHome)!!.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // The selected tab gets the highlighted background with white text, and
            // onTabUnselected puts back the plain background with black text.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                if (tab.customView != null) {
                    tab.customView
                        ?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    tab.customView
                        ?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
                selectedTabIndex = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                if (tab.customView != null) {
                    tab.customView
                        ?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                    tab.customView
                        ?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The no-network overlay, shown by onLoadFailed and hidden by showCategories, retries the
        // category load when tapped.
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)!!.setOnClickListener {
            loadData()
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Runs on the main thread for each posted BusEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
    }

}
