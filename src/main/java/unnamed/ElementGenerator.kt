/*
 * Queues a landing element group's image download and starts the queue, reporting under the
 * constructor's id.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

/**
 * 落地壁纸的一个元素组：把元素组的图片下载到 LandingConfig 的路径下（已有的不再下载），完成后回调 id
 */
class ElementGenerator(private val id: Int, callback: ElementCallback) : DownloadTaskGroup(callback) {

    override fun getTaskGroupId(): Int = id

    fun generate(group: LandingElementGroupBean) {
        val url = group.imgUrl
        // With no imgUrl, no task is queued, but startQueue still runs.
        if (!url.isNullOrEmpty()) {
            addDownloadTask(LandingConfig.buildPath(group.groupCode.orEmpty()), url, 0)
        }
        startQueue()
    }
}
