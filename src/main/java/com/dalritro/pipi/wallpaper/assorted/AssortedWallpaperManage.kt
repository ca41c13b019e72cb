/*
 * Applies a chosen assorted wallpaper according to its wallpaperType, handing the work to a
 * picture setter, a decorator or a theme loader, and runs that step straight away for basic VIP
 * users or only after a rewarded ad for everyone else. The picture and decorate branches use the
 * WallPaperBean given to the constructor, while the AssortedWallpaperBean only picks the branch
 * and supplies the ad tag. updateTypeViewAsync sets the type label and preview visibility on the
 * UI thread. The host must call onResume and onPause so the theme loader follows the activity
 * lifecycle.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.CipherStrings
import unnamed.PictureSetter
import unnamed.ThemeLoader

class AssortedWallpaperManage constructor(val context: BaseActivity, val wallpaper: WallPaperBean?) {


    /**
     * These three helpers are created once per manager with the host activity and are reused by
     * every applyWallpaper call.
     */
    private val pictureSetter = PictureSetter(context)
    private val decorator = AssortedDecorate(context)
    private val themeLoader = ThemeLoader(context)

    /**
     * 是否生命周期结束
     */
    private fun isActivityFinishing(): Boolean = context.isFinishing

    /**
     * 根据壁纸类型设置相关数据
     */
    private fun applyBean(bean: AssortedWallpaperBean) {
        // Only the type is read from the bean; null or unrecognised types do nothing.
        when (bean?.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                pictureSetter.setPicture(wallpaper)
            }
            WallpaperEnumType.DecorateWallpaper -> {
                decorator.setDecorate(wallpaper)
            }
            WallpaperEnumType.ThemeWallpaper -> {
                themeLoader.show()
            }
            else -> {}
        }
    }

    /**
     * 根据广告位加载广告
     */
    private fun loadAd(adTag: AdTag, callback: () -> Unit) {
        // When the activity is finishing, no ad is requested, so the callback never runs and
        // nothing is applied.
        if (isActivityFinishing()) return
        AdController.AdControllerBuilder(adTag)
            .withForceShow()
            .withContainer(AdContainer())
            .withCallback(object : AdCallback2() {
                // Each request gets its own flag: onAdRewarded or onAdCompleted sets it, and
                // onAdClosed reads it, so closing the ad before either fires skips the callback.
                private var rewarded = false
                override fun onAdClosed(adController: AdController) {
                    if (rewarded) callback()
                }

                override fun onAdRewarded(adController: AdController) {
                    rewarded = true
                }

                override fun onAdFailed(adController: AdController) {
                    // A failed ad only shows a toast; the callback is not invoked, so the
                    // wallpaper is not applied.
                    ToastUtils.showLong(CipherStrings.decodeText(""))
                }

                override fun onAdCompleted(adController: AdController) {
                    rewarded = true
                }

                override fun onAdLoaded(adController: AdController) {
                }
            })
            .build()
            .requestAd(context)
    }

    fun applyWallpaper(bean: AssortedWallpaperBean) {
        if (AppManager.isBasicVip()) {//会员全部跳过
            applyBean(bean)
        } else {
            // For non-VIP users bean.ad must be non-null, or the `!!` throws a
            // NullPointerException before any ad is requested.
            loadAd(bean.ad!!) {
                applyBean(bean)
            }
        }
    }

    /***
     * 在主线程刷新类型显示数据
     */
    fun updateTypeViewAsync(typeText: TextView, largePreview: Group, bean: AssortedWallpaperBean?) {
        // The finishing check runs on the calling thread before the update is posted to the UI
        // thread.
        if (isActivityFinishing()) return
        context?.runOnUiThread {
            when (bean?.wallpaperType) {
                WallpaperEnumType.ChargeWallpaper -> {
                    typeText.text = CipherStrings.decodeText("")
                    largePreview.visibility = View.VISIBLE
                }
                WallpaperEnumType.DecorateWallpaper -> {
                    typeText.text = CipherStrings.decodeText("")
                    largePreview.visibility = View.GONE
                }
                WallpaperEnumType.ThemeWallpaper -> {
                    typeText.text = CipherStrings.decodeText("")
                    largePreview.visibility = View.VISIBLE
                }
                else -> {}
            }
            // The tag is set after the when, even for null or unknown types, so the TextView
            // always holds the last bean passed in.
            typeText.tag = bean
        }
    }

    /**
     * Forwarded to the theme loader; the host activity calls these from its own lifecycle
     * callbacks.
     */
    fun onResume() {
        themeLoader.onResume()
    }

    fun onPause() {
        themeLoader.onPause()
    }
}
