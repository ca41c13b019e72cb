/*
 * Shows a preview of one wallpaper from a theme and turns to the second page of the host's pager
 * when a RedrawEvent arrives. initData takes the first entry of theme.wps as wallpaper. initView
 * then loads that wallpaper's wpUrl into imgPre with Glide, and loads nothing while wallpaper is
 * null. The fragment joins EventBus in initData and leaves it in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_theme_set_img_wallpaper_item.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import unnamed.RedrawEvent

/**
 * 设置壁纸的一个Fragment
 * 仅支持图片
 */
class ThemeSetImgWallpaperItemFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_theme_set_img_wallpaper_item

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        super.initView()
        wallpaper?.wpUrl?.let {
            Glide.with(requireContext())
                .load(it)
                .into(imgPre)
        }
    }

    /**
     * Set by the caller; initData replaces wallpaper whenever theme has at least one wallpaper.
     */
    var theme: ThemeBean? = null
    var wallpaper: ThemeWallpaperBean? = null

    override fun initData() {
        super.initData()
        // The matching unregister is in onDestroy, not onDestroyView, so events can still arrive
        // after the view is gone.
        EventBus.getDefault().register(this)

        theme?.let {
            // With a null or empty wps list, wallpaper keeps any value that was set directly.
            it.wps?.let { wps ->
                if (wps.size > 0) {
                    wallpaper = wps[0]
                }
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        tvSetWallpaper.setOnClickListener {
            onSetWallpaperClick(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    var title: String? = ""

    private fun onSetWallpaperClick(view: View) {
        // Each tap sends one tracking event with four parameters.
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )

        // 当前只读取壁纸，未作进一步处理
        theme?.let { wallpaper }
    }

    /**
     * Runs on the main thread because it touches the activity's views. Every RedrawEvent shows a
     * toast and then smooth-scrolls vpThemeSet to page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: RedrawEvent) {
        ToastUtils.showShort(CipherStrings.decodeText(""))
        try {
            // Does nothing if the fragment is detached or the activity has no vpThemeSet. Any
            // exception from the call is swallowed.
            activity?.findViewById<ViewPager2>(R.id.vpThemeSet)?.setCurrentItem(1, true)
        } catch (e: Exception) {
        }
    }
}
