/*
 * Lets a user set this app's own live wallpaper service, TransparentWallpaperService2, as the
 * system wallpaper. A click on the setup layout starts a chain: an analytics event, then a VIP
 * gate, then a permission request, then applyWallpaper. If the service is already the active
 * wallpaper, success is reported at once. Otherwise an intent carrying the service's ComponentName
 * starts with request code 100, and onActivityResult checks the wallpaper again. EventBus
 * registration spans initData to onDestroy, so both event handlers can restart or extend the flow
 * while the activity lives.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityHelper
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.FullScreenAdLifecycle
import unnamed.IntegralEntranceHelper
import unnamed.PageEvent
import unnamed.PermissionEvent
import unnamed.StringUtils2
import unnamed.VipNavigator

/**
 * 透明桌面壁纸
 */
class TransparentActivity : BaseActivity() {

    companion object {
        /**
         * The tag falls back to PageTag.UNKNOWN when the caller passes none, and is attached to
         * the intent through ActivityHelper for the new page to read.
         */
        fun launch(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TransparentActivity::class.java)
            ActivityHelper.putPageTag(intent, tag)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transparent
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the registration made in initData, so neither subscriber method is called
        // after the activity is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        // Both @Subscribe methods below get events only after this call, since registration
        // happens here and not in onCreate.
        EventBus.getDefault().register(this)
        AnalyticsTracker.trackEvent(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                contentId = CipherStrings.decodeText(""),
                pageInfo = currentPage().info
            )
        )
    }

    override fun initView() {
        super.initView()
        (findViewCached(R.id.transparent_screen_setup) as RelativeLayout).setOnClickListener {
            // The preference is written on every click, before the VIP and permission checks, so
            // it is stored even when the flow stops early.
            SPUtils.getInstance().put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            startSetupFlow()
        }
    }

    /**
     * 设置流程：
     * 1. VIP 检查 — 非 VIP 跳转 VIP 页面
     * 2. 权限检查 — 申请所需权限
     * 3. 壁纸设置 — 当前未使用透明壁纸时发起设置
     * 4. 广告播放 — 设置成功后播放广告
     */
    private fun startSetupFlow() {
        AnalyticsTracker.trackEvent(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                pageInfo = currentPage().info
            )
        )

        // Only users with none of the three tiers are stopped; any one of basic, annual or super
        // VIP lets the flow go on.
        if (!AppManager.isBasicVip() && !AppManager.isAnnualVip() && !AppManager.isSuperVip()) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            // The VIP page gets PageTag.TRANSPARENT.des as fromPage, the same value
            // onMessageEvent(PageEvent) compares against.
            VipNavigator.navigateToVip(this, EventHelper().apply { fromPage = PageTag.TRANSPARENT.des })
            return
        }
        requestPermission()
    }

    /**
     * Any posted PermissionEvent restarts the flow at the permission step and skips the VIP check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PermissionEvent) {
        requestPermission()
    }

    /**
     * 请求权限
     */
    private fun requestPermission() {
        // On grant the flow moves to applyWallpaper; on denial only a toast is shown, and the flow
        // ends until the user clicks again or a PermissionEvent arrives.
        PermissionUtils.permission(CipherStrings.decodeText(""))
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    applyWallpaper()
                }

                override fun onDenied() {
                    ToastUtils.showShort(CipherStrings.decodeText(""))
                }
            }).request()
    }

    /**
     * 检查当前是否即为透明壁纸
     */
    private fun isTransparentWallpaperActive(): Boolean {
        val wm = WallpaperManager.getInstance(applicationContext)
        // WallpaperManager reports null wallpaperInfo when no live wallpaper is set, so a static
        // wallpaper counts as not active.
        val wallpaperInfo = wm?.wallpaperInfo ?: return false
        // Both the service class name and the package must match, so a service with the same class
        // name from another package is not treated as this one.
        return applicationContext != null && StringUtils2.isSameText(
            TransparentWallpaperService2::class.java.name,
            wallpaperInfo.serviceName,
            true
        ) && StringUtils2.isSameText(
            applicationContext.packageName,
            wallpaperInfo.packageName,
            true
        )
    }

    /**
     * 设置透明桌面壁纸
     */
    private fun applyWallpaper() {
        // If the wallpaper is already active, success is handled at once, and no intent is started
        // or ad marked.
        if (isTransparentWallpaperActive()) {
            WallPaperModuleHelper.handleSetSuccess(
                this,
                SetSuccessScene.TRANSPARENT_WALLPAPER,
                from = currentPage()
            )
            return
        }
        val intent = Intent(CipherStrings.decodeText(""))
        val component = ComponentName(
            applicationContext,
            TransparentWallpaperService2::class.java
        )
        intent.putExtra(CipherStrings.decodeText(""), component)
        // 在系统壁纸选择 Intent 启动前预加载广告
        FullScreenAdLifecycle.markAdReady()
        // The request code 100 must match the check in onActivityResult, or success there is never
        // reported.
        startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not read; success depends only on the service being the active wallpaper
        // once the activity returns.
        if (requestCode == 100 && isTransparentWallpaperActive()) {
            WallPaperModuleHelper.handleSetSuccess(
                this,
                SetSuccessScene.TRANSPARENT_WALLPAPER,
                from = currentPage()
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PageEvent) {
        if (event.fromPage == PageTag.TRANSPARENT.des) {
            // Basic VIP users never see the entrance, but annual or super VIP users without the
            // basic tier can.
            if (IntegralEntranceHelper.isShowable() && !AppManager.isBasicVip()) {
                IntegralEntranceHelper.showEntrance(this)
            }
        }
    }

    /**
     * Maps a view id to its view after the first lookup through findViewCached.
     */
    val cachedViews = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun findViewCached(i: Int): View? {
        // A null lookup is not stored, so a missing id is searched again on every call until it
        // appears.
        return cachedViews[i] ?: findViewById<View?>(i)?.also { cachedViews.put(i, it) }
    }
}
