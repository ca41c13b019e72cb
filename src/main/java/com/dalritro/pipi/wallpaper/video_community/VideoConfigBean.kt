/*
 * Plain data holder for a video config entry; @Keep prevents shrinking tools from removing or
 * renaming it.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

@Keep
class VideoConfigBean(
    ) {
    var title: String? = ""

    var thumbUrl: String? = ""

    var setNumStr: String? = ""

    var configId: String = ""

    var id: String = ""

    var sourceType: String = ""


}
