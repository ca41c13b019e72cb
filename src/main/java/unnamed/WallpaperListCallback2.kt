/*
 * Forwards the base onLoadFailed to onLoadMore, so implementers handle a failed page in the same
 * place as the load-more code. Overriding onReload is optional.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 分类壁纸列表：收到一页；加载失败时 onLoadMore 收到错误码 */
interface WallpaperListCallback2 : BaseCallback {
    fun onWallpapersLoaded(results: ArrayList<WallPaperBean>)
    fun onLoadMore(code: Int)
    fun onReload() {}

    override fun onLoadFailed(code: Int) = onLoadMore(code)
}
