/*
 * Shows the wallpaper categories as a tab strip with one page per category. loadData asks the
 * HomePresenter for categories, and the presenter answers through showCategories or onLoadFailed.
 * The inherited tab machinery then calls createFragment and configureTab for each category. A
 * selected tab gets the bg_28d4cf_c16 background with white text, and an unselected one gets
 * bg_f6f7f9_c16 with black text, both applied to the TextView inside each tab's custom view.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.LandingListener

class LandingWallpaperFragment : BaseTabFragment(), LandingListener {

    // 创建Presenter并传递视图
    private val presenter by lazy { HomePresenter(this) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout
    }

    /**
     * Both selection callbacks only restyle a tab whose custom view configureTab has already set.
     * A tab without one is passed over by the safe call.
     */
    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        tab.customView?.apply {
            findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
            findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
        }
    }

    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.apply {
            findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
            findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black
                )
            )
        }
    }

    override fun createFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    override fun createSelectedFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    /**
     * Positions at or past the end of categories get no custom view, so the selection callbacks
     * leave those tabs unstyled.
     */
    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        val dataList = categories
        if (position < dataList.size) {
            val bean = dataList[position]
            val title = bean.name
            LayoutInflater.from(getContext()).inflate(R.layout.layout_new_homt_tab_item, null)
                .apply {
                    findViewById<TextView>(R.id.tvTabItem)?.apply { text = title }
                    // The tab's index is stored as the root view's tag.
                    setTag(position)
                    // Tab 0 is given the selected look here, the same styling onCustomTabSelected
                    // applies, so the first tab looks selected from the start.
                    if (position == 0) {
                        findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            )
                        )
                    }
                    tab.customView = this
                }

        }
    }

    override fun loadData() {
        presenter.loadCategories(4)
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        updateCategories(categories)
        // This reads the base class's categories after updateCategories has stored the new list.
        // With 3 categories the more-options icon is hidden; with 5 it keeps the visibility it
        // already had.
        if (this.categories.size <= 4) {
            requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
    }

    override fun onLoadFailed(errorCode: Int) {
        // Every error code leads to the same no-network view from the base class.
        showNoNet()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
