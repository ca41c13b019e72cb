/*
 * Gets a pet's animation files ready before the pet is shown. load first checks that every
 * PetAnimLottie direction has a file on disk, and if so it succeeds at once. Otherwise it
 * downloads the pet's zip into the pet's own directory, unpacks it there, deletes the archive and
 * checks the files again. An empty url, a download error, a failed unzip or a failed recheck each
 * end in onFailure.
 */
package unnamed

import com.blankj.utilcode.util.ZipUtils
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * 宠物动画的准备：四个方向的动画文件（PetOverlayManager.getPetFile）都在本地时直接成功；否则下载宠物的动画包
 * （PetBean.zipUrl），解压到宠物目录后再查一遍。结果在主线程回调：onSuccess(宠物) / onFailure(宠物)
 */
class PetBeanLoader(private val bean: PetBean, private val callback: PetResultCallback<PetBean, PetBean>) {

    /**
     * True only when the file for every direction exists and is a regular file; one missing
     * direction, or a directory in its place, means not ready.
     */
    private fun isReady(): Boolean = PetAnimLottie.values().all { PetOverlayManager.getPetFile(bean, it).isFile }

    fun load() {
        if (isReady()) {
            callback.onSuccess(bean)
            return
        }
        val url = bean.zipUrl
        if (url.isNullOrEmpty()) {
            callback.onFailure(bean)
            return
        }
        val dir = File(PetOverlayManager.getPetDir(bean))
        // The archive is named by pet id and saved inside the same directory it unpacks into.
        val zip = File(dir, "${bean.id}.zip")
        FileDownloader.getImpl().create(url).setPath(zip.absolutePath).setListener(object : FileDownloadListener() {
            override fun completed(task: BaseDownloadTask?) {
                val unzipped = try {
                    // A null result from unzipFile and any exception both count as a failed unzip.
                    ZipUtils.unzipFile(zip, dir) != null
                } catch (e: Exception) {
                    false
                }
                // The archive is deleted whether unzipping worked or not, so the next load that
                // finds files missing downloads it again.
                zip.delete()
                // Unpacking is not enough: the archive must have produced a file for every
                // direction, or the load fails.
                if (unzipped && isReady()) callback.onSuccess(bean) else callback.onFailure(bean)
            }

            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                callback.onFailure(bean)
            }

            override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
            override fun warn(task: BaseDownloadTask?) {}
        }).start()
    }
}
