package unnamed

/**
 * 下载完成的文件
 */
class DownloadFile(val path: String)
