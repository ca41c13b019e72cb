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
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.PayAction

/**
 *
 * 设置图标弹窗与设置组件弹窗
 *
 */
class ThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), PayAction {
    lateinit var mediator: TabLayoutMediator
    private val fragments: MutableList<Fragment> = ArrayList()
    private val tabTitles: MutableList<String> = ArrayList()
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(context)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }

    override fun initData() {

        tabTitles.add("${themeBean.apps?.size ?: CipherStrings.decodeText("")}${CipherStrings.decodeText("")}")
        tabTitles.add("${themeBean.widgets?.size ?: CipherStrings.decodeText("")}${CipherStrings.decodeText("")}")


        //设置图标
        var themeIcon = ThemeSetIconItemFragment()
        themeIcon.setTheme(themeBean)
        fragments.add(themeIcon)

        //设置组件
        var themeWidget = ThemeSetWidgetItemFragment()
        themeWidget.setTheme(themeBean)
        fragments.add(themeWidget)

        adapter.setFragments(fragments)

    }

    override fun postData() {
    }

    override fun initView() {
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).offscreenPageLimit = 2

        mediator = TabLayoutMediator(
            findViewById(R.id.tbThemeSetIconAndWidgetDialog),
            findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog)
        ) { tab: TabLayout.Tab, position: Int ->
            if (position < tabTitles.size) {
                val tabView = LayoutInflater.from(context)
                    .inflate(R.layout.tab_theme_download, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                tabView.tag = position
                tab.customView = tabView
                if (position == selPos) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                    tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setCurrentItem(selPos, false)

    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v: View? -> dismiss() }



        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val position = tab.position
                    reportTabSelected(position)
                    if (tab.customView == null) return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE

                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })


    }

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListeners()
        postData()
    }

    override fun onShow() {
        super.onShow()
        reportTabSelected(selPos)
    }

    /**
     * 上报
     *
     * @param selectPosition 点击的tab 0图标 1组件
     */
    private fun reportTabSelected(selectPosition: Int) {
        var eventCode = CipherStrings.decodeText("")
        var eventType = CipherStrings.decodeText("")
        var type = when (selectPosition) {
            0 -> {
                CipherStrings.decodeText("")
            }

            1 -> {
                CipherStrings.decodeText("")
            }

            else -> {
                ""
            }

        }

        AnalyticsTracker.track2(
            eventCode,
            AnalyticsTracker.buildJson(
                eventType,
                type,
                actionType = CipherStrings.decodeText(""),
                contentId = themeBean.id.toString()
            )
        )


    }

}
