/*
 * Shows a muted, looping video wallpaper as a full-screen, untouchable overlay window while a
 * chosen app is in the foreground, and removes it otherwise. ForegroundAppTracker feeds each
 * foreground package to onForegroundApp, which checks DecorateServiceManager's switches and calls
 * showOverlay or hideOverlay. The bound DecorateBinder lets callers force a redraw or clear the
 * skin. overlay and player are set together after the window is added and cleared together in
 * hideOverlay, so a non-null overlay means a live window with its player.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.TextureView
import android.view.WindowManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import unnamed.DecorateServiceManager
import unnamed.ForegroundAppTracker

/**
 * 微信 / QQ 皮肤：所选应用（微信对应 lockScreen 开关，QQ 对应 homeScreen 开关）在前台时，
 * 在它上面盖一层按透明度播放的视频壁纸（悬浮窗，不接收触摸），离开时收起
 */
class DecorateService : Service() {

    inner class DecorateBinder : Binder() {
        /** 壁纸或透明度变了：按当前前台应用重新显示 */
        fun refreshDecorate() {
            // showOverlay returns early while an overlay exists, so hiding first is what makes a
            // new video URL or opacity take effect.
            hideOverlay()
            onForegroundApp(ForegroundAppTracker.foregroundApp)
        }

        /** 清掉正在显示的皮肤 */
        fun clearCache() = hideOverlay()
    }

    private val binder = DecorateBinder()
    /**
     * Kept in a field so removeListener in onDestroy receives the same lambda instance that
     * addListener got.
     */
    private val listener: (String) -> Unit = { onForegroundApp(it) }
    private var overlay: TextureView? = null
    private var player: ExoPlayer? = null

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        ForegroundAppTracker.addListener(listener)
        // Applies the current foreground app at once instead of waiting for the next change.
        onForegroundApp(ForegroundAppTracker.foregroundApp)
    }

    override fun onDestroy() {
        // The listener goes first so no callback can show the overlay again after it has been
        // hidden.
        ForegroundAppTracker.removeListener(listener)
        hideOverlay()
        super.onDestroy()
    }

    private fun onForegroundApp(packageName: String) {
        // Example: the WECHAT package with the lock-screen switch on but isDecorateEnabled false
        // is still hidden; the QQ package is checked against the home-screen switch instead.
        val decorated = (packageName == WECHAT && DecorateServiceManager.isLockScreenEnabled()) ||
                (packageName == QQ && DecorateServiceManager.isHomeScreenEnabled())
        if (decorated && DecorateServiceManager.isDecorateEnabled()) showOverlay() else hideOverlay()
    }

    private fun showOverlay() {
        if (overlay != null) return
        // No cached wallpaper, or one without a video URL, leaves nothing shown and nothing
        // allocated.
        val url = DecorateServiceManager.getCachedWallpaper()?.videoUrl ?: return
        val view = TextureView(this)
        val exoPlayer = ExoPlayer.Builder(this).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            volume = 0f
            setVideoTextureView(view)
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            play()
        }
        val params = WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O on, overlay windows of other apps must use
                // TYPE_APPLICATION_OVERLAY.
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // Touches and key focus pass through to the app underneath.
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            format = PixelFormat.TRANSLUCENT
            // Window-level alpha, so the stored opacity fades the whole video over the app.
            alpha = DecorateServiceManager.getStoredOpacity()
        }
        try {
            (getSystemService(WINDOW_SERVICE) as WindowManager).addView(view, params)
            overlay = view
            player = exoPlayer
        } catch (e: Exception) {
            exoPlayer.release()
        }
    }

    /**
     * Does nothing when no overlay is shown; a removeView failure is ignored and the fields are
     * cleared anyway.
     */
    private fun hideOverlay() {
        player?.release()
        player = null
        overlay?.let {
            try {
                (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it)
            } catch (ignored: Exception) {
            }
        }
        overlay = null
    }

    private companion object {
        const val WECHAT = "com.tencent.mm"
        const val QQ = "com.tencent.mobileqq"
    }
}
