/*
 * Callback for a page of search results, given together with the keyword that was searched.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 搜索结果：收到关键词 type 的一页壁纸 */
interface WallPaperListener : BaseCallback {
    fun onWallpaperList(wallpapers: ArrayList<WallPaperBean>, type: String)
}
