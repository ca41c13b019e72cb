/*
 * Hosts a three-page history screen, with two wallpaper lists (layout types 0 and 1) and a
 * gravity-wallpaper page in a ViewPager2 whose tabs use custom views. preInit reads an optional
 * start page from the intent. initView builds the fragments and adapter, and attaches a
 * TabLayoutMediator that inflates one custom tab view per page. It then posts the jump to the
 * start page. bindListeners adds a tab-selection listener that recolours the tab text and shows or
 * hides the underline view, so the selected tab's look follows page changes.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CipherStrings

/**
 * 功能：使用 ViewPager2 + TabLayoutMediator + Fragment 承载已设置历史列表。
 *
 * 复用项：
 * - 复用 MinAbleTabLayout 与自定义 Tab 视图（tab_has_set.xml）。
 * - 复用 ViewPagerFragmentAdapter 作为 Fragment 容器适配器。
 *
 * 承载三个 Fragment：两个 HasSetWallpaperFragment（类型 0、1）与重力壁纸页。
 */
class HasSetHistoryActivity : BaseActivity() {
    // 段落注释：起始位置参数与 Tab 标题集合
    var startPosition: Int = 0
    /**
     * Titles are read by page position in the mediator, so their order must match the fragment
     * order, and a page with no title gets no custom tab view.
     */
    var tabTitles: List<String> = listOf(
        CipherStrings.decodeText(""),
        CipherStrings.decodeText(""),
        CipherStrings.decodeText("")
    )

    // 段落注释：页面数据模型与适配器
    private val fragments = ArrayList<Fragment>()
    /**
     * Stays null until initView creates it.
     */
    var pagerAdapter: ViewPagerFragmentAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_has_set_history

    // 段落注释：读取可选起始位置参数
    override fun preInit() {
        super.preInit()
        // Falls back to page 0 when the extra is absent, and the value is not range-checked here.
        startPosition = intent.getIntExtra(CipherStrings.decodeText(""), 0)
    }

    override fun initData() {
        super.initData()
    }

    override fun bindListeners() {
        super.bindListeners()
        // 设置标签选中监听器
        val tabLayout = findViewById<MinAbleTabLayout>(R.id.tbHasSet)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Highlights the newly selected tab by changing its text colour and showing its
            // underline view, and tabs without a custom view are ignored.
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 更新标签文本颜色
                if (null==tab.customView) return
                val tabMy = tab.customView
                if (tab.customView != null) {
                    val textView: TextView? = tabMy?.findViewById<TextView>(R.id.tvTabItem)
                    textView?.setTextColor(android.graphics.Color.parseColor(CipherStrings.decodeText("")))
                    val line: View? = tab.customView?.findViewById<View>(R.id.vLine)
                    line?.visibility = View.VISIBLE
                }
            }

            // Undoes the selected styling so that only the current tab shows its underline.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (null==tab.customView) return
                val tabMy = tab.customView
                if (tab.customView != null) {
                    val textView: TextView? = tabMy?.findViewById<TextView>(R.id.tvTabItem)
                    textView?.setTextColor(android.graphics.Color.parseColor(CipherStrings.decodeText("")))
                    val line: View? = tab.customView?.findViewById<View>(R.id.vLine)
                    line?.visibility = View.GONE
                }
            }

            // Nothing changes on reselection because the tab already carries the selected styling.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    // 段落注释：设置标题，构建 Fragment 列表与 Tab 标题
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = CipherStrings.decodeText("")
        // 两个 HasSetWallpaperFragment（类型 0、1）与重力壁纸页
        fragments.add(HasSetWallpaperFragment().withLayoutType(0))
        fragments.add(HasSetWallpaperFragment().withLayoutType(1))
        fragments.add(HasSetGravityWallpaperFragment())

        // 创建适配器并配置ViewPager
        pagerAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
        val viewPager = findViewById<ViewPager2>(R.id.vpHasSet)
        viewPager.adapter = pagerAdapter
        // With only three pages, a limit of 3 keeps every page created and retained.
        viewPager.offscreenPageLimit = 3

        // 绑定 TabLayout 与 ViewPager2
        val tabLayout = findViewById<MinAbleTabLayout>(R.id.tbHasSet)
        // On attach the mediator calls this block once per page to build that page's tab.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            if (position < tabTitles.size) {
                // 创建标签视图
                val tabView = LayoutInflater.from(this).inflate(R.layout.tab_has_set, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                tabView.tag = position
                // Tab 0 gets the selected styling when it is created, matching the pager's initial
                // page 0.
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(android.graphics.Color.parseColor(CipherStrings.decodeText("")))
                    tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                // 设置自定义视图
                tab.customView = tabView
            }
        }.attach()

        // 根据 startPosition 设置初始页
        viewPager.post { selectStartItem() }
    }

    // 段落注释：根据起始位置选中对应页
    private fun selectStartItem() {
        // Called through post, after the adapter and mediator are attached. It jumps without
        // animation, and the mediator then selects the matching tab, which fires the listener to
        // restyle the tabs.
        findViewById<ViewPager2>(R.id.vpHasSet).setCurrentItem(startPosition, false)
    }
}
