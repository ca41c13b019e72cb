/*
 * Each call builds a new muted ExoPlayer that loops the current item (repeat mode 1) and reports
 * to a VipProductPlayerListener.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer

/**
 * des: vip页产品视频的播放器
 */
class VipProductVideoPlayer(private val context: Context) : () -> ExoPlayer {
    override fun invoke(): ExoPlayer {
        return ExoPlayer.Builder(context).build().apply {
            repeatMode = 1
            addListener(VipProductPlayerListener())
            volume = 0.0f
        }
    }
}
