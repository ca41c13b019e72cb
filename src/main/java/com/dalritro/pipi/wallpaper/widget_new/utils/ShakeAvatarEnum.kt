/*
 * Each preset avatar is saved under its constant's name, so renaming a constant changes the value
 * stored in configs.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 摇头像小组件的预设头像：resName 为保存在配置中的名字，previewResId 为预览图
 */
enum class ShakeAvatarEnum(val previewResId: Int) {
    Type1(R.mipmap.img_shake_avatar_type1);

    val resName: String get() = name
}
