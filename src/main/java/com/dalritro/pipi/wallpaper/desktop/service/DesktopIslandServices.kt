/*
 * Adds the desktop island's views as overlay windows and takes them away again. showIsland asks
 * DesktopIslandManager for a background view and a float view and adds each through addIslandView,
 * which records only the views the window manager accepted in islandViews. removeIslandViews
 * removes exactly those views. The service shows the island on creation when it is enabled,
 * removes it on destroy, and lets bound clients do either through DesktopIslandBinder.
 */
package com.dalritro.pipi.wallpaper.desktop.service

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager

/**
 * 桌面灵动岛：两个悬浮窗，底层显示日期 / 充电 / 宠物（不接收触摸），上层一块可点的区域（点开灵动岛设置）；
 * 视图由 DesktopIslandManager 创建，服务负责把它们加到窗口上和移除
 */
class DesktopIslandServices : Service() {

    inner class DesktopIslandBinder : Binder() {
        fun showIsland() = this@DesktopIslandServices.showIsland()

        fun removeIslandViews() = this@DesktopIslandServices.removeIslandViews()
    }

    private val binder = DesktopIslandBinder()
    private val islandViews = ArrayList<View>()

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        if (DesktopIslandManager.isIslandEnabled()) showIsland()
    }

    override fun onDestroy() {
        removeIslandViews()
        super.onDestroy()
    }

    private fun windowManager() = getSystemService(WINDOW_SERVICE) as WindowManager

    private fun showIsland() {
        // Any recorded view means the island is up, which keeps repeated calls from stacking a
        // second pair of windows.
        if (islandViews.isNotEmpty()) return
        // The background goes in first and the touchable float view after it.
        addIslandView(DesktopIslandManager.createBackgroundIsland(this), touchable = false)
        addIslandView(DesktopIslandManager.createFloatIsland(this), touchable = true)
    }

    private fun addIslandView(view: View, touchable: Boolean) {
        val params = WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // For the float view the flags are NOT_FOCUSABLE and LAYOUT_IN_SCREEN only, so it
            // takes taps; the background also gets NOT_TOUCHABLE and lets touches through to what
            // is below.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    if (touchable) 0 else WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Both windows wrap their content and are pinned to the top centre of the screen.
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            format = PixelFormat.TRANSLUCENT
        }
        try {
            windowManager().addView(view, params)
            // A view is recorded only after a successful add; a view that failed is dropped and
            // not retried until the list is empty again.
            islandViews.add(view)
        } catch (ignored: Exception) {
        }
    }

    private fun removeIslandViews() {
        islandViews.forEach {
            try {
                windowManager().removeView(it)
            } catch (ignored: Exception) {
            }
        }
        // Emptying the list lets the next showIsland create new views instead of returning early.
        islandViews.clear()
    }
}
