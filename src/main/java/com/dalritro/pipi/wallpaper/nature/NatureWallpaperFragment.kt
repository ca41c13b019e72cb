/*
 * Shows two NatureHomeFragment pages in a ViewPager2 that is linked to a TabLayout. initView
 * installs the pager adapter, turns off swiping and builds a custom view for each tab.
 * bindListeners then keeps each tab's indicator image in step with the current selection.
 * updateTabIndicator does nothing for a tab that has no custom view.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.fragment_wallpaper_nature.*
import unnamed.CipherStrings

class NatureWallpaperFragment : BaseFragment() {

    /**
     * Built lazily on first use in initView. The two pages are the same fragment type and differ
     * only by the index passed to withDefaultIndex.
     */
    private val adapter by lazy {
        ViewPagerFragmentAdapter(this).apply {
            addFragment(NatureHomeFragment().withDefaultIndex(0))
            addFragment(NatureHomeFragment().withDefaultIndex(1))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_nature

    override fun initView() {
        super.initView()
        vpHome.adapter = adapter
        // Pages change only when a tab is tapped, because swiping between them is disabled.
        vpHome.isUserInputEnabled = false
        // The mediator calls this once for each adapter page on attach, giving two tabs. The tab
        // at position 0 is drawn with its indicator visible because the pager starts on the first
        // page.
        TabLayoutMediator(tbHome, vpHome) { tab, position ->
            val title = if (position == 0) CipherStrings.decodeText("") else CipherStrings.decodeText("")
            val inflate = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_tab_item_nature, null)
            val tvTabItem = inflate.findViewById<TextView>(R.id.tvTabItem)
            tvTabItem.text = title
            inflate.tag = position
            tab.customView = inflate
            if (position == 0) {
                updateTabIndicator(tab, true)
            } else {
                updateTabIndicator(tab, false)
            }
        }.attach()
    }

    override fun bindListeners() {
        super.bindListeners()
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab is ignored.
                tab ?: return
                updateTabIndicator(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabIndicator(tab, false)
            }

            // Reselecting a tab needs no change, since its indicator is already visible.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun updateTabIndicator(tab: TabLayout.Tab, isSelected: Boolean) {
        val root = tab.customView ?: return
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab text does not shift
        // when the selection changes.
        root.findViewById<ImageView>(R.id.vTabItem).visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
    }
}
