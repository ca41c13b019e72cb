package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean

import kotlinx.android.synthetic.main.dialog_theme_set_icon_widget.view.*

import unnamed.CipherStrings
import unnamed.PayAction

class AssortedThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), PayAction {

    private var fragments: MutableList<Fragment> = ArrayList()
    private var tabTitles: MutableList<String> = ArrayList()

    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(context) }

    lateinit var mediator: TabLayoutMediator

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }

    override fun initListeners() {
        imgClose.setOnClickListener { dismiss() }

        tbThemeSetIconAndWidgetDialog.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onTabPositionChanged(tab.position)
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListeners()
        postData()
    }

    override fun postData() {
    }

    override fun onShow() {
        super.onShow()
        onTabPositionChanged(selPos)
    }

    override fun initData() {
        tabTitles.add("${themeBean.apps?.size ?: CipherStrings.decodeText("")}${CipherStrings.decodeText("")}")
        fragments.add(AssortedThemeSetIconItemFragment().apply {
            setTheme(themeBean)
        })
        adapter.setFragmentList(fragments)
    }

    override fun initView() {
        vpThemeSetIconAndWidgetDialog.adapter = adapter
        vpThemeSetIconAndWidgetDialog.offscreenPageLimit = 1

        mediator = TabLayoutMediator(tbThemeSetIconAndWidgetDialog, vpThemeSetIconAndWidgetDialog) { tab, position ->
            if (position < tabTitles.size) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                inflate.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                inflate.tag = position
                tab.customView = inflate
                if (position == selPos) {
                    inflate.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                    inflate.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()
        vpThemeSetIconAndWidgetDialog.setCurrentItem(selPos, false)
    }

    private fun onTabPositionChanged(position: Int) {
        // No per-tab action is taken here.
    }

}
