package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import unnamed.VideoPlayer

/**
 * des: vip页产品视频的播放器
 */
class VipProductVideoPlayer(private val context: Context) : () -> VideoPlayer {
    override fun invoke(): VideoPlayer {
        return VideoPlayer.Builder(context).build().apply {
            repeatMode = 1
            addListener(VipProductPlayerListener())
            volume = 0.0f
        }
    }
}
