/*
 * Holds one shortcut row's data: the original app's icon, label and package, the user's theme icon
 * and label, a pinyin group key with its first-of-group flag, and a selection flag.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.CipherStrings

/**
 * 快捷方式自定义列表对象
 *
 */
@Keep
class CustomizeQuickBean : Serializable {
    var appIcon: Drawable? = null
    var appName: String? = CipherStrings.decodeText("")
    var appPackName: String? = null
    var themeAppIcon: Bitmap? = null
    var themeAppName = CipherStrings.decodeText("")
    var pingYin: String? = null
    var firstPingYin = false
    var beenSelected = false
}
