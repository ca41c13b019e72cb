/*
 * Builds the images for a two-strip scrolling photo album widget, for both an in-app preview View
 * and home-screen RemoteViews. createAlbumBitmap inflates a strip layout and fills its numbered
 * ImageViews from the album at the given index, repeating photos when there are more slots than
 * photos. With no usable album it falls back to bundled images through createDefaultBitmap, and
 * either way the layout is rendered to a fixed-size bitmap. Index 0 goes to the top strip and any
 * other index to the bottom one. The remote border is drawn on an inflated template and sent as a
 * bitmap, while the preview border is drawn straight onto ivBorder.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorLoader
import unnamed.BorderRenderer
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity

/**
 * 相册滚动视图处理类
 * 负责处理相册滚动视图的预览和布局模板
 */
class PictureScrollViewLogic {

    /**
     * 处理加载背景颜色
     */
    fun updateBackgroundColor(view: View, br: WidgetConfigEntity, choose: BackgroundColorChoose) {
        val iv = view.findViewById<ImageView>(com.sybenor.glbz.R.id.bg)
        val context = view.context

        // The chosen color goes to the loader, with a lambda that sets a black resource on the bg
        // image.
        BackgroundColorLoader.loadBackgroundColor(context, iv, choose) {
            iv.setImageResource(android.R.color.black)
        }
    }

    /**
     * 更新桌面背景边框
     */
    fun updateRemoteBorder(views: RemoteViews, context: Context, br: WidgetConfigEntity, config: PictureAlbumConfig) {
        val borderResId = BorderRenderer.getBorderResId(br, config.border.borderBean.borderName)
        // The border is painted into a detached template and passed as a bitmap, because
        // RemoteViews are updated through setImageViewBitmap rather than through live views.
        val template = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        val iv = template.findViewById<ImageView>(com.sybenor.glbz.R.id.bg)
        // A result of -1 leaves the template image as it was inflated.
        if (borderResId != -1) {
            iv.setImageResource(borderResId)
        }

        views.setImageViewBitmap(
            R.id.ivBorder,
            ChatShareHelper.createSizedBitmap(
                template,
                br
            )
        )
    }

    private fun createDefaultBitmap(context: Context, index: Int): Bitmap {
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_picture_scroll_42_image, null)

        // Index 0 gets five default images and any other index gets six, so the two strips show
        // different sets.
        val numList = when(index) {
            0 -> listOf(
                R.mipmap.img_widget_picture_scroll_42_default_1,
                R.mipmap.img_widget_picture_scroll_42_default_2,
                R.mipmap.img_widget_picture_scroll_42_default_3,
                R.mipmap.img_widget_picture_scroll_42_default_4,
                R.mipmap.img_widget_picture_scroll_42_default_5
            )
            else -> listOf(
                R.mipmap.img_widget_picture_scroll_42_default_6,
                R.mipmap.img_widget_picture_scroll_42_default_7,
                R.mipmap.img_widget_picture_scroll_42_default_8,
                R.mipmap.img_widget_picture_scroll_42_default_9,
                R.mipmap.img_widget_picture_scroll_42_default_10,
                R.mipmap.img_widget_picture_scroll_42_default_11
            )
        }

        val imageCount = 11

        // 动态循环设置图片
        var numListCount = numList.iterator()
        // Tries slots 1 to 10 and builds each id name from a decoded prefix plus i; a name that
        // does not resolve gives a null view and is skipped. The iterator restarts when it runs
        // out, so with five defaults the sixth found slot gets default_1 again.
        for (i in 1 until imageCount) {
            val imageId = context.resources.getIdentifier(CipherStrings.decodeText("") + i, CipherStrings.decodeText(""), context.packageName)
            val imageView = view.findViewById<ImageView>(imageId)

            imageView?.let {
                if (!numListCount.hasNext()){
                    numListCount = numList.iterator()
                }
                it.setImageResource(numListCount.next())
            }
        }

        // Renders at 883dp wide and at the height of the pipi_dp_62 dimension.
        return ChatShareHelper.createViewBitmap(view, width = SizeUtils.dp2px(883f), height = context.getPixelSize(R.dimen.pipi_dp_62))
    }

    private fun createAlbumBitmap(context: Context, config: PictureAlbumConfig, index: Int): Bitmap {
        // An out-of-range index, negative ones included, falls back to the default images, and
        // that fallback picks its image set by index as well.
        if (index < 0 || index >= config.photos.photos.size) {
            // 使用默认图
            return createDefaultBitmap(context, index)
        }
        
        val list = config.photos.photos[index].photos
        val maxNum = config.photos.photos[index].maxNum
        var listCount = list.iterator()
        // An album with no photos also falls back to the defaults.
        if (list.isEmpty()) {
            return createDefaultBitmap(context, index)
        }

        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_picture_scroll_42_image, null)

        // 动态循环设置图片
        for (i in 1..maxNum) {
            // Fills slots 1 to maxNum and cycles through the photos; for example, three photos and
            // maxNum 5 give p1, p2, p3, p1, p2 across the slots found. A maxNum of 0 sets no
            // image.
            val imageId = context.resources.getIdentifier(CipherStrings.decodeText("") + i, CipherStrings.decodeText(""), context.packageName)
            val imageView = view.findViewById<ImageView>(imageId)

            imageView?.let { iv ->
                if (!listCount.hasNext()){
                    listCount = list.iterator()
                }
                ChatShareHelper.setImageFromPath(listCount.next().fileUrl, iv)
            }
        }

        return ChatShareHelper.createViewBitmap(view, width = SizeUtils.dp2px(883f), height = context.getPixelSize(R.dimen.pipi_dp_62))
    }

    /**
     * 更新桌面滚动图片
     */
    fun updateRemotePhotos(views: RemoteViews, context: Context, config: PictureAlbumConfig, index: Int) {
        val bitmap = createAlbumBitmap(context, config, index)
        // Index 0 updates ivTop and any other index updates ivBottom, the same rule
        // updateScrollImage uses.
        val viewId = if (index == 0) R.id.ivTop else R.id.ivBottom
        views.setImageViewBitmap(viewId, bitmap)
    }

    /**
     * 更新边框
     */
    fun updateBorder(view: View, br: WidgetConfigEntity, config: PictureAlbumConfig) {
        val border = view.findViewById<ImageView>(R.id.ivBorder)
        // The preview draws the border straight onto its ImageView, with no bitmap step.
        BorderRenderer.drawBorder(
            border,
            br,
            config.border.borderBean.borderName
        )
    }

    /**
     * 更新滚动图片
     */
    fun updateScrollImage(view: View, config: PictureAlbumConfig, index: Int) {
        val context = view.context
        val bitmap = createAlbumBitmap(context, config, index)
        val imageView = view.findViewById<ImageView>(if (index == 0) R.id.ivTop else R.id.ivBottom)
        imageView.setImageBitmap(bitmap)
    }

    /**
     * 更新背景透明度
     */
    fun setBackgroundAlpha(view: View, alpha: Int) {
        val iv = view.findViewById<ImageView>(com.sybenor.glbz.R.id.bg)
        // The alpha value is passed through to ImageAlphaHelper unchanged.
        ImageAlphaHelper.setImageAlpha(iv,alpha)
    }
}
