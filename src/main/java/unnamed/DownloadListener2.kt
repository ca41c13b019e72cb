/*
 * Each short-named default forwards to its onDownload counterpart, so implementing only the
 * onDownload methods catches calls made under any name; those end methods default to doing
 * nothing.
 */
package unnamed

/**
 * 下载结果回调。各调用方用不同的名字接收同一个结果：
 * 进度 onProgress → onDownloadProgress，成功 onSuccess → onDownloadSuccess，失败 onFailed → onFailure → onDownloadFailed
 */
interface DownloadListener2<T> {
    fun onProgress(current: Int, total: Int) = onDownloadProgress(current, total)
    fun onDownloadProgress(progress: Int, total: Int) {}
    fun onSuccess(result: T) = onDownloadSuccess(result)
    fun onDownloadSuccess(result: T) {}
    fun onFailed() = onFailure()
    fun onFailure() = onDownloadFailed()
    fun onDownloadFailed() {}
}
