/*
 * One Glide load per call, bound to the view's lifecycle, plus an extension function that forwards
 * to it.
 */
package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * 图片加载（Glide）：按控件大小居中裁剪，圆角半径 radius（px，0 为直角）
 */
object ImageLoader2 {

    @JvmStatic
    fun loadRoundImage(view: ImageView, url: String, radius: Int) {
        val request = Glide.with(view).load(url)
        if (radius > 0) {
            // Cropping comes before rounding, so the corners are cut on the cropped image and not
            // on the source.
            request.transform(CenterCrop(), RoundedCorners(radius)).into(view)
        } else {
            request.centerCrop().into(view)
        }
    }
}

fun ImageView.loadRoundImage(url: String, radius: Int) = ImageLoader2.loadRoundImage(this, url, radius)
