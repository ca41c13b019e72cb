/*
 * Holds an ad task tag with its source page and belonging type.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdTag

data class AdTaskInfo(
    var fromPage: String? = "",
    var belongType: Int = 0,
    var adTask: AdTag = AdTag.AD_20001
)
