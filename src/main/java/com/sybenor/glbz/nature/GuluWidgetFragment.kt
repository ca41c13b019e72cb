package com.sybenor.glbz.nature

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.GuluLayoutTabItemNatureBinding
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import kotlinx.android.synthetic.main.gulu_fragment_widget.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GuluWidgetFragment : BaseFragment(), unnamed.WidgetCategoryView {

    private val presenter: unnamed.WidgetDataManager by lazy {
        unnamed.WidgetDataManager().apply { setListCallback(this@GuluWidgetFragment) }
    }
    private val adapter by lazy { ViewPagerFragmentAdapter(this) }

    private var pageVisible = false
    private var currentPage = -1

    override fun getLayoutId(): Int {
        return com.sybenor.glbz.R.layout.gulu_fragment_widget
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            pageVisible = false
        } else {
            pageVisible = true
            refreshCurrentFragment()
        }
    }

    private fun refreshCurrentFragment() {
        try {
            if (vpCategory == null) return
            if (vpCategory.currentItem >= adapter.itemCount) return
            val fragment = adapter.createFragment(vpCategory.currentItem)
            val categoryFragment = fragment as? WidgetCategoryFragment ?: return
            categoryFragment.trackPageView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(lc: unnamed.WidgetEvent) {
        if (SaveWidgetSuccessAndGuideDialog.isShowing()) return
        unnamed.AnalyticsTracker.track2(unnamed.CipherStrings.decodeText(""), unnamed.AnalyticsTracker.buildJson(unnamed.CipherStrings.decodeText(""), unnamed.CipherStrings.decodeText(""), unnamed.CipherStrings.decodeText(""), unnamed.CipherStrings.decodeText(""),
            expressId = lc.expressId(), themeId = lc.themeId()))
        com.lxj.xpopup.XPopup.Builder(requireContext()).asCustom(SaveWidgetSuccessAndGuideDialog(requireContext(), lc)).show()
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()

        vpCategory.adapter = adapter
        vpCategory.offscreenPageLimit = 2

        tvMyWidget.setOnClickListener {
            unnamed.AnalyticsTracker.track2(unnamed.CipherStrings.decodeText(""), unnamed.AnalyticsTracker.buildJson(unnamed.CipherStrings.decodeText(""), unnamed.CipherStrings.decodeText(""), unnamed.CipherStrings.decodeText(""), unnamed.CipherStrings.decodeText("")))
            MyAppWidgetAct.start(requireContext())
        }

        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                if (tab.customView == null) return
                notifyTabSelection(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                if (tab.customView == null) return
                notifyTabSelection(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        vpCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state != ViewPager2.SCROLL_STATE_IDLE) return
                if (vpCategory.currentItem == currentPage) return
                if (pageVisible) refreshCurrentFragment()
                currentPage = vpCategory.currentItem
            }
        })

    }

    override fun loadData() {
        super.loadData()
        presenter.requestWidgetList()
    }

    override fun onCategoriesLoaded(dto: WidgetListDto) {
        val fragments = arrayListOf<Fragment>()
        val titles = arrayListOf<String>()
        dto.widgetCategoryList?.forEach { categoryDto ->
            val widgetDto = dto.widgetInfoList?.find { it.categoryCode == categoryDto.categoryCode } ?: return@forEach
            fragments.add(WidgetCategoryFragment().also { frg ->
                frg.setCategoryCode(categoryDto.categoryCode ?: "")
                frg.setSourcePage(categoryDto.categoryName ?: "")
                frg.submitWidgets(widgetDto.widgetList ?: arrayListOf())
            })
            titles.add(categoryDto.categoryName ?: "")
        }
        if (fragments.isEmpty() || titles.isEmpty()) return
        adapter.setFragments(fragments).notifyDataSetChanged()
        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            bindTabView(titles, tab, position)
        }.attach()
        val selectedIndex = dto.widgetCategoryList?.mapIndexedNotNull { index, w -> if (w.checkStatus == 1 ) index else null }?.firstOrNull() ?: -1

        vpCategory.post {
            selectPage(selectedIndex)
        }
    }

    private fun bindTabView(titles: List<String>, tab: TabLayout.Tab, position: Int) {
        if (position >= titles.size) return
        GuluLayoutTabItemNatureBinding.inflate(LayoutInflater.from(context)).let {
            it.titleText.text = titles[position]
            tab.customView = it.root
            notifyTabSelection(tab, position == 0)
        }
    }

    private fun notifyTabSelection(tab: TabLayout.Tab?, isSelected: Boolean) {

        GuluLayoutTabItemNatureBinding.bind(tab?.customView ?: return).apply {
            indicator.visibility = if (isSelected) View.VISIBLE else View.GONE
            titleText.apply {
                val color = if (isSelected) unnamed.CipherStrings.decodeText("") else unnamed.CipherStrings.decodeText("")
                setTextColor(Color.parseColor(color))
                textSize = if (isSelected) 16f else 14f
                typeface = Typeface.defaultFromStyle(if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            }
        }
    }

    private fun selectPage(index: Int) {
        vpCategory.setCurrentItem(index, false)
        currentPage = index
    }

    override fun onPageSelected(position: Int) = Unit

}
