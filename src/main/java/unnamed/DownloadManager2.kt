/*
 * Starts FileDownloader downloads and records the id each start() returns, so cancelAll can pause
 * them all at once. Ids stay in the list after a download ends, until cancelAll clears them.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader

/** Downloads the files of a play list into their save paths (FileDownloader); cancelAll stops the ones it started. */
class DownloadManager2 {
    private val taskIds = ArrayList<Int>()

    fun addTask(task: DownloadTask) {
        // With isReuse true, a file already at savePath is kept; with false, the file is always
        // downloaded again.
        taskIds.add(
            FileDownloader.getImpl().create(task.url)
                .setPath(task.savePath)
                .setForceReDownload(!task.isReuse)
                .setListener(object : FileDownloadSampleListener() {})
                .start()
        )
    }

    fun cancelAll() {
        taskIds.forEach { FileDownloader.getImpl().pause(it) }
        taskIds.clear()
    }
}
