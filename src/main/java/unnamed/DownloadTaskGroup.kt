package unnamed

import java.io.File

abstract class DownloadTaskGroup(
    val listener: ElementCallback
) : FileDownloadTarget() {

    private val tasks = ArrayList<DownloadTask3>()
    private var pendingCount = 0
    private val queue = FileDownloadQueueSet(this)

    abstract fun getTaskGroupId(): Int

    override fun onTaskFinished(task: DownloadTask3?) {
        pendingCount--
        if (pendingCount == 0) {
            listener.onGroupComplete(getTaskGroupId())
        }
    }

    override fun onTaskFailed(task: DownloadTask3?, error: Throwable?) {
        listener.onGroupFailed(getTaskGroupId())
    }

    fun startQueue() {
        // 没有待下载的任务时直接视为完成
        if (pendingCount <= 0) {
            listener.onGroupComplete(getTaskGroupId())
            return
        }
        queue.withHighestPriority()
        queue.withRetryCount(1)
        queue.withSerialTaskList(tasks)
        queue.enqueueAll()
    }

    fun addDownloadTask(filePath: String, url: String, index: Int) {
        if (!File(filePath).exists()) {
            pendingCount++
            tasks.add(
                FileDownloadManager.create()
                    .setUrl(url)
                    .setTagObject(index)
                    .setFilenameOverride(filePath)
            )
        }
    }

    override fun onDownloadPaused(task: DownloadTask3?, soFar: Int, total: Int) {}
    override fun onDownloadProgress(task: DownloadTask3?, soFar: Int, total: Int) {}
    override fun onDownloadRetry(task: DownloadTask3?, soFar: Int, total: Int) {}
    override fun onDownloadCancelled(task: DownloadTask3?) {}
    fun getPendingCount(): Int = pendingCount
    fun setPendingCount(count: Int) {
        pendingCount = count
    }
}
