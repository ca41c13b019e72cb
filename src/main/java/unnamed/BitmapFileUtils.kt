/*
 * Stateless image helpers built on BitmapFactory, Canvas, FastBlur and FileUtils. Loading and
 * saving catch every exception and report failure as null or false instead of throwing. The crop
 * and merge helpers never draw into their inputs.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import com.blankj.utilcode.util.FileUtils
import jp.wasabeef.glide.transformations.internal.FastBlur
import java.io.File
import java.io.FileOutputStream

/**
 * DIY 壁纸用到的图片文件处理：读、存、复制文件，裁剪、模糊与叠加图片
 */
object BitmapFileUtils {

    /** path 为文件路径或 content:// 地址 */
    fun loadBitmap(context: Context, path: String?): Bitmap? {
        if (path.isNullOrEmpty()) return null
        // A missing stream, an undecodable image or any thrown exception all give null.
        return try {
            if (path.startsWith("content://")) {
                context.contentResolver.openInputStream(Uri.parse(path))?.use { BitmapFactory.decodeStream(it) }
            } else {
                BitmapFactory.decodeFile(path)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** 以 PNG 存到 dir + name，成功时返回 true */
    fun saveBitmap(bitmap: Bitmap, dir: String, name: String): Boolean {
        return try {
            // dir and name are joined as plain strings, so dir must end with a separator.
            val file = File(dir + name)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * A null source returns false before FileUtils is called.
     */
    fun copyFile(src: String?, dest: String): Boolean = src != null && FileUtils.copy(src, dest)

    /** 等比缩放到铺满 width x height 后取中间部分 */
    fun cropBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        // The larger factor makes both sides reach the target. Example: 1000x500 to 400x400 gives
        // scale max(0.4, 0.8) = 0.8, a scaled 800x400 bitmap, and a crop starting at x 200, y 0.
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        // maxOf keeps each side at least as large as the target when toInt rounds down, so the
        // crop rectangle stays inside the scaled bitmap.
        val scaled = Bitmap.createScaledBitmap(
            bitmap, maxOf(width, (bitmap.width * scale).toInt()), maxOf(height, (bitmap.height * scale).toInt()), true
        )
        return Bitmap.createBitmap(scaled, (scaled.width - width) / 2, (scaled.height - height) / 2, width, height)
    }

    fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int): Bitmap = FastBlur.blur(bitmap, radius, false)

    /** foreground 等比缩放后居中画在 background 上 */
    fun mergeBitmaps(background: Bitmap, foreground: Bitmap): Bitmap {
        // A mutable copy is needed because Canvas draws only into mutable bitmaps. Copying also
        // leaves background untouched.
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        // The smaller factor fits the whole foreground. Example: 500x500 on 1080x1920 gives scale
        // 2.16, so a 1080x1080 rectangle at left 0, top 420.
        val scale = minOf(result.width.toFloat() / foreground.width, result.height.toFloat() / foreground.height)
        val width = (foreground.width * scale).toInt()
        val height = (foreground.height * scale).toInt()
        val left = (result.width - width) / 2
        val top = (result.height - height) / 2
        Canvas(result).drawBitmap(foreground, null, Rect(left, top, left + width, top + height), null)
        return result
    }
}
