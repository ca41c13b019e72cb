/*
 * Lists the outcomes a back-press retention popup can end with.
 */
package com.dalritro.pipi.wallpaper.vip.helper

/**
 * 点击返回时挽留弹窗的结果
 */
enum class Detain4ClickBackScene {
    CLOSE,
    PAY_SUCCESSFUL,
    PAY_FAIL
}
