/*
 * Two constants, success and failure, the only results the dialog tells apart.
 */
package com.dalritro.pipi.wallpaper.make.dialog

/**
 * 制作壁纸设置结果弹窗的类型
 */
enum class SetUpDialogType {
    success,
    failure
}
