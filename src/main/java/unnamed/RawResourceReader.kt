/*
 * Reads a raw resource fully into a String by decoding it in 4 KB chunks with the default charset.
 * IO and missing-resource errors are rethrown as RuntimeException with the resource id appended to
 * the message.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import java.io.DataInputStream
import java.io.IOException

/**
 * Raw 资源读取工具
 */
object RawResourceReader {

    fun readRawResource(context: Context, resId: Int): String {
        val body = StringBuilder()
        try {
            val inputStream = context.resources.openRawResource(resId)
            val inputStreamReader = DataInputStream(inputStream)
            val buffer = ByteArray(1024 * 4)
            var length: Int //read length
            // read returns the number of bytes filled, or -1 at the end, and the same call stores
            // that count in length for the decode below.
            while (inputStreamReader.read(buffer).also { length = it } != -1) {
                val temp = String(buffer, 0, length, CharsetConstants.DEFAULT_CHARSET)
                body.append(temp)
            }
        } catch (e: IOException) {
            // The original exception is kept as the cause, so its stack trace survives the
            // rethrow.
            throw RuntimeException(CipherStrings.decodeText("") + resId, e)
        } catch (e: Resources.NotFoundException) {
            throw RuntimeException(CipherStrings.decodeText("") + resId, e)
        }
        return body.toString()
    }
}
