package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 壁纸列表回调接口
 */
interface WallpaperListCallback : BaseCallback {
    
    /**
     * 收到壁纸列表
     * 
     * @param list 壁纸列表
     */
    fun onWallpapersLoaded(list: ArrayList<WallPaperBean>)
}
