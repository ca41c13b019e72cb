/*
 * The knock sound is saved under its constant's name, so renaming Crisp changes the stored value.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 木鱼的敲击音效：soundName 为保存在配置中的音效名，resId 为 raw 中的音频
 */
enum class WoodenFishSound(val resId: Int) {
    Crisp(R.raw.wooden_fish_crisp);

    val soundName: String get() = name
}
