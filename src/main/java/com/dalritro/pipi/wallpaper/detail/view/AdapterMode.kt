/*
 * Two stateless values, where COMMON has ordinal 0 and TEXT_LOCK ordinal 1.
 */
package com.dalritro.pipi.wallpaper.detail.view

/**
 * 详情页适配器的模式：普通详情 / 文字锁选择壁纸
 */
enum class AdapterMode {
    COMMON,
    TEXT_LOCK
}
