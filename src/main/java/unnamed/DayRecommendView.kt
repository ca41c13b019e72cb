/*
 * Declares the view callback that receives a loaded DayRecommendListBean, on top of BaseCallback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

interface DayRecommendView : BaseCallback {
    fun showDayRecommendList(listBean: DayRecommendListBean)
}
