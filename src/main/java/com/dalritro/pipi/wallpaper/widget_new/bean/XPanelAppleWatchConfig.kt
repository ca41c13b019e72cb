/*
 * Adds an editable avatar to the shared panel settings, with defaults of white text, a transparent
 * background resource and alpha 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.CipherStrings

/**
 * Only avatar is a property here; the colour and alpha parameters are stored solely in the
 * inherited XPanelConfig properties.
 */
@Keep
class XPanelAppleWatchConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        CipherStrings.decodeText(""), CustomAvatarBean(itemType = -1)),
    textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    backgroundColor:BackgroundColorChoose = BackgroundColorChoose.fromResource(android.R.color.transparent),
    alpha:Int = 100
): XPanelConfig(textColor, backgroundColor, alpha)
