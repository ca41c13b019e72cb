/*
 * Shows the user's avatar above a tab strip whose pages are ThemeItemFragment instances built from
 * tab data received through setThemeTabs. loadData asks the lazily bound WidgetPresenter to load.
 * setThemeTabs then rebuilds the parallel tabBeans and fragments lists and re-attaches the
 * TabLayoutMediator, so the tabs are recreated with custom views. Selecting a tab restyles it and
 * reloads the page under it. Login events arrive over EventBus between initData and onDestroy and
 * swap the avatar.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import com.bumptech.glide.Glide
import unnamed.LoginEvent
import unnamed.PageInfo
import unnamed.RomCourseLauncher
import unnamed.CipherStrings
import unnamed.ThemeView
import unnamed.WidgetPresenter

class ThemeFragment : BaseFragment(), ThemeView {

    /**
     * One page per tab, in the same order as tabBeans, so refreshAdapter can index it by the
     * selected tab position.
     */
    private val fragments = mutableListOf<Fragment>()
    val adapter by lazy {
        ViewPagerFragmentAdapter(this)
    }
    /**
     * The presenter is created and given this fragment as its view on first use, which is the
     * first loadData call.
     */
    private val themePresenter: WidgetPresenter by lazy {
        WidgetPresenter().apply {
            setView(this@ThemeFragment)
        }
    }
    private val tabBeans = arrayListOf<ThemeTabBean>()
    /**
     * It is lazy because it calls requireView(), so it must first be touched after the view
     * exists. Positions past tabBeans, or a call while detached from a context, leave that tab
     * without a custom view.
     */
    val tabLayoutMediator by lazy {
        TabLayoutMediator(requireView().findViewById(R.id.tbTheme), requireView().findViewById(R.id.vpTheme)) { tab, position ->
            if (position < tabBeans.size && context != null) {
                val name = tabBeans[position].name
                val view = LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
                if (view != null) {
                    view.findViewById<TextView>(R.id.tvTabItem)?.text = name
                    // The tab's position is kept on its view as the tag.
                    view.tag = position
                    // The first tab starts out highlighted
                    if (position == 0) {
                        view.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                }
                tab.customView = view
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // When logged in, the avatar comes from the event's pageInfo. When logged out, the bundled
        // default head picture replaces it.
        if (event.isLoggedIn) {
            updateUserAvatar(event.pageInfo)
        } else {
            Glide.with(this)
                .load(R.mipmap.ic_mine_default_head_pic)
                .into(requireView().findViewById(R.id.imgThemePhoto) as CircleImageView)
        }
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
    }

    override fun onVisible() {
        super.onVisible()
        // The third field is left at its default value
        val json = AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), actionName = CipherStrings.decodeText(""))
        AnalyticsTracker.track2(CipherStrings.decodeText(""), json)
    }

    override fun refreshAdapter() {
        try {
            val selectedTabPosition = requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme).selectedTabPosition
            // The catch below absorbs any failure, including requireView() throwing when there is
            // no view. It also covers index -1, which TabLayout reports when no tab is selected.
            if (selectedTabPosition >= fragments.size) return
            val currentFragment = fragments[selectedTabPosition]
            // Only pages that are BaseFragment reload. Others are skipped silently.
            if (currentFragment is BaseFragment) {
                currentFragment.loadData()
            }
        } catch (e: Exception) {
        }
    }

    override fun setThemeTabs(list: ArrayList<ThemeTabBean>) {
        // For example, a list of three beans yields three new ThemeItemFragment pages, each
        // holding its own bean. Earlier pages are dropped rather than reused.
        tabBeans.clear()
        tabBeans.addAll(list)
        fragments.clear()
        tabBeans.forEach {
            fragments.add(ThemeItemFragment().apply {
                tab = it
            })
        }
        // Detaching before the adapter change and re-attaching after makes the mediator clear the
        // old tabs and rebuild one per new bean. attach() needs the ViewPager2 adapter that
        // initView sets.
        tabLayoutMediator.detach()
        adapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()
    }

    override fun loadData() {
        super.loadData()
        themePresenter.loadData()
    }

    override fun initView() {
        super.initView()
        val userInfo = AppManager.userInfo
        if (userInfo != null) {
            updateUserAvatar(userInfo)
        }
        // This must run before setThemeTabs triggers the first mediator attach.
        requireView().findViewById<ViewPager2>(R.id.vpTheme).adapter = adapter
        // Keeps up to two pages on each side of the current one alive, so switching nearby tabs
        // does not recreate them.
        requireView().findViewById<ViewPager2>(R.id.vpTheme).offscreenPageLimit = 2
    }

    /**
     * A null userInfo or record changes nothing, so the previous image stays. The record's tag is
     * passed to Glide as the image source.
     */
    fun updateUserAvatar(userInfo: PageInfo?) {
        if (userInfo != null) {
            userInfo.record?.let {
                Glide.with(this)
                    .load(it.tag)
                    .into(requireView().findViewById(R.id.imgThemePhoto) as CircleImageView)
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
                // Reloads the newly selected page each time the selection changes.
                refreshAdapter()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.apply {
                    // Reverses the selected styling, so exactly one tab looks highlighted at a
                    // time.
                    findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Records an analytics event, then opens the shortcut icon customization screen.
        requireView().findViewById<FrameLayout>(R.id.srlCustomize).setOnClickListener {
            val json = AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            AnalyticsTracker.track2(CipherStrings.decodeText(""), json)
            startActivity(Intent(requireContext(), UserCustomizeQuickIconActivity::class.java))
        }
        // Records an analytics event, then shows the theme tutorial through RomCourseLauncher.
        requireView().findViewById<FrameLayout>(R.id.themeUseTheTutorial).setOnClickListener {
            val json = AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            AnalyticsTracker.track2(CipherStrings.decodeText(""), json)
            RomCourseLauncher.showTheme(requireContext(), true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme
    }

    /**
     * Page changes need no handling here, because tab selection already drives reloading.
     */
    override fun onPageSelected(position: Int) {
    }
}
