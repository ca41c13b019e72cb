/*
 * Callback that receives one page of wallpapers the user has set.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 设置过的壁纸：收到一页 */
interface WallPaperListView : BaseCallback {
    fun showWallPaperList(list: ArrayList<WallPaperBean>)
}
