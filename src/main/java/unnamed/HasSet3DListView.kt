/*
 * View callback that receives each loaded page as a list of GravityBean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** 设置过的重力壁纸：收到一页 */
interface HasSet3DListView : BaseCallback {
    fun onWallpapersLoaded(list: ArrayList<GravityBean>)
}
