/*
 * Builds the live editing preview for the picture wall widget. It draws straight into rootView's
 * ImageViews with Glide instead of using a view-logic helper. Each photo slot is matched to an
 * ImageView by a resource name made of a decoded prefix and the slot's 1-based position. An empty
 * slot shows a bundled placeholder, and a filled slot shows one of its photos. Background color
 * edits are ignored, so updateView redraws only the border and the slots. onSave reports photo
 * counts, border and polling interval to analytics.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AnalyticsTracker
import unnamed.BaseEditProvider
import unnamed.BorderRenderer
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import unnamed.WidgetConfigEntity

/**
 * 图片墙
 */
class PictureWallEditProvider
    (widgetConfigEntity: WidgetConfigEntity):BaseEditProvider(widgetConfigEntity){

    // If parsing returns null, the config falls back to a default for widgetConfig.code. The lazy
    // block parses once, on first access, and all edits then change that one instance.
    private val configLazy = lazy {
        widgetConfig.parseConfig(PictureConfig::class.java) ?: PictureConfig.createDefault(widgetConfig.code)
    }


    private val config by configLazy

    override fun getLayoutRes(code: String) = R.layout.view_widget_picture_wall_1_42_1

    override fun updatePhoto(photoIndex: Int) {
        // An out-of-range index returns without doing anything.
        if (photoIndex in config.photos.photos.indices) {
            // The view id is looked up by name, and slot 0 gets the suffix "1". getIdentifier
            // returns 0 when no resource with that name and type exists, and the null check below
            // then skips the slot.
            val id = rootView.context.resources.getIdentifier("${CipherStrings.decodeText("")}${photoIndex + 1}", CipherStrings.decodeText(""), rootView.context.packageName)
            val imageView = rootView.findViewById<ImageView>(id)
            if (imageView != null) {
                if (config.photos.photos[photoIndex].photos.isEmpty()) {
                    imageView.setImageResource(
                                when(photoIndex) {
                                    0 -> R.mipmap.img_widget_picture_wall_simple_default_42_1
                                    1 -> R.mipmap.img_widget_picture_wall_simple_default_42_2
                                    else -> R.mipmap.img_widget_picture_wall_simple_default_42_3
                                }

                                )
                } else {
                    // Only a slot's first photo is shown here; loadPhoto can show any other photo
                    // in the slot.
                    Glide.with(rootView.context).load(config.photos.photos[photoIndex].photos[0].fileUrl).into(imageView)
                }
            }
        }
    }

    /**
     * 加载图片
     * @param index Int
     * @param subIndex Int
     */
    override fun loadPhoto(index: Int, subIndex: Int) {
        // Both indices must be in range, or nothing happens. For example, index 1 with subIndex 2
        // needs slot 1 to hold at least three photos.
        if (index in config.photos.photos.indices && subIndex in config.photos.photos[index].photos.indices) {
        // Uses the same name scheme as updatePhoto, so loadPhoto(i, 0) shows the same image as
        // updatePhoto(i) for a filled slot.
        val id = rootView.context.resources.getIdentifier("${CipherStrings.decodeText("")}${index + 1}", CipherStrings.decodeText(""), rootView.context.packageName)
        val imageView = rootView.findViewById<ImageView>(id)
        if (imageView != null) {
            Glide.with(rootView.context).load(config.photos.photos[index].photos[subIndex].fileUrl).into(imageView)
        }
        }
    }


    override fun getConfigJson() = GsonUtils.toJson(config)


    // Left empty, so a background color is never stored in config or drawn. getEditConfigs also
    // offers no background color entry.
    override fun applyBackgroundColor(color: BackgroundColorChoose) {}

    override fun getEditConfigs(): List<EditConfig> {
        // All three entries are live parts of config, so editing them changes the saved settings
        // directly.
        return listOf(config.photos, config.pollingInterval, config.border)
    }

    override fun updateView(context: Context){
        refreshBorder()
        config.photos.photos.forEachIndexed { index, _ ->
            updatePhoto(index)
        }
    }

    override fun getSupportedSizes(): List<Size> {
        // Returns three entries, each 3 by 4.
        return listOf(Size(3, 4), Size(3, 4), Size(3, 4))
    }

    override fun onSave() {
        super.onSave()
        val maxNumString = config.photos.photos.joinToString(separator = CipherStrings.decodeText("")) { it.maxNum.toString() }
        val photoNumString = config.photos.photos.joinToString(separator = CipherStrings.decodeText("")) {it.photos.size.toString() }
        // toInt drops any fractional part, so an interval of 2.9 would be reported as 2.
        val moveTime = config.pollingInterval.interval.toInt()
        val borderId = config.border.borderBean.recordName
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                widgetName = CipherStrings.decodeText(""), widgetStyle = CipherStrings.decodeText(""), maxNum = maxNumString, imgNum = photoNumString,
                borderId = borderId, moveTime = moveTime, imageSource = WidgetDetailAct.unlockState?.weakAct?.get()?.resolveButtonText() ?: "",
                widgetId = widgetConfig.code
            )
        )
    }

    override fun refreshBorder() {
        val imageView = rootView.findViewById<ImageView>(R.id.ivBorder)
        // Draws with the border's borderName, while onSave reports its recordName.
        BorderRenderer.drawBorder(imageView, widgetConfig, config.border.borderBean.borderName)
    }


}
