/*
 * Downloads the preview's base image as a group of one task, with the group id set from the
 * landing item.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

/**
 * 落地壁纸预览的底图：以内容 id 为壁纸 id，把原图下载到 LandingConfig 的壁纸路径（已有的不再下载），完成后回调内容 id
 */
class PreviewLoader(callback: ElementCallback) : DownloadTaskGroup(callback) {

    /**
     * Reported by getTaskGroupId; set on each loadPreview and 0 before the first one.
     */
    private var id = 0

    override fun getTaskGroupId(): Int = id

    fun loadPreview(bean: LandingBean) {
        id = bean.id
        LandingConfig.setWallpaperId(bean.id.toString())
        // Falls back to the preview image only when the source image is null, not when it is
        // empty; an empty url adds no task.
        val url = bean.sourceImage ?: bean.previewImage
        if (!url.isNullOrEmpty()) {
            addDownloadTask(LandingConfig.getWallpaperUrl(ShowType.preview), url, 0)
        }
        startQueue()
    }
}
