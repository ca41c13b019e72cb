/*
 * Downloads a URL to a file path with OkHttp and reports progress, success and failure on the main
 * thread. The string download is the core: it tracks one call per path, and save streams the body
 * into a .part file that is renamed to the target at the end. The bean overloads resolve the
 * wallpaper's local path and URL, then map the path result back to the bean. init must run first,
 * because it stores the application context used by download(bean) and sets up FileDownloader.
 */
package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import unnamed.AbCallback
import unnamed.DownloadListener2

/**
 * 下载壁纸和素材文件：地址的内容经 OkHttp 写到目标路径（先写临时文件，完成后改名），
 * 进度、成功（目标路径或壁纸）和失败在主线程交给 DownloadListener2。壁纸存到 WallPaperModuleHelper.getWallpaperLocalPath。
 */
object DownloadHelper {

    private var appContext: Context? = null
    /**
     * Holds one OkHttp call per target path; it is looked up on a new download to the same path
     * and in clearDownloads.
     */
    private val running = ConcurrentHashMap<String, Call>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** the app's start ("文件下载初始化"): also sets up FileDownloader, which the material, theme and pet downloads use */
    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
        FileDownloader.setup(appContext)
    }

    /** 把 url 下载到 path */
    @JvmStatic
    fun download(url: String?, path: String, listener: DownloadListener2<String>?) {
        // A null or blank URL fails at once, still on the main thread like every other listener
        // call.
        if (url.isNullOrBlank()) {
            post { listener?.onFailed() }
            return
        }
        // A second download to the same path cancels the first; OkHttp reports the cancelled call
        // through onFailure, so that listener gets onFailed.
        running.remove(path)?.cancel()
        val call = AbCallback.client.newCall(Request.Builder().url(url).build())
        running[path] = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The two-argument remove drops the entry only if it still holds this call, so a
                // newer download to the same path stays tracked.
                running.remove(path, call)
                post { listener?.onFailed() }
            }

            override fun onResponse(call: Call, response: Response) {
                val saved = try {
                    // use closes the response whatever save does; an IOException while reading or
                    // writing counts as a failure.
                    response.use { save(it, File(path), listener) }
                } catch (e: IOException) {
                    false
                }
                running.remove(path, call)
                post { if (saved) listener?.onSuccess(path) else listener?.onFailed() }
            }
        })
    }

    /** 下载壁纸 bean 的文件，成功时交回 bean */
    @JvmStatic
    fun download(context: Context, bean: WallPaperBean, listener: DownloadListener2<WallPaperBean>?) {
        // This is the same path SetupStaticWallpaperDialog checks before downloading, so a
        // finished file is found there later.
        val path = WallPaperModuleHelper.getWallpaperLocalPath(context, bean)
        download(sourceUrl(bean), path, object : DownloadListener2<String> {
            override fun onProgress(current: Int, total: Int) {
                listener?.onProgress(current, total)
            }

            override fun onSuccess(result: String) {
                listener?.onSuccess(bean)
            }

            override fun onFailed() {
                listener?.onFailed()
            }
        })
    }

    @JvmStatic
    fun download(bean: WallPaperBean) {
        // Before init has run, appContext is null and the call does nothing; otherwise the
        // download runs with no listener.
        appContext?.let { download(it, bean, null) }
    }

    @JvmStatic
    @JvmOverloads
    fun startDownload(context: Context, bean: WallPaperBean, listener: DownloadListener2<WallPaperBean>?, downloadFor: Int = 0) =
        download(context, bean, listener)

    @JvmStatic
    fun downloadWallPaper(context: Context, bean: WallPaperBean, listener: DownloadListener2<WallPaperBean>?) =
        download(context, bean, listener)

    /** 取消进行中的下载 */
    @JvmStatic
    fun clearDownloads() {
        // Cancelled calls end in onFailure, so their listeners are told onFailed on the main
        // thread.
        running.values.forEach { it.cancel() }
        running.clear()
    }

    /** 壁纸的文件：下载地址，否则视频，否则封面图 */
    private fun sourceUrl(bean: WallPaperBean): String? =
        listOf(bean.downloadUrl, bean.videoUrl, bean.getCoverUrl()).firstOrNull { !it.isNullOrBlank() }

    private fun save(response: Response, target: File, listener: DownloadListener2<String>?): Boolean {
        // A missing body or a non-2xx status returns false before anything is written.
        val body = response.body ?: return false
        if (!response.isSuccessful) return false
        target.parentFile?.mkdirs()
        // Data goes to a .part file, so the target only appears once the whole body has been
        // written.
        val part = File(target.path + ".part")
        // contentLength is -1 when the server gives no length.
        val total = body.contentLength().toInt()
        var done = 0
        body.byteStream().use { input ->
            part.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    // now copies the count because done keeps growing before the posted block
                    // runs.
                    val now = done
                    // Progress is posted for each chunk read; with no known length it reports done
                    // of done, e.g. onProgress(16384, 16384) after two full chunks.
                    post { listener?.onProgress(now, if (total > 0) total else now) }
                }
            }
        }
        // If the rename fails, an existing target is deleted and the rename is tried once more;
        // the result is false when either step fails.
        return part.renameTo(target) || (target.delete() && part.renameTo(target))
    }

    private fun post(block: () -> Unit) {
        // OkHttp runs its callbacks on its own threads, so every listener call goes through here
        // onto the main looper.
        mainHandler.post(block)
    }
}
