package com.dalritro.pipi.wallpaper.base

enum class AppStyle {
    NATURAL_MODE,
    NO_NATURAL_MODE
}
