package com.dalritro.pipi.wallpaper.base.ab.pipi

/**
 * 疲疲AB实验，code 为请求和保存实验配置用的实验编码
 */
enum class PiPiABEnum {
    All;

    val code: String get() = name
}
