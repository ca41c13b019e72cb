/*
 * Effect names come straight from the constants, so renaming one changes both the saved effect
 * name and the assets folder it points to.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 桌面特效：effectName 为保存在配置中的特效名，resId 为预览图，folderName 为 assets 中特效动画所在的目录名
 */
enum class SpecialEffects(val resId: Int) {
    Buddha(R.mipmap.img_special_effects_buddha),
    Knock_Woodenfish(R.mipmap.img_special_effects_knock_woodenfish),
    Purse(R.mipmap.img_special_effects_purse),
    Cold(R.mipmap.img_special_effects_cold),
    Hot(R.mipmap.img_special_effects_hot);

    val effectName: String get() = name

    /**
     * Lowercases the whole name and keeps the underscore, so Knock_Woodenfish gives the folder
     * knock_woodenfish.
     */
    val folderName: String get() = name.lowercase()
}
