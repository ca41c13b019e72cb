/*
 * Holds text and image fields for a time widget; every field starts empty, and only the title may
 * be null.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

@Keep
class TimeWidgetsInfo {
    var bgUrl: String = ""
    var bgColor: String = ""
    var week: String = ""
    var ymd: String = ""
    var copywritingContent: String = ""
    var copywritingImage: String = ""
    var title: String? = ""
}
