/*
 * All accessors return SPUtils' default instance, looked up again on each access.
 */
package unnamed

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SPUtils

/**
 * 制作 / 锁屏 / 宠物等页面用的默认 SharedPreferences（SPUtils 的默认实例）。
 */
object PrefsStore {
    val spUtils: SPUtils
        get() = SPUtils.getInstance()

    fun prefs(): SPUtils = spUtils

    fun getPrefs(): SPUtils = spUtils

    /** 相册选中的图片文件解码为位图，切 [radius]（px）的圆角；文件读不出时为 null */
    fun decodeBitmap(path: String?, radius: Int): Bitmap? {
        // A null path, or a file ImageUtils cannot decode, returns null before any rounding is
        // done.
        val bitmap = path?.let { ImageUtils.getBitmap(it) } ?: return null
        return ImageUtils.toRoundCorner(bitmap, radius.toFloat())
    }
}
