/*
 * Shows a full-screen popup that plays the video at type.url. The ExoPlayer is built lazily when
 * onCreate hands it to the player view. Playback starts as soon as the item is ready and loops.
 * Dismissing the popup pauses and releases the player.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.widget.ImageView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R

class CourseVideoDialog(
    var mContext: Context,
    var type: CourseType
) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_course_video
    }

    private val videoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(mContext).build().apply {
            // In ExoPlayer, 1 is REPEAT_MODE_ONE, which loops the single item.
            setRepeatMode(1)
            setPlayWhenReady(true)
            setMediaItem(MediaItem.fromUri(type.url))
            setVolume(1f)
            prepare()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<StyledPlayerView>(R.id.playerView).apply {
            useController = true
            // In the player view, 0 is RESIZE_MODE_FIT, which keeps the video's aspect ratio
            // inside the view.
            resizeMode = 0
            player = videoPlayer
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        videoPlayer.pause()
        // Release frees the decoders and other resources the player holds.
        videoPlayer.release()
    }
}
