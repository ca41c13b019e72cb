/*
 * typeName is the constant's name, so renaming a constant changes the stored key.
 */
package com.dalritro.pipi.wallpaper.main.ad

/**
 * 首页广告计时的种类，typeName 为本地保存时间的键
 */
enum class TimeType {
    adStartTime,
    todayTime;

    val typeName: String get() = name
}
