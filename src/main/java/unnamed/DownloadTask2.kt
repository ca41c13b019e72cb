/*
 * Walks the wallpapers one at a time and skips those whose local file exists. Each finished
 * download starts the next, so downloads never overlap.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File

/**
 * 依次下载一组壁纸中本地还没有文件的那些：全部就绪时回调 200，有一个下载失败时回调 500（只回调一次）
 */
class DownloadTask2(
    private val activity: Activity,
    wallPapers: List<WallPaperBean>?,
    private val callback: (status: Int) -> Unit
) {
    private val pending = ArrayDeque(wallPapers.orEmpty())

    fun start() {
        // Example: for [a, b, c] with b already on disk, a downloads, b is skipped, c downloads,
        // and then the empty queue gives 200. A null list gives 200 at once.
        val bean = pending.removeFirstOrNull()
        if (bean == null) {
            callback(200)
            return
        }
        if (File(WallPaperModuleHelper.getWallpaperLocalPath(activity, bean)).exists()) {
            start()
            return
        }
        DownloadHelper.download(activity, bean, object : DownloadListener2<WallPaperBean> {
            override fun onSuccess(result: WallPaperBean) {
                start()
            }

            override fun onFailed() {
                pending.clear()
                callback(500)
            }
        })
    }
}
