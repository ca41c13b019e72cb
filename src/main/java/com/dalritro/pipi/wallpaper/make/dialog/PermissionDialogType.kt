/*
 * Has a single constant, reject, so this type marks only the already-rejected case.
 */
package com.dalritro.pipi.wallpaper.make.dialog

/**
 * 制作壁纸权限弹窗的类型：reject 为用户已拒绝过权限
 */
enum class PermissionDialogType {
    reject
}
