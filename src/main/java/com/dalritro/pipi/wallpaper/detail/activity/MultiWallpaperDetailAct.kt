/*
 * Plays one wallpaper's video in a looping, full-screen player and lets the user add that
 * wallpaper to a list. initData reads the wallpaper JSON and a post type from the launching
 * intent, and initView uses that wallpaperBean to attach the lazily built ExoPlayer to the player
 * view and start playback. The back and add buttons call the companion handlers, which log
 * analytics and then close the screen. Adding posts the wallpaper on EventBus, shows a progress
 * bar for one second, then toasts and finishes. The player is released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.WallpaperListEvent

class MultiWallpaperDetailAct : BaseActivity() {

    companion object {

        /**
         * Name of the intent extra holding the wallpaper JSON that initData parses.
         */
        var extraKey: String = CipherStrings.decodeText("")

        private fun onBackClicked(act: MultiWallpaperDetailAct, view: View?) {
            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
            act.finish()
        }
        private fun onAddClicked(act: MultiWallpaperDetailAct, view: View?) {
            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), null, act.wallpaperBean?.id?.toString() ?: "", 0, MulticlassWallpaperListAct.getPostTypeName(act.postType)))
            val bean = act.wallpaperBean
            if (bean != null) {
                // When MulticlassWallpaperAct.wouldBeans(1) is false, nothing is posted and the
                // screen stays open.
                if (!MulticlassWallpaperAct.wouldBeans(1)) return
                // The event carries a one-element list holding only this wallpaper.
                EventBus.getDefault().post(WallpaperListEvent(arrayListOf(bean)))
                AppManager.instance.showProgressBar(CipherStrings.decodeText(""), 0, act)
                // After 1000 ms on the main looper, closeWithToast hides the progress bar shown
                // just above and finishes the activity.
                Handler(Looper.getMainLooper()).postDelayed({
                    closeWithToast(act)
                }, 1000)
            }
        }
        private fun closeWithToast(act: MultiWallpaperDetailAct) {
            AppManager.instance.dismissProgressBar(act)
            ToastUtils.showShort(CipherStrings.decodeText(""))
            act.finish()
        }
    }

    var wallpaperBean: WallPaperBean? = null
    /**
     * Starts as the COL code and is replaced in initData, which falls back to 1 when the intent
     * lacks the extra.
     */
    var postType = MulticlassWallpaperListAct.PostType.COL.code

    /**
     * video player
     */
    val exoPlayer: ExoPlayer by lazy {
        val player = ExoPlayer.Builder(this)
            .build()
        // A value of 1 is Player.REPEAT_MODE_ONE, so the current video loops.
        player.setRepeatMode(1)
        player.setVolume(1F)

        player
    }

    override fun onDestroy() {
        super.onDestroy()

        // Reading the lazy property here builds a player just to release it if initView never
        // touched it, as when wallpaperBean is null.
        exoPlayer.release()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, logging the wallpaper id, or "" when there is none, with the
        // post-type name.
        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), null, CipherStrings.decodeText(""), null, wallpaperBean?.id?.toString() ?: "", 0, MulticlassWallpaperListAct.getPostTypeName(postType)))
    }

    override fun initData() {
        super.initData()

        try {
            // If parsing throws, the next line is skipped too, so postType keeps its COL default
            // and wallpaperBean stays null.
            this.wallpaperBean = GsonUtils.fromJson(intent.getStringExtra(extraKey), WallPaperBean::class.java)
            postType = intent.getIntExtra(MulticlassWallpaperListAct.getPostTypeKey(), 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        super.initView()

        // With no wallpaper, the player view is left unattached and nothing plays.
        wallpaperBean?.let {
            findViewById<StyledPlayerView>(R.id.playerView)?.apply {
                useController = false
                // Zoom mode fills the view and crops the video instead of letterboxing it.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                player = exoPlayer
            }
            playVideo(it)
        }
    }

    private fun playVideo(bean: WallPaperBean) {
        // A wallpaper without a videoUrl gets no media item, so the player stays idle.
        bean.videoUrl?.let {
            val playbackItem = MediaItem.fromUri(it)
            exoPlayer.setMediaItem(playbackItem)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    override fun bindListeners() {
        super.bindListeners()

        findViewById<ImageView>(R.id.imgBack)
            .setOnClickListener { onBackClicked(this@MultiWallpaperDetailAct, it) }
        findViewById<TextView>(R.id.tvAdd)
            .setOnClickListener { onAddClicked(this@MultiWallpaperDetailAct, it) }
    }

    override fun getLayoutId(): Int = R.layout.activity_multi_wallpaper_detail
}
