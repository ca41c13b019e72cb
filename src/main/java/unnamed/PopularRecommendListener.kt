/*
 * Callback that hands a PopularRecommendBean to its implementer.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

interface PopularRecommendListener : BaseCallback {
    fun onPopularRecommend(popularRecommendBean: PopularRecommendBean)
}
