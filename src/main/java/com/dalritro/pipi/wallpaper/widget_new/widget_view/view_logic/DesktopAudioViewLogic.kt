/*
 * Binds a desktop audio widget's views from a DesktopAudioConfig. Each method looks up its own
 * views by id inside contentView and applies one part of the config. The class holds no fields, so
 * the methods share no state and can be called in any order. applyBackgroundAlpha and
 * updateBackground both act on the same ivBg.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig

import unnamed.ChatShareHelper
import unnamed.BackgroundColorLoader
import unnamed.ColorTextBinder
import unnamed.DesktopAudioOverlay
import unnamed.ImageAlphaHelper

class DesktopAudioViewLogic {

    fun applyBackgroundAlpha(contentView: View, context: Context, config: DesktopAudioConfig) {
        val ivBg = contentView.findViewById<ImageView>(R.id.ivBg)
        ImageAlphaHelper.applyAlpha(ivBg, config.alpha)
    }


    // 更新头像与组件文字
    fun updateAvatar(contentView: View, config: DesktopAudioConfig) {
        val flAvatar = contentView.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAvatar)
        val ivAvatar = contentView.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = contentView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvComponentText)
        // Reset to VISIBLE first, so a view hidden by an earlier -1 config shows again for the
        // other types.
        flAvatar.visibility = View.VISIBLE
        val avatarBean = config.desktopAudio.avatar
        // -1 隐藏头像，0 按路径加载，1 优先路径再按资源名，2 按资源名
        when (avatarBean.itemType) {
            -1 -> flAvatar.visibility = View.GONE
            0 -> {
                ChatShareHelper.setImageFromPath(avatarBean.filePath,ivAvatar)
            }
            // A non-empty file path wins. If the path is empty, the avatar falls back to the
            // resource name. With neither, the image is cleared. If no avatar matches the name,
            // the previous image stays.
            1 -> {
                if (avatarBean.filePath.isNotEmpty()) {
                    ChatShareHelper.setImageFromPath(avatarBean.filePath,ivAvatar)
                }else{
                    //这里默认设置一个
                    if (avatarBean.resName.isNotEmpty()){
                        val avatarByResName = DesktopAudioOverlay.findAudioAvatarByResName(avatarBean.resName)
                        if (avatarByResName != null){
                            ivAvatar.setImageResource(avatarByResName.resId)
                        }
                    }else{
                        ivAvatar.setImageDrawable(null)
                    }

                }

            }
            // With no match the old image stays. An itemType outside -1..2 changes no image, only
            // the text below.
            2 -> {
                val avatarByResName = DesktopAudioOverlay.findAudioAvatarByResName(avatarBean.resName)
                if (avatarByResName != null){
                    ivAvatar.setImageResource(avatarByResName.resId)
                }
            }
        }
        // Set for every itemType, including -1 when the avatar frame is hidden.
        tvComponentText.text = config.desktopAudio.componentText
    }

    fun updateTextColor(
        contentView: View,
        context: Context,
        config: DesktopAudioConfig
    ) {

        val avatarView = ArrayList<TextView>()

        // The list is filled from contentView. Despite its name it holds TextViews, and each one
        // gets the configured color.
        ChatShareHelper.collectTextViews(contentView, avatarView)
        avatarView.forEach { textView ->
            ColorTextBinder.applyColor(textView, config.textColor) { textView.setTextColor(config.textColor.color) }
        }
    }


    // 背景加载
    fun updateBackground(
        contentView: View,
        context: Context,
        config: DesktopAudioConfig,
        defaultConfig: DesktopAudioConfig
    ) {
        val ivBg = contentView.findViewById<ImageView>(R.id.ivBg)
        // The fallback block uses defaultConfig's resource, not config's.
        BackgroundColorLoader.loadBackgroundColor(
            context, ivBg, config.backgroundColor
        ) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }

    }



}
