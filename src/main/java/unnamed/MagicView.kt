/*
 * Callback that receives one page of magic wallpapers, on top of BaseCallback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** 魔法壁纸列表：收到一页 */
interface MagicView : BaseCallback {
    fun showMagicList(list: ArrayList<MagicBean>)
}
