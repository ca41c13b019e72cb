/*
 * Holds a quick-start app entry in storable form. getPath resolves an icon file name, built from
 * the package name and two decoded strings, against the application context, and toBean converts
 * the entry back for display without a bitmap.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import unnamed.AppIconStorage
import unnamed.CipherStrings
import unnamed.StringUtils2

@Keep
data class QuickStartApp4DbBean(
    val appPackName: String,
    val appName: String,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    val verticalResId: Int = 0
){

    fun getPath(): String {
        return AppIconStorage.resolvePath(Utils.getApp(), StringUtils2.buildFileName(appPackName, CipherStrings.decodeText(""), CipherStrings.decodeText("")))
    }
    /**
     * The stored resId and orientation ids are not carried over. resId comes from the first
     * AppEnum whose appPackage matches, or is 0 when none does.
     */
    fun toBean() = QuickStartAppBean(
            appPackName,
            appName,
            null,
            fileUrl = fileUrl,
            resId = AppEnum.values().firstOrNull{it.appPackage == appPackName}?.resId ?: 0
        )

}
