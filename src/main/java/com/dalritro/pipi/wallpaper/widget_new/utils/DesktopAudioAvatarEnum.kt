/*
 * Preset audio covers; resName is the constant's name and resId its image.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 桌面音频小组件的预设封面：resName 为保存在配置中的名字，resId 为图片
 */
enum class DesktopAudioAvatarEnum(val resId: Int) {
    Default(R.mipmap.img_desktop_audio_avatar_default);

    val resName: String get() = name
}
