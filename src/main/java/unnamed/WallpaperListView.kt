/*
 * Callback that a page implements to receive one loaded page of wallpapers.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 我的壁纸列表：收到一页 */
interface WallpaperListView : BaseCallback {
    fun onWallpapersLoaded(list: ArrayList<WallPaperBean>)
}
