package unnamed

/**
 * 主题下载页中预览的一张图片（主题的壁纸或小组件封面）
 */
class KSystemWallpaperBean(val imageUrl: String)
