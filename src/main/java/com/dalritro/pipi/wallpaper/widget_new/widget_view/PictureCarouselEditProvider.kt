/*
 * Drives the editor and preview for picture-carousel widgets. It lazily parses the stored widget
 * config into a PictureConfig, falling back to a default built from the widget code. It then
 * offers three edit sections: photos, polling interval and border. It serializes the edited config
 * back to JSON and draws the border plus group 0's first photo into rootView. On save it runs the
 * base save first, then reports the photo counts, interval and border to analytics.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AnalyticsTracker
import unnamed.BaseEditProvider
import unnamed.BorderRenderer
import unnamed.CipherStrings
import unnamed.CollectionUtils
import com.bumptech.glide.Glide
import unnamed.WidgetConfigEntity

/**
 * 图片轮播
 */
class PictureCarouselEditProvider(config: WidgetConfigEntity) : BaseEditProvider(config) {
    /**
     * The parse runs once, on first access. Later edits change this same instance, which
     * getConfigJson and onSave read back.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(PictureConfig::class.java) ?: PictureConfig.createDefault(
            widgetConfig.code
        )
    }

    /**
     * Any read of config triggers the lazy parse above.
     */
    private val config by configLazy

    /**
     * The layout is picked from the widget category, not from the type argument. Any category that
     * matches neither check gets the 22 layout.
     */
    override fun getLayoutRes(type: String): Int =
            if (widgetConfig.category == CipherStrings.decodeText("")) {
                R.layout.view_widget_picture_carousel_42_1
            } else if (widgetConfig.category == CipherStrings.decodeText("")) {
                R.layout.view_widget_picture_carousel_44_1
            } else {
                R.layout.view_widget_picture_carousel_22_1
            }

    /**
     * One category reports a 16:9 size and every other category reports a square 1:1.
     */
    override fun getSupportedSizes(): List<Size> =
        if (widgetConfig.category == CipherStrings.decodeText("")) {
            CollectionUtils.singleList(Size(16, 9))
        } else {
            CollectionUtils.singleList(Size(1, 1))
        }

    /**
     * The sections are returned in this fixed order: photos, interval, border.
     */
    override fun getEditConfigs(): List<EditConfig> =
        listOf(config.photos, config.pollingInterval, config.border)

    /**
     * This writes out the in-memory config, so it includes any edits made since the parse.
     */
    override fun getConfigJson(): String = GsonUtils.toJson(config)

    /**
     * The border is refreshed, then only photo group 0 is redrawn.
     */
    override fun updateView(context: Context) {
        refreshBorder()
        updatePhoto(0)
    }

    override fun updatePhoto(pos: Int) {
        // Positions outside the group list are ignored. Inside the range, only position 0 has a
        // branch, so other valid positions change nothing.
        if (pos < 0 || pos >= config.photos.photos.size) return
        when (pos) {
            0 -> {
                val ivPhoto = rootView.findViewById<ImageView>(R.id.image) ?: return
                // An empty group gets a placeholder image chosen by widget code. The 22 and 44
                // variants of one theme share an image, and unknown codes fall back to the normal
                // 22 default.
                if (config.photos.photos[pos].photos.isEmpty()) {
                    ivPhoto.setImageResource(
                        when (widgetConfig.code) {
                            WidgetType.Picture_Carousel_Normal_42.code -> R.mipmap.img_picture_carousel_normal_default_42
                            WidgetType.Picture_Carousel_Normal_44.code -> R.mipmap.img_picture_carousel_normal_default_44
                            WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.img_widget_picture_loving_couple_default_44
                            WidgetType.Picture_Polaroid_44.code -> R.mipmap.img_widget_picture_polaroid_default_44
                            WidgetType.Picture_Film_44.code -> R.mipmap.img_widget_picture_film_default_44
                            WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.img_widget_picture_simple_tv_default_44
                            WidgetType.Picture_National_Day_44.code -> R.mipmap.img_widget_picture_national_default_44
                            WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.img_widget_picture_mid_autumn_default_44
                            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.img_widget_picture_christmas_cartoon_old_man_default
                            WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.img_widget_picture_christmas_tassel_default
                            WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.img_widget_picture_christmas_cute_default
                            WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.img_widget_picture_christmas_boy_default
                            WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.img_widget_picture_christmas_photos_frame_default
                            else -> R.mipmap.img_picture_carousel_normal_default_22
                        }
                    )
                } else {
                    // A non-empty group shows its first photo until loadPhoto swaps in another
                    // index.
                    Glide
                        .with(rootView.context)
                        .load(config.photos.photos[pos].photos[0].fileUrl)
                        .into(ivPhoto)
                }
            }
        }
    }

    override fun loadPhoto(pos: Int, photoIndex: Int) {
        if (pos < 0 || pos >= config.photos.photos.size) return
        when (pos) {
            0 -> {
                // The photo index must lie inside group 0's list. For example, a group of 3 photos
                // accepts indices 0 to 2, and any other index is a no-op.
                if (photoIndex >= 0 && photoIndex < config.photos.photos[pos].photos.size) {
                    val ivPhoto = rootView.findViewById<ImageView>(R.id.image)
                    Glide.with(rootView.context)
                        .load(config.photos.photos[pos].photos[photoIndex].fileUrl)
                        .into(ivPhoto)
                }
            }
        }
    }


    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
    }

    override fun refreshBorder() {
        // The non-null type means the inflated layout must contain ivBorder.
        val ivBorder: ImageView = rootView.findViewById(R.id.ivBorder)
        // Drawing uses the border's borderName, while onSave reports its recordName.
        BorderRenderer.drawBorder(ivBorder, widgetConfig, config.border.borderBean.borderName)
    }

    override fun onSave() {
        // The base save runs before the analytics report is built.
        super.onSave()
        // Each photo group adds one entry, and the entries are joined in group order. The next
        // line builds the selected counts the same way.
        val maxCanSelectPictureSize = config.photos.photos.joinToString(CipherStrings.decodeText("")) { it.maxNum.toString() }
        val selectPictureSize = config.photos.photos.joinToString(CipherStrings.decodeText("")) { it.photos.size.toString() }
        // The interval is converted to Int when it is passed to the report.
        val interval = config.pollingInterval.interval
        val border = config.border.borderBean.recordName

        // 上报保存时的组件配置
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.appWidgetJson(
                widgetId = CipherStrings.decodeText(""),
                action = CipherStrings.decodeText(""),
                widgetCode = widgetConfig.code,
                maxNum = maxCanSelectPictureSize,
                num = selectPictureSize,
                border = border,
                intervalTime = interval.toInt(),
                funcCode = WidgetDetailAct.unlockState?.weakAct?.get()?.resolveButtonText() ?: ""
            )
        )
    }


}
