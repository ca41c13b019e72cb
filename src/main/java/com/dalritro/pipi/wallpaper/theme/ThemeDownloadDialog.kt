package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.ActivityHelper
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.PayAction

class ThemeDownloadDialog(var context: AppCompatActivity, var themeBean: ThemeBean, var selPos: Int = 0) :
    BaseBottomPopupView(context), PayAction {

    private var fragments: MutableList<Fragment> = ArrayList()
    private var tabTitles: MutableList<String> = ArrayList()
    val adapter by lazy { ViewPagerFragmentAdapter(context) }
    lateinit var mediator: TabLayoutMediator

    override fun postData() {

    }

    override fun initData() {

        tabTitles.add((themeBean.apps?.size ?: CipherStrings.decodeText("")).toString() + CipherStrings.decodeText(""))
        tabTitles.add(((themeBean.widgets?.size ?: 0) + (themeBean.wps?.size ?: 0)).toString() + CipherStrings.decodeText(""))

        fragments.add(ThemeDownloadIconItemFragment().apply {
            setThemeBean(this@ThemeDownloadDialog.themeBean)
        })
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            setBean(this@ThemeDownloadDialog.themeBean)
        })

        adapter.setFragments(fragments)
    }

    override fun initView() {
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).run {
            adapter = this@ThemeDownloadDialog.adapter
            offscreenPageLimit = 3
        }

        mediator = TabLayoutMediator(findViewById(R.id.tbThemeDownloadDialog), findViewById<ViewPager2>(R.id.vpThemeDownloadDialog)) { tab: TabLayout.Tab, i: Int ->
            setupTabView(
                this,
                tab,
                i
            )
        }
        mediator.attach()

        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).setCurrentItem(selPos, false)
    }


    private fun setupTabView(viewPager2TabLayoutMediator: ThemeDownloadDialog, tab: TabLayout.Tab, i: Int) {
        if (i >= viewPager2TabLayoutMediator.tabTitles.size) return
        val view = LayoutInflater.from(viewPager2TabLayoutMediator.context).inflate(R.layout.tab_theme_download, null)
        val title = viewPager2TabLayoutMediator.tabTitles[i]
        view.findViewById<TextView>(R.id.tvTabItem).text = title
        view.tag = i
        tab.setCustomView(view)

        if (i == viewPager2TabLayoutMediator.selPos) {
            view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            view.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_download
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(::onCloseClick)
        findViewById<TabLayout>(R.id.tbThemeDownloadDialog).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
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

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                actionType = CipherStrings.decodeText(""),
                contentId = themeBean.id.toString(),
                activityInfo = ActivityHelper.from(context).info
            )
        )
    }
}
