/*
 * Holds one community video's id, media URLs, the materials it uses and when playback began.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/**
 * 视频社区的一条视频：sourceVideoConfigList 为视频中用到的素材（壁纸、主题等）
 */
@Keep
class VideoCommunityBean {
    var videoId: String? = null
    var videoUrl: String? = null
    var thumbUrl: String? = null
    var sourceVideoConfigList: List<VideoConfigBean>? = null
    /** 开始播放的时间（毫秒），用于上报观看时长 */
    var startTime: Long = 0
}
