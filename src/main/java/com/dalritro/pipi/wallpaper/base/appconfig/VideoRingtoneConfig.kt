/*
 * Carries the video ringtone switch and its list URL; the defaults let the class be built without
 * arguments.
 */
package com.dalritro.pipi.wallpaper.base.appconfig

import androidx.annotation.Keep

import unnamed.CipherStrings

@Keep
data class VideoRingtoneConfig(
    /**
     * 是否应用视频铃声接口
     */
    var natureEnable: Int = 0,

    /**
     * 视频铃声列表接口
     */
    var videoRingtoneUrl: String? = ""
) {
    override fun toString(): String {
        // Joins decoded text pieces with both field values for logging.
        return "${CipherStrings.decodeText("")}${natureEnable}${CipherStrings.decodeText("")}${videoRingtoneUrl})"
    }
}
