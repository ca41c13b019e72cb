package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.media.MediaPlayer
import com.dalritro.pipi.wallpaper.R

/**
 * 权限引导的语音提示：打开悬浮窗 / 无障碍权限设置页时播放对应的提示音，同时只放一段
 */
object VoiceHintHelper {

    enum class SceneType(val rawId: Int) {
        FLOAT(R.raw.voice_hint_float),
        ACCESSIBILITY(R.raw.voice_hint_accessibility)
    }

    private var player: MediaPlayer? = null

    fun playHint(context: Context, scene: SceneType) {
        player?.release()
        player = MediaPlayer.create(context.applicationContext, scene.rawId)?.apply {
            setOnCompletionListener {
                it.release()
                if (player === it) player = null
            }
            start()
        }
    }
}
