/*
 * Uploads a finished wallpaper file with an HTTP PUT to a pre-signed address and reports the
 * outcome to the page on the main thread. The body's media type is parsed from contentType.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * DIY 壁纸的上传：把制作好的文件 PUT 到 OSS 的签名地址，成功时回调页面 onSaveWallpaper，否则 onLoadFailed。
 * mode 为制作类型（0 图片，1 视频，3 魔法，4 落地），contentType 为上传文件的类型
 */
class MakeWallpaperPresenter(mode: Int, private val contentType: String, private val view: MakeWallpaperView) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun upload(url: String?, parameters: MakeWallpaperParameters?) {
        val file = parameters?.path?.let { File(it) }
        // An empty url, a null path or a file that is not on disk fails synchronously, before any
        // request is built.
        if (url.isNullOrEmpty() || file == null || !file.exists()) {
            view.onLoadFailed()
            return
        }
        val request = Request.Builder().url(url).put(file.asRequestBody(contentType.toMediaTypeOrNull())).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // OkHttp runs its callbacks on its own worker threads, so every view call is
                // posted to the main handler.
                mainHandler.post { view.onLoadFailed() }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response before the post, so only the success flag crosses
                // threads; any non-2xx status counts as failure.
                val success = response.use { it.isSuccessful }
                mainHandler.post { if (success) view.onSaveWallpaper() else view.onLoadFailed() }
            }
        })
    }
}
