/*
 * Holds the settings of a panel with an avatar, a line of custom text, and its own colour and
 * alpha fields; createDefault just returns the all-defaults constructor.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.CipherStrings

/**
 * Does not extend XPanelConfig, so it cannot be passed where that type is expected, even though it
 * has the same three settings.
 */
@Keep
class XPanelSmartConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        CipherStrings.decodeText(""), CustomAvatarBean(
            resName = CustomAvatarEnum.Default.resName, itemType = 1)),
    var text: EditConfig.CustomText = EditConfig.CustomText(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 15),
    var textColor: ColorBean = ColorBean.fromColor(Color.parseColor(CipherStrings.decodeText(""))),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(android.R.color.transparent),
    var alpha: Int = 100,
) {
    companion object XPanelSmartConfigFactory {
        fun createDefault(): XPanelSmartConfig {
            return XPanelSmartConfig()
        }
    }
}
