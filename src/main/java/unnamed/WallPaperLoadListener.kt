/*
 * Callback that extends BaseCallback and receives the whole loaded wallpaper list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperLoadListener :BaseCallback{
    //壁纸数据填充完成
    fun  onWallPapersLoaded(wallPapers:ArrayList<WallPaperBean>)
}
