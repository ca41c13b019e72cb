package unnamed

/**
 * 一个要下载的文件：地址、保存路径，以及插入相册时用的文件名
 */
class DownloadItem(val url: String, val path: String, val filename: String)
