/*
 * Data holder, kept intact through code shrinking, that carries a single day count.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep

@Keep
data class KyVipBean(
    var day: Int
)
