/*
 * Builds the editable settings for photo carousel and frame widgets: a multi-photo selection, a
 * polling interval and a border. create maps a widget type code to how many photo lists the widget
 * starts with. The interval and border are the same in every branch. createDefault and parse only
 * call create, so both return fresh defaults for the code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * The constructor defaults use a literal 3000 interval. create always passes all three values
 * itself, so these defaults apply only when the class is constructed directly.
 */
@Keep
class PictureConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val pollingInterval: EditConfig.PicturePollingInterval = EditConfig.PicturePollingInterval(3000),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault())
) {
    companion object {
        fun createDefault(code: String): PictureConfig = create(code)
        fun parse(code: String): PictureConfig = create(code)

        fun create(widgetType: String): PictureConfig {
            // Twenty codes share this branch: the carousel, couple, Polaroid, film, TV and holiday
            // styles. Any code outside them is then tested against the simple wall code, and the
            // rest fall to the final else.
            return if (widgetType == WidgetType.Picture_Carousel_Normal_22.code
                || widgetType == WidgetType.Picture_Carousel_Normal_42.code
                || widgetType == WidgetType.Picture_Carousel_Normal_44.code
                || widgetType == WidgetType.Picture_Loving_Couple_22.code
                || widgetType == WidgetType.Picture_Loving_Couple_44.code
                || widgetType == WidgetType.Picture_Polaroid_44.code
                || widgetType == WidgetType.Picture_Film_44.code
                || widgetType == WidgetType.Picture_Simple_Tv_44.code
                || widgetType == WidgetType.Picture_National_Day_44.code
                || widgetType == WidgetType.Picture_MidAutumn_Day_44.code
                || widgetType == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code
                || widgetType == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code
                || widgetType == WidgetType.Picture_Christmas_Tassel_22.code
                || widgetType == WidgetType.Picture_Christmas_Tassel_44.code
                || widgetType == WidgetType.Picture_Christmas_Cute_22.code
                || widgetType == WidgetType.Picture_Christmas_Cute_44.code
                || widgetType == WidgetType.Picture_Christmas_Boy_22.code
                || widgetType == WidgetType.Picture_Christmas_Boy_44.code
                || widgetType == WidgetType.Picture_Christmas_Photos_Frame_22.code
                || widgetType == WidgetType.Picture_Christmas_Photos_Frame_44.code
            ) {
                // A single photo list built with MultiPhotoListBean's default arguments, so these
                // widgets hold one set of photos.
                val lists = arrayListOf(MultiPhotoListBean())
                PictureConfig(
                    EditConfig.MultiPhotoSelect(lists),
                    EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            } else if (widgetType == WidgetType.Picture_Wall_Simple_42.code){
                // The simple wall 42 widget starts with three separate list instances, each built
                // with default arguments.
                val lists = arrayListOf(MultiPhotoListBean(),MultiPhotoListBean(),MultiPhotoListBean())
                PictureConfig(
                    EditConfig.MultiPhotoSelect(lists),
                    EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            } else {
                // Any other code gets an empty list, so the widget starts with no photo lists at
                // all.
                PictureConfig(
                    EditConfig.MultiPhotoSelect(arrayListOf()),
                    EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            }
        }
    }
}
