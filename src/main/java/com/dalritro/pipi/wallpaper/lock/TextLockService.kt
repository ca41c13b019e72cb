/*
 * Shows a full-screen text-lock overlay through WindowManager and plays the current wallpaper
 * video behind it. Clients bind to get a TextLockBinder. Its showLock inflates the layout, starts
 * a clock timer, adds the view as an overlay window and starts playback. hideLockView pauses the
 * player and removes the overlay again. Both methods share lockState (0 unlocked, 1 locked) to
 * avoid adding or removing the overlay twice. One lazily built ExoPlayer per binder is reused
 * across every show cycle, and onDestroy tears down the binder from the latest onBind.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

class TextLockService : Service() {

    /**
     * Keeps the binder from the most recent onBind so onDestroy can cancel its timer and remove
     * its overlay.
     */
    private var lockBinder:TextLockBinder ?= null

    override fun onBind(intent: Intent): IBinder? {
        lockBinder = TextLockBinder()
        return lockBinder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.launcher.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        lockBinder?.destroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class TextLockBinder : Binder() {
        /**
         * Replaced on every startTimer; it is cancelled only in destroy, not when the lock is
         * hidden.
         */
        var timer: Timer? = null

        // 使用懒加载缓存系统服务与布局参数，避免重复获取
        private val winManager: WindowManager by lazy {
            (this@TextLockService.getSystemService(CipherStrings.decodeText("")) as WindowManager)
        }

        /**
         * Only the window type is set, and the other fields keep the LayoutParams defaults. API
         * 26+ requires TYPE_APPLICATION_OVERLAY for windows drawn over other apps, and older
         * versions use TYPE_PHONE.
         */
        private val wmParams: WindowManager.LayoutParams by lazy {
            WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                }
            }
        }

        // 懒加载播放器
        private val exoPlayer: ExoPlayer by lazy {
            ExoPlayer.Builder(this@TextLockService)
                .build().apply {
                    // 单曲循环
                    repeatMode = 1
                    // Starts muted, and playWhenReady makes playback begin as soon as a media item
                    // is set. prepare runs here before any item exists.
                    volume = 0f
                    playWhenReady = true
                    prepare()
                }
        }

        private var lockView: ViewGroup? = null
        /**
         * 0 means unlocked and 1 means locked. Only showLock and hideLockView write it.
         */
        private var lockState = 0

        fun destroy() {
            timer?.cancel()
            hideLockView()
        }

        // 点击忘记密码：上报埋点并弹出提示
        private fun onForgetPwdClick(view: View?) {
            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                CipherStrings.decodeText(""), CipherStrings.decodeText("")
            ))
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }

        private fun updateTime() {
            // While no overlay is shown, timer ticks do nothing.
            val currentView = lockView ?: return

            val date = Date()
            // The formatters are rebuilt on each tick, with Locale.CHINA fixed regardless of the
            // device locale.
            val currentTime = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA).format(date)
            val currentDate = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA).format(date)

            currentView.findViewById<TextView>(R.id.tvTime).text = currentTime
            currentView.findViewById<TextView>(R.id.tvDate).text = currentDate
        }

        /**
         * 每隔10秒更新一次时间
         */
        private fun startTimer() {
            // Cancelling first keeps repeated shows from stacking timers. The first tick comes 10
            // s after start, so a lock shown at 12:00:05 first refreshes at 12:00:15 and shows the
            // layout's own text until then.
            timer?.cancel()
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the Timer's background thread, so the view update is
                        // posted to the main thread.
                        runOnMain { updateTime() }
                    }
                }, 10000L, 10000L)
            }
        }

        private val isLocked: Boolean
            get() = lockState == 1

        fun playLockWallpaper(context: Context){
            // With no current wallpaper, or no file at the local path, the overlay stays up
            // without video.
            TextLockManager.getCurrentWallPaper()?.let { data->
                val path = WallPaperModuleHelper.getWallpaperLocalPath(context,data)
                val targetFile = File(path)
                if (targetFile.exists()) {
                    val uri = Uri.fromFile(targetFile)
                    val mediaItem = MediaItem.fromUri(uri)
                    exoPlayer.setMediaItem(mediaItem)
                    // Audio is on only when TextLockManager reports the text lock as shown,
                    // otherwise the video plays muted.
                    exoPlayer.volume = if ( TextLockManager.isTextLockShown()) {
                        1f
                    }else{
                        0f
                    }
                    exoPlayer.play()
                }
            }
        }

        val isUnlocked: Boolean
            get() = lockState == 0

        fun hideLockView() {
            // Returning early makes repeated calls harmless, so removeView runs at most once per
            // shown overlay.
            if (lockState == 0)  return
            exoPlayer.pause()
            lockView?.visibility = View.GONE
            lockView?.let {   winManager.removeView(it) }
            lockView = null
            lockState = 0
        }

        fun showLock() {
            try {
                if (isLocked) return
                // The state is set before inflation and addView. Any exception from those steps or
                // from playback is caught and dropped, and lockState then stays 1.
                lockState = 1
                lockView = getTextLockViewLayout(this@TextLockService)

                startTimer()

                winManager.addView(lockView, wmParams)
                AnalyticsTracker.track2(CipherStrings.decodeText("") , AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""), null, CipherStrings.decodeText("")
                ))
                playLockWallpaper(this@TextLockService)
            } catch (e: Exception) {
            }
        }

        /**
         * Builds a new overlay each time and wires unlock results, forget-password and secret
         * protection back into this binder. It also points the shared player at this layout's
         * TextureView.
         */
        fun getTextLockViewLayout(context: Context): ViewGroup {
            val rootLayout = LayoutInflater.from(context)
                .inflate(R.layout.layout_text_un_lock_view, null) as ViewGroup

            rootLayout.findViewById<TextLockerView>(R.id.textLockView)
                .setMode(LockViewMode.UNLOCK)

            rootLayout.findViewById<TextLockerView>(R.id.textLockView)
                .setLockViewStateChangeListener { state ->
                when (state) {
                    LockViewState.FINISH_UNLOCK -> {
                        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                            CipherStrings.decodeText("") , CipherStrings.decodeText("") , CipherStrings.decodeText("") ,
                            CipherStrings.decodeText("")
                        ))
                        // A successful text unlock records the check time before the overlay is
                        // removed.
                        TextLockManager.recordCheckTime()
                        hideLockView()
                    }
                    LockViewState.ERROR_UNLOCK -> {
                        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""), CipherStrings.decodeText("")
                        ))
                        // A wrong attempt keeps the lock up and only recolours and rewrites the
                        // hint.
                        rootLayout.findViewById<TextView>(R.id.tvHintInfo)
                            .setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                        rootLayout.findViewById<TextView>(R.id.tvHintInfo).text =
                            CipherStrings.decodeText("")
                    }
                    else -> {}
                }
            }

            rootLayout.findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
                onForgetPwdClick(it)
            }

            rootLayout.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
                .setSecretProtectionListener(object:
                    TextLockSecretProtectionView.SecretProtectionListener {
                    // Closing the protection panel hides only the panel, and the lock stays shown.
                    override fun onClose() {
                        rootLayout.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
                            .visibility = View.GONE
                    }

                    // A protection success removes the overlay without calling recordCheckTime.
                    override fun onSuccess() {
                        hideLockView()
                    }
                })

            val playView = rootLayout.findViewById<TextureView>(R.id.player)
            // Because the player is shared, this replaces the video surface of any earlier
            // overlay.
            exoPlayer.setVideoTextureView(playView)
            return rootLayout
        }
    }


}
