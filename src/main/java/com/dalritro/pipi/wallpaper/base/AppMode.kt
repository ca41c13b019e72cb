package com.dalritro.pipi.wallpaper.base

enum class AppMode {
    IAA,
    IAP
}
