/*
 * Logs ExoPlayer playback errors with the error code name and message. No other Player.Listener
 * callback is overridden.
 */
package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * vip页产品视频播放器的监听：播放出错时记日志（视频只是展示，出错不影响开通）
 */
class VipProductPlayerListener : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        Tag.log("vip product video: ${error.errorCodeName} ${error.message}")
    }
}
