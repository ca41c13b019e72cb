/*
 * Preset avatars; resName is the constant's name and resId its image.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 智能面板小组件的预设头像：resName 为保存在配置中的名字，resId 为图片
 */
enum class CustomAvatarEnum(val resId: Int) {
    Default(R.mipmap.img_custom_avatar_default);

    val resName: String get() = name
}
