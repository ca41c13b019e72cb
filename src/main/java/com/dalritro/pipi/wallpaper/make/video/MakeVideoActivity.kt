/*
 * Previews a video in a looping ExoPlayer and makes it a live wallpaper. loadData configures and
 * prepares the player, and its READY callback attaches it to the player view. onStart, onStop and
 * onDestroy then play, pause and release it. onSaveWallpaper copies the source video to a file
 * named by buildOutputFileName. onLoadContent asks the system to set that same file with request
 * code 500, so onActivityResult can show the success dialog.
 */
package com.dalritro.pipi.wallpaper.make.video

import android.content.Intent
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import java.io.File
import java.io.IOException
import unnamed.CipherStrings
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.lxj.xpopup.XPopup
import unnamed.BitmapFileUtils

/**
 * 视频壁纸的制作页面
 */
open class MakeVideoActivity : MakeBaseActivity() {

    /**
     * 是否播放器准备好了
     */
    private var playerReady = true

    /**
     * The player is built on first access, from loadData or onStart, whichever runs first. It is
     * released in onDestroy and must not be used after that.
     */
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this@MakeVideoActivity)
            .build()
    }

    override fun getLayoutId(): Int = R.layout.activity_make_video

    override fun loadData() {
                    // The REPEAT_MODE_ALL call further down, made before prepare, replaces this
                    // setting, so that later value is the one in effect.
                    exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE)
                    exoPlayer.addListener(object : Player.Listener {

                        override fun onPlayerError(error: PlaybackException) {
                            super.onPlayerError(error)
                            Toast.makeText(
                                this@MakeVideoActivity.applicationContext,
                                CipherStrings.decodeText(""),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        override fun onPlaybackStateChanged(state: Int) {
                            super.onPlaybackStateChanged(state)
                            when (state) {
                                // The view is only configured while isPlayerReady() returns true,
                                // which subclasses can override. play() is still called on every
                                // READY state.
                                Player.STATE_READY -> {
                                    if (isPlayerReady()) {
                                        // 隐藏控制条
                                        getPlayerView().useController = false
                                        // 全屏播放并保持宽高比
                                        getPlayerView().resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                                        getPlayerView().player = exoPlayer
                                    }
                                    exoPlayer.play()
                                }
                            }
                        }
                    })
                    // Both parameters and its path must be non-null here, or the !! throws before
                    // the player is prepared.
                    val mediaItem: MediaItem = MediaItem.fromUri(parameters?.path!!)
                    exoPlayer.setMediaItem(mediaItem)
                    exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL)
                    exoPlayer.prepare()
    }

    override fun getSourceId(): String = CipherStrings.decodeText("")

    public override fun getPageName(): String = CipherStrings.decodeText("")

    override fun getWallpaperDir(): String = CipherStrings.decodeText("")

    override fun getFilePrefix(): String = CipherStrings.decodeText("")

    override fun getOutputDir(): String = CipherStrings.decodeText("")

    override fun getMode(): Int = 0

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, which is five times the picture maker's limit.
     */
    override fun getMaxSize(): Long = 50 * 1024 * 1024L // 50M

    public override fun onLoadContent() {
        // If a video wallpaper is already active, the success dialog is shown at once. The
        // set-wallpaper request below is issued in both cases.
        if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
            XPopup.Builder(this@MakeVideoActivity)
                .dismissOnBackPressed(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        this@MakeVideoActivity,
                        SetUpDialogType.success,
                        null,
                        getSourceId()
                    )
                )
                .show()
        }
        //跳转到系统设置动态壁纸
        WallPaperModuleHelper.setUserMakeWallpaper(this, buildOutputFileName(), 500)
    }

    @Throws(IOException::class)
    override fun onSaveWallpaper() {
        // The target path is the app-specific external files directory, then a separator, then
        // buildOutputFileName(). This matches the name that onLoadContent passes on.
        val sb = StringBuilder()
        sb.append(getExternalFilesDir(CipherStrings.decodeText(""))?.absolutePath)
            .append(File.separator)
            .append(buildOutputFileName())
        val fileOut = sb.toString()
        // Only a successful copy goes on to the base save step. A failed copy is reported through
        // onLoadFailed instead.
        if (BitmapFileUtils.copyFile(parameters?.path, fileOut)) {
            Tag.log(CipherStrings.decodeText("") + fileOut)
            super.onSaveWallpaper()
        } else {
            onLoadFailed()
        }
    }

    /**
     * The name is the parameters id, then three decoded fixed parts, then the extension taken from
     * the MIME type. An unknown MIME type gives a null extension, which StringBuffer appends as
     * the text null.
     */
    fun buildOutputFileName(): String {
        //获取文件真实后缀
        val suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(parameters?.mimeType)
        return StringBuffer(parameters?.id)
            .append(CipherStrings.decodeText(""))
            .append(CipherStrings.decodeText(""))
            .append(CipherStrings.decodeText(""))
            .append(suffix)
            .toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 500 matches the request code given to setUserMakeWallpaper. The dialog appears only if a
        // video wallpaper is active on return, so leaving system settings without setting one
        // shows nothing.
        if (requestCode == 500 && WallPaperModuleHelper.isVideoWallpaperActive(this)) {
            Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        this,
                        SetUpDialogType.success,
                        null,
                        getSourceId()
                    )
                )
                .show()
        }
    }

    override fun onStart() {
        super.onStart()
        // Playback resumes each time the activity comes back to the foreground, and pauses in
        // onStop while it is hidden.
        exoPlayer.play()
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.stop()
        exoPlayer.release()
    }

    open fun isPlayerReady(): Boolean {
        return playerReady
    }

    open fun getPlayerView(): StyledPlayerView {
        return findViewById(R.id.makeVideoPlayer)
    }

    open fun setPlayerReady(playerReady: Boolean) {
        this.playerReady = playerReady
    }

}
