/*
 * Hosts the maker's history screen: a pager holding a video history page, a picture history page
 * and, for guests only, a landing page, linked to a tab strip with custom tab views. initData must
 * run before initView, because it builds the lateinit adapter that initView puts into the pager.
 * Each tab view shows a title picked by position from titles, plus a selection marker. The first
 * tab is given the selected look when it is built. After that, the tab listener moves the marker
 * and the text colour as the selection changes.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*
import unnamed.CipherStrings

class MakeHistoryListActivity: BaseActivity() {
    private val fragments: MutableList<Fragment> = ArrayList()
    lateinit var adapter: ViewPagerFragmentAdapter
    /**
     * The tab builder reads this list by pager position, so it must hold a title for every
     * fragment in fragments.
     */
    private val titles: MutableList<String> = mutableListOf(
        CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""))

    lateinit var mediator: TabLayoutMediator

    override fun initData() {
        super.initData()
        fragments.add(MakeHistoryVideoFragment())
        fragments.add(MakeHistoryPictureFragment())
        if (!AppManager.isLoggedIn()) {
            // Guests get this third page; logged-in users get only the two history pages.
            fragments.add(MakeHistoryLandingFragment())
        }
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initView() {
        super.initView()
        if (AppManager.isLoggedIn()) {
            // Logged-in users have only two pages, so one of the three titles is dropped here to
            // keep the titles in line with the pages.
            titles.remove(CipherStrings.decodeText(""))
        }
        vpMine.adapter = adapter
        // There are at most three pages, so a limit of two keeps every page's fragment alive while
        // the user switches tabs.
        vpMine.offscreenPageLimit = 2
        mediator = TabLayoutMediator(tbMine, vpMine
        ) { tab: TabLayout.Tab, position: Int ->
            val view =
                LayoutInflater.from(this)
                    .inflate(R.layout.layout_mine_tab_item, null)
            view.findViewById<TextView>(R.id.tvTabItem).text = titles[position]
            view.tag = position
            // The first page is the current one when the pager opens, so its tab is styled as
            // selected here rather than waiting for the listener that is bound later.
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvSelectView).visibility = android.view.View.VISIBLE
                val textSelectColor = Color.parseColor(CipherStrings.decodeText(""))
                view.findViewById<TextView>(R.id.tvTabItem).setTextColor(textSelectColor)
            }
            tab.customView = view
        }
        mediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()
        imgBack.setOnClickListener {
            finish()
        }
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only tabs that the mediator gave a custom view can be restyled.
                if (null == tab.customView) {
                    return
                }
                tab.customView?.apply {
                    this.findViewById<TextView>(R.id.tvSelectView).visibility = android.view.View.VISIBLE
                    val textSelectColor = Color.parseColor(CipherStrings.decodeText(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(textSelectColor)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (null == tab.customView) {
                    return
                }
                tab.customView?.apply {
                    // INVISIBLE rather than GONE keeps the marker's space, so the tab contents do
                    // not shift between the two states.
                    this.findViewById<TextView>(R.id.tvSelectView).visibility = android.view.View.INVISIBLE
                    val textSelectColor = Color.parseColor(CipherStrings.decodeText(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(textSelectColor)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }

}
