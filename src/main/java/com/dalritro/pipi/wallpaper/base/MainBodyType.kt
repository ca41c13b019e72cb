package com.dalritro.pipi.wallpaper.base

enum class MainBodyType {
    COMPANY,
    PERSONAL
}
