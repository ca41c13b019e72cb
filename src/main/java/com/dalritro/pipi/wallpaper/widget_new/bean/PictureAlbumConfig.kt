/*
 * Builds the editable settings for photo-album widgets: photo lists, a text entry, a border, text
 * colour, background and alpha. createDefault and parse both just call create, so for a given code
 * they return the same fresh defaults. Codes that create does not match fall back to the
 * constructor defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.CipherStrings

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
class PictureAlbumConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val text: EditConfig.CustomText = EditConfig.CustomText("", "", 20),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),
    var textColor: ColorBean = ColorBean.fromColorInt(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(CipherStrings.decodeText("")),
    var alpha: Int = 100
) {
    companion object {
        fun createDefault(code: String): PictureAlbumConfig = create(code)
        fun parse(code: String): PictureAlbumConfig = create(code)

        /**
         * Codes are matched by string equality. For example, the vertical album 44 code gets one
         * photo list capped at four, and scroll 42 gets two lists capped at ten each.
         */
        fun create(widgetType: String): PictureAlbumConfig = when (widgetType) {
            WidgetType.Picture_Vertail_Album_44.code -> {
                val lists = arrayListOf(MultiPhotoListBean(maxNum = 4))
                PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(lists),
                    text = EditConfig.CustomText(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 20),
                    backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_vertical_photo_album_44_1)
                )
            }
            WidgetType.Picture_Scroll_42.code -> {
                val lists = arrayListOf(
                    MultiPhotoListBean(maxNum = 10),
                    MultiPhotoListBean(maxNum = 10)
                )
                PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(lists),
                    backgroundColor = BackgroundColorChoose.fromString(CipherStrings.decodeText(""))
                )
            }
            else -> PictureAlbumConfig()
        }
    }
}
