/*
 * Holds one wallpaper of a theme and is Serializable, so it can be stored or passed as a
 * serialized value. Through ExecBean it reports wpId as a string id, no author photo and zero VIP
 * features.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import java.io.Serializable
import unnamed.ExecBean

@Keep
class ThemeWallpaperBean(
    var wpId: Int = 0,
    var wpType: Int = 0,
    var wpUrl: String = "",
    var coverUrl: String? = ""
): Serializable, ExecBean {
    /**
     * Not a constructor parameter, so every new instance starts at false and must be set
     * separately.
     */
    var isCustom: Boolean = false
    override val execId: String get() {
        return "$wpId"
    }

    override val execAuthorPhoto: AuthorBean? get() {
        return null
    }

    override val execVipFeatures: Int get() {
        return 0
    }
}
