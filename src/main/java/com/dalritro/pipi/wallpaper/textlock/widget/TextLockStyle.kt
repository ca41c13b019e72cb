/*
 * Maps each text-lock cell style to the integer code its layout attribute uses.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

/**
 * 文字锁格子的样式，code 为布局属性 plv_textLockStyle 的取值
 */
enum class TextLockStyle(val code: Int) {
    NORMAL(0),
    RESET(1)
}
