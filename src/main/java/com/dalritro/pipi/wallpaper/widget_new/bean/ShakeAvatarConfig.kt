/*
 * Default settings for the swinging-avatar creativity widget. The avatar is built from
 * ShakeAvatarEnum.Type1's resource name with itemType 1. The background image resource and alpha
 * are handed to CreativityConfig.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.CipherStrings

/**
 *摇摆头像
 */
@Keep
class ShakeAvatarConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        CipherStrings.decodeText(""), CustomAvatarBean(resName = ShakeAvatarEnum.Type1.resName, itemType = 1)
    ),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromImageRes(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100,
) : CreativityConfig(backgroundColor, alpha) {
    companion object {
        /**
         * The code argument is ignored, so every code gets the same all-default avatar, background
         * and alpha.
         */
        fun createDefault(code: String): ShakeAvatarConfig {
            return ShakeAvatarConfig()
        }
    }
}
