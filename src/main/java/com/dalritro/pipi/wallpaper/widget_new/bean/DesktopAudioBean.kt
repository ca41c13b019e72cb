/*
 * Describes one voice entry with nullable text fields that default to empty strings; only
 * localVoicePath and localIconPath are var, so they can be set after construction.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
class DesktopAudioBean(
    val voiceId: String? = "",
    val voiceName: String? = "",
    val voiceDesc: String? = "",
    val voiceUrl: String? = "",
    val iconUrl: String? = "",
    val timeout: String? = "",
    var localVoicePath: String = "",
    var localIconPath: String = "",
    val localVoice: Boolean = false,
)
