/*
 * View callback that receives one loaded list of GravityBean items.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** 重力壁纸列表：收到一页 */
interface GravityView : BaseCallback {
    fun onDataLoaded(list: ArrayList<GravityBean>)
}
