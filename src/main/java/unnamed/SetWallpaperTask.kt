/*
 * execute sets the group id first, then starts the queue.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/**
 * 3D（重力）壁纸的素材：把预览图下载到 3D 主题目录下、以内容 id 为文件名（已有的不再下载），完成后回调内容 id
 */
class SetWallpaperTask(callback: ElementCallback) : DownloadTaskGroup(callback) {

    private var id = 0

    override fun getTaskGroupId(): Int = id

    fun execute(bean: GravityBean) {
        id = bean.id
        val url = bean.previewImage
        if (!url.isNullOrEmpty()) {
            // With no URL no task is added, though the queue still starts; the path is the
            // directory plus the id, so id 42 ends in 42.
            addDownloadTask(WallPaperModuleHelper.getCacheVideoPathAlt() + bean.id, url, 0)
        }
        startQueue()
    }
}
