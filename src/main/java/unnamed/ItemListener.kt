/*
 * Callback for one page of landing wallpapers, on top of BaseCallback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** 落地壁纸列表：收到一页 */
interface ItemListener : BaseCallback {
    fun showLandingList(list: ArrayList<LandingBean>)
}
