/*
 * Wraps a voice list. voiceList is nullable, so callers must handle both null and the empty
 * default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class DesktopAudioListDto(
    val voiceList: List<DesktopAudioBean>? = emptyList(),
)
