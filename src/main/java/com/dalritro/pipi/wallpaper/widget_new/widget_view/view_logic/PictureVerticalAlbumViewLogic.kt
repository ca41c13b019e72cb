/*
 * Binds a vertical photo album widget view to its PictureAlbumConfig. Each method takes an
 * already-inflated view, finds child views by id and writes one part of the config into them, so
 * callers can refresh the title, text color, border, background or photos on their own. Several
 * methods parse the config again from the entity's code instead of taking it as an argument. The
 * photo method fills four numbered image slots, putting the chosen album entry's photos first and
 * placeholder images in the rest.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.BorderRenderer
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.ColorTextBinder
import unnamed.BackgroundColorLoader
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity

//竖版相册(Picture_Vertical_Album)
class PictureVerticalAlbumViewLogic {

    fun updateTitle(view: View, config: PictureAlbumConfig) = with(view) {
        findViewById<TextView>(com.sybenor.glbz.R.id.tvTitle).text = config.text.text
    }

    /**
     * Collects every TextView under the view into a fresh list. Each one goes to ColorTextBinder
     * with the chosen color bean and a block that sets the text color stored in the config parsed
     * from br.code.
     */
    fun updateTextColor(view: View, br: WidgetConfigEntity, bean: ColorBean) = with(view) {
        val config = PictureAlbumConfig.parse(br.code)

        val textViews = mutableListOf<TextView>().apply {
            ChatShareHelper.collectTextViews(view, this)
        }

        for (tv in textViews) {
            ColorTextBinder.applyColor(tv, bean) {
                tv.setTextColor(config.textColor.color)
            }
        }
    }

    fun updateBorder(view: View, br: WidgetConfigEntity, config: PictureAlbumConfig) {
        with(view) {
            val v = findViewById<ImageView>(R.id.ivBorder)
            BorderRenderer.drawBorder(v, br, config.border.borderBean.borderName)
        }
    }

    /**
     * Passes the chosen background to BackgroundColorLoader, together with a block that puts the
     * config's background drawable resource on the bg image.
     */
    fun updateBackgroundColor(
        view: View,
        br: WidgetConfigEntity,
        choose: BackgroundColorChoose
    ) = with(view) {
        val config = PictureAlbumConfig.parse(br.code)
        val bg = findViewById<ImageView>(com.sybenor.glbz.R.id.bg)

        BackgroundColorLoader.loadBackgroundColor(context, bg, choose) {
            bg.setImageResource(config.backgroundColor.resId)
        }
    }

    /**
     * No clamping is done here; alpha goes to ImageAlphaHelper exactly as given.
     */
    fun updateBackgroundImage(view: View, alpha: Int) = with(view) {
        val bg = findViewById<ImageView>(com.sybenor.glbz.R.id.bg)
        ImageAlphaHelper.setImageAlpha(
            bg,
            alpha
        )
    }

    fun updatePhotos(
        view: View,
        config: PictureAlbumConfig,
        index: Int
    ) {
        // An out-of-range index leaves the view untouched, and so does any index when the album
        // list is empty.
        if (index in config.photos.photos.indices) {
            with(view) {
                val multiPhotoListBean = config.photos.photos[index]
                val photos = multiPhotoListBean.photos
                // The lambda's index shadows the method parameter and is the photo's position.
                // Slot ids are looked up by name with the position plus one as suffix, so photo 0
                // fills slot 1.
                photos.forEachIndexed { index, photo ->
                    val id = context.resources.getIdentifier(
                        "${CipherStrings.decodeText("")}${index + 1}",
                        CipherStrings.decodeText(""),
                        context.packageName
                    )
                    ChatShareHelper.setImageFromPath(photo.fileUrl, view.findViewById<ImageView>(id))
                }
                // Fill the remaining slots with placeholder images
                if (photos.size in 0..3) {
                    (3 downTo photos.size).forEach {
                        // With two photos, the range 3 downTo 2 puts placeholders in slots 4 and
                        // 3, while slots 1 and 2 keep the photos. With four or more photos the
                        // guard above skips this loop, so no placeholder is drawn.
                        val id = context.resources.getIdentifier(
                            "${CipherStrings.decodeText("")}${it + 1}",
                            CipherStrings.decodeText(""),
                            context.packageName
                        )
                        view.findViewById<ImageView>(id).setImageResource(
                            when (it) {
                                // Each slot gets its own placeholder. The else branch is never
                                // reached, because the range stays within 0..3.
                                0 -> R.mipmap.img_widget_vertical_photo_album_44_1
                                1 -> R.mipmap.img_widget_vertical_photo_album_44_2
                                2 -> R.mipmap.img_widget_vertical_photo_album_44_3
                                3 -> R.mipmap.img_widget_vertical_photo_album_44_4
                                else -> R.mipmap.img_widget_vertical_photo_album_44_4
                            }
                        )
                    }
                }
            }
        }
    }

}
