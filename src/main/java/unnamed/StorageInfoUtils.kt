/*
 * Both sizes come from a fresh StatFs on the app's files directory, so they describe the volume
 * that holds it.
 */
package unnamed

import android.content.Context
import android.os.StatFs

/**
 * 应用所在内部存储的总空间与可用空间（字节）。
 */
object StorageInfoUtils {

    fun getTotalSize(context: Context): Long = StatFs(context.filesDir.absolutePath).totalBytes

    fun getAvailableSize(context: Context): Long = StatFs(context.filesDir.absolutePath).availableBytes
}
