package com.dalritro.pipi.wallpaper.base.play_list

import com.google.android.exoplayer2.Player

/**
 * 播放列表的播放器监听：视频准备完毕后开始播放
 */
class PlayerListener(private val adapter: BasePlayListAdapter<*>) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        if (playbackState == Player.STATE_READY) {
            adapter.startPlayback()
        }
    }
}
