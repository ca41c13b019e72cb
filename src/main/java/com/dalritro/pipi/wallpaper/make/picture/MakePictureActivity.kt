/*
 * Shows a preview of a picture wallpaper and sets the picture as the wallpaper. After the base
 * listeners are bound, the image at parameters.path is loaded, cropped to a square, blurred, and
 * laid under the original for the ivDetail view. onLoadContent later passes the same path to
 * WallPaperModuleHelper.
 */
package com.dalritro.pipi.wallpaper.make.picture

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import java.io.IOException
import unnamed.CipherStrings
import unnamed.BitmapFileUtils

/**
 * 图片壁纸制作页面
 */
class MakePictureActivity : MakeBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_make_picture

    /**
     * 来源
     */
    override fun getSourceId(): String = CipherStrings.decodeText("")

    override fun getPageName(): String = CipherStrings.decodeText("")

    override fun bindListeners() {
        super.bindListeners()
        // If loadBitmap returns null, the whole preview step is skipped and ivDetail keeps its
        // layout content.
        val srcBitmap = BitmapFileUtils.loadBitmap(this, parameters?.path)
        if (srcBitmap != null) {
            // The larger side is used for both target dimensions, so a 1080x1920 image asks for a
            // 1920x1920 crop, which becomes the blurred backdrop.
            val diameter =
                if (srcBitmap.width > srcBitmap.height) srcBitmap.width else srcBitmap.height
            val cropBitmap = BitmapFileUtils.cropBitmap(srcBitmap, diameter, diameter)
            //图片模糊处理
            val blurredBitmap = BitmapFileUtils.blurBitmap(this, cropBitmap, 20)
            val mergedBitmap = BitmapFileUtils.mergeBitmaps(blurredBitmap, srcBitmap)
            val ivDetail = findViewById<ImageView>(R.id.ivDetail)
            ivDetail.setImageBitmap(mergedBitmap)
        }
    }

    override fun getWallpaperDir(): String = CipherStrings.decodeText("")

    override fun getFilePrefix(): String = CipherStrings.decodeText("")

    override fun getOutputDir(): String = CipherStrings.decodeText("")

    override fun getMode(): Int = 1

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    override fun getMaxSize(): Long = 10 * 1024 * 1024L

    @Throws(IOException::class)
    public override fun onLoadContent() {
        WallPaperModuleHelper.setWallpaperFromFile(this, parameters?.path)
    }

}
