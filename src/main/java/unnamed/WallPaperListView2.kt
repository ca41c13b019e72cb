/*
 * Callback that receives one loaded page of 4K wallpapers.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 4K 壁纸列表：收到一页 */
interface WallPaperListView2 : BaseCallback {
    fun onWallPaperListLoaded(list: ArrayList<WallPaperBean>)
}
