/*
 * Carries singNo and a checkStatus flag; @Keep stops shrinking from removing or renaming it.
 */
package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep

@Keep
data class CheckOrderBean(
    val singNo: String,
    val checkStatus: Boolean
)
