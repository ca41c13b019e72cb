/*
 * Queues one download per element that has a URL and a material number, in a group identified by
 * the bean id, then starts the queue.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/**
 * 魔法壁纸的素材：把内容的各个素材下载到素材目录（文件名为素材编号，已有的不再下载），完成后回调内容 id
 */
class MagicMakePresenter(private val callback: ElementCallback) {

    fun updateMagicBean(bean: MagicBean) {
        val group = object : DownloadTaskGroup(callback) {
            override fun getTaskGroupId(): Int = bean.id
        }
        val dir = WallPaperModuleHelper.getCacheDirPathAltWithSlash()
        bean.elementGroup.forEachIndexed { index, element ->
            val url = element.imgUrl
            if (!url.isNullOrEmpty() && !element.materialNo.isNullOrEmpty()) {
                // The directory is joined without a separator, so it must end in one; index keeps
                // the element's position even when earlier elements were skipped.
                group.addDownloadTask(dir + element.materialNo, url, index)
            }
        }
        group.startQueue()
    }
}
