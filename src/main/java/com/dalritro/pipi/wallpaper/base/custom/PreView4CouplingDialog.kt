/*
 * A full-screen popup that previews a wallpaper video behind a LockView. The ExoPlayer is built
 * lazily, buffered and paused, and plays only after the user swipes the lock away, which clears
 * lock. Showing the popup pauses the shared VideoWallpaperManager and sets a static shown flag;
 * dismissing resumes that manager and clears the flag. The set button dismisses and calls the
 * callback with 1, while the close button only dismisses. The lifecycle methods pause on stop and
 * resume on start once unlocked, and onDestroy stops and releases the player.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AnalyticsTracker
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.VideoWallpaperManager

class PreView4CouplingDialog constructor(
    context: Context,
    var wallPaperBean: WallPaperBean,
    var mediaPlayerHelper: VideoWallpaperManager,
) : BaseFullScreenPopupView(context) {
    /**
     * Created on first access through exoPlayer, whether that comes from attachPlayerView, the
     * unlock callback, the lifecycle methods or onDestroy.
     */
    private val exoPlayerLazy by lazy<ExoPlayer> {
        return@lazy ExoPlayer.Builder(this@PreView4CouplingDialog.context)
            .build()
            .apply {
                // Mode 1 is ExoPlayer's repeat-one mode, so the single item loops.
                setRepeatMode(1)

                // Reads mContext, which is declared further down; this works because the lazy body
                // runs only on first access, after construction.
                val dirPath = WallPaperModuleHelper
                    .getBeanDirPath(mContext, wallPaperBean)
                val dir = File(dirPath)

                var mediaItemUri: Uri
                // Source order: the local path if it exists, otherwise videoUrl if it is
                // non-empty, otherwise downloadUrl.
                if (dir.exists()) {
                    mediaItemUri = Uri.fromFile(dir)
                } else {
                    mediaItemUri = if (!TextUtils.isEmpty(wallPaperBean.videoUrl)) {
                        Uri.parse(wallPaperBean.videoUrl)
                    } else {
                        Uri.parse(wallPaperBean.downloadUrl)
                    }
                }
                setMediaItem(MediaItem.fromUri(mediaItemUri))

                // Prepares so buffering can start, then stays paused until the lock is swiped
                // away.
                prepare()
                pause()
            }
    }
    private val exoPlayer: ExoPlayer get() = exoPlayerLazy

    var mContext: Context = context

    private var dismissCallback: Callback3<Int>? = null

    fun withDismissCallback(q: Callback3<Int>?): PreView4CouplingDialog {
        dismissCallback = q
        return this
    }

    companion object {
        /**
         * A single flag shared by all instances; onShow sets it and onDismiss clears it.
         */
        private var shown = false

        fun isShown(): Boolean {
            return shown
        }

        fun setShown(shown: Boolean) {
            PreView4CouplingDialog.shown = shown
        }

        private fun attachPlayerView(dialog: PreView4CouplingDialog) {
            val playerView = dialog.findViewById<StyledPlayerView>(R.id.playerView)
            playerView?.apply {
                // Detaches any previous player before the view is configured and the preview
                // player is attached.
                player = null
                // Zoom fills the view and crops the video where the aspect ratios differ.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                useController = false
                player = dialog.exoPlayer
            }
        }

        private fun onSetCpClick(it: PreView4CouplingDialog, view: View) {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            // Dismisses first, then reports 1 to the caller's callback if one was set.
            it.dismiss()
            it.dismissCallback?.call(1)
        }

        private fun onCloseClick(it: PreView4CouplingDialog, view: View) {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    null,
                    CipherStrings.decodeText("")
                )
            )
            it.dismiss()
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_preview_for_cp
    }

    /**
     * Stays true until the LockView dismissal callback runs, and gates playback in onStartEvent.
     */
    var lock = true

    override fun onCreate() {
        super.onCreate()
        // Defers attaching the player to the view's message queue instead of doing it during
        // onCreate.
        findViewById<FrameLayout>(R.id.playerView)?.post {
            attachPlayerView(this@PreView4CouplingDialog)
        }
        findViewById<LockView>(R.id.lockView).run {
            setWallPaperBean(wallPaperBean)
            setDismissListener(object : Callback3<Int> {
                override fun call(result: Int) {
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText("")
                        )
                    )
                    // Marks the preview as unlocked, so later ON_START events also resume
                    // playback.
                    lock = false
                    exoPlayer.play()
                }
            })
        }

        findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener { view -> onCloseClick(this, view) }

        findViewById<ConstraintLayout>(R.id.clSetCp)
            .setOnClickListener { view -> onSetCpClick(this, view) }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {

        // Keeps the shared wallpaper player paused while this preview has focus.
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        // Before unlocking, the player stays paused on start.
        if (!lock) exoPlayer.play()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        // Pauses the preview without releasing it, so onStartEvent can resume it.
        exoPlayer.pause()
    }

    override fun onShow() {
        super.onShow()
        // pause当前
        mediaPlayerHelper.pause()
        shown = true

        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                null,
                CipherStrings.decodeText("")
            )
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        // Once released, the player cannot be reused, and the view's reference to it is cleared.
        exoPlayer.stop()
        exoPlayer.release()
        findViewById<StyledPlayerView>(R.id.playerView).player = null
    }

    override fun onDismiss() {
        super.onDismiss()
        // resume当前
        mediaPlayerHelper.play()
        shown = false
    }

}
