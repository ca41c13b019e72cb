/*
 * A single constant, preview, is the only value this type can take.
 */
package com.dalritro.pipi.wallpaper.magic.core.util

/**
 * 壁纸的展示场景：preview 为预览
 */
enum class ShowType {
    preview
}
