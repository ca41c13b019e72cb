/*
 * View callback that receives each loaded list of WallPaperBean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 壁纸列表页：收到一页壁纸 */
interface HomeView : BaseCallback {
    fun onDataLoaded(list: ArrayList<WallPaperBean>)
}
