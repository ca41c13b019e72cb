/*
 * A touch wallpaper detail screen. initData reads the bean from the intent, and initView loads its
 * preview. The set button goes straight to the success flow if this app's touch service is already
 * the live wallpaper. Otherwise it opens the system picker with that service preselected. After
 * the picker returns, the activity re-checks the live wallpaper and runs the success flow only if
 * the service is now active.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.ActivityHelper

/**
 * 触屏壁纸详情：预览图，“设置”打开系统动态壁纸选择器设置 TouchWallpaperService，设置成功后走设置成功流程
 */
class TouchWallpaperDetailAct : BaseActivity() {

    /**
     * Null when the intent lacks the extra or holds another type. The preview then loads nothing.
     */
    private var bean: TouchWallpaperBean? = null

    override fun getLayoutId() = R.layout.activity_touch_wallpaper_detail

    override fun needsStatusBarPadding() = false

    override fun initData() {
        // as? gives null instead of throwing on a wrong type.
        bean = intent.getSerializableExtra(BEAN_KEY) as? TouchWallpaperBean
    }

    override fun initView() {
        Glide.with(this).load(bean?.previewImage).into(findViewById<ImageView>(R.id.imgTouchWallpaperPreview))
    }

    override fun bindListeners() {
        findViewById<View>(R.id.imgTouchWallpaperBack).setOnClickListener { finish() }
        findViewById<View>(R.id.tvTouchWallpaperSet).setOnClickListener {
            // Skips the picker when the service is already active, so the user goes straight to
            // the success flow.
            if (isTouchWallpaperActive()) {
                onWallpaperSet()
                return@setOnClickListener
            }
            // The extra names this app's TouchWallpaperService, so the picker opens on it.
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(applicationContext, TouchWallpaperService::class.java)
            )
            startActivityForResult(intent, SET_WALLPAPER_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored. Only the actual live wallpaper decides success, so a
        // cancelled picker runs nothing.
        if (requestCode == SET_WALLPAPER_REQUEST && isTouchWallpaperActive()) onWallpaperSet()
    }

    private fun isTouchWallpaperActive(): Boolean {
        // wallpaperInfo is null when the current wallpaper is not a live one, which counts as not
        // active.
        val info = WallpaperManager.getInstance(applicationContext)?.wallpaperInfo ?: return false
        // Both the package and the service class name must match. Another app's service with the
        // same class name does not count.
        return info.packageName == packageName && info.serviceName == TouchWallpaperService::class.java.name
    }

    private fun onWallpaperSet() {
        WallPaperModuleHelper.handleSetSuccess(this, SetSuccessScene.TOUCH_WALLPAPER, bean, currentPage())
    }

    companion object {
        private const val BEAN_KEY = "touch_wallpaper_bean"
        private const val SET_WALLPAPER_REQUEST = 50007

        fun start(context: Context, bean: TouchWallpaperBean, fromHome: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperDetailAct::class.java)
            intent.putExtra(BEAN_KEY, bean)
            ActivityHelper.putPageTag(intent, pageTag)
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
