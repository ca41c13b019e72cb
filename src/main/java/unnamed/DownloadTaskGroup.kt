/*
 * Collects downloads for paths not yet on disk, starts them together through a
 * FileDownloadQueueSet that reports back to this object, and tells the ElementCallback the group
 * id on success or failure. addDownloadTask must run before startQueue, which reads the task list
 * and count at that moment. Subclasses supply only the id.
 */
package unnamed

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

abstract class DownloadTaskGroup(
    val listener: ElementCallback
) : FileDownloadListener() {

    private val tasks = ArrayList<BaseDownloadTask>()
    /**
     * Tasks added but not yet completed; setPendingCount overwrites it, which shifts when success
     * fires.
     */
    private var pendingCount = 0
    /**
     * Created with this object as listener, so every task's events reach the overrides here.
     */
    private val queue = FileDownloadQueueSet(this)

    abstract fun getTaskGroupId(): Int

    override fun completed(task: BaseDownloadTask?) {
        // Three tasks start the count at 3; the third completion brings it to 0 and fires
        // onSuccess once.
        pendingCount--
        if (pendingCount == 0) {
            listener.onSuccess(getTaskGroupId())
        }
    }

    override fun error(task: BaseDownloadTask?, error: Throwable?) {
        // Each failing task calls onFailure and leaves the count above zero, so later completions
        // do not reach the success branch.
        listener.onFailure(getTaskGroupId())
    }

    fun startQueue() {
        // 没有待下载的任务时直接视为完成
        if (pendingCount <= 0) {
            listener.onSuccess(getTaskGroupId())
            return
        }
        // Progress callbacks are turned off and each task may be retried once automatically.
        queue.disableCallbackProgressTimes()
        queue.setAutoRetryTimes(1)
        queue.downloadTogether(tasks)
        queue.start()
    }

    fun addDownloadTask(filePath: String, url: String, index: Int) {
        // An existing file at filePath counts as done; index becomes the task's tag.
        if (!File(filePath).exists()) {
            pendingCount++
            tasks.add(
                FileDownloader.getImpl().create(url)
                    .setTag(index)
                    .setPath(filePath)
            )
        }
    }

    /**
     * Pause, progress, pending and warn events are ignored.
     */
    override fun paused(task: BaseDownloadTask?, soFar: Int, total: Int) {}
    override fun progress(task: BaseDownloadTask?, soFar: Int, total: Int) {}
    override fun pending(task: BaseDownloadTask?, soFar: Int, total: Int) {}
    override fun warn(task: BaseDownloadTask?) {}
    fun getPendingCount(): Int = pendingCount
    fun setPendingCount(count: Int) {
        pendingCount = count
    }
}
