/*
 * View callback with two separate methods, one for a wallpaper list and one for a daily
 * recommendation.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 首页分类列表：一页壁纸、每日推荐 */
interface HomeTabView : BaseCallback {
    fun onWallPaperListLoaded(list: ArrayList<WallPaperBean>)
    fun onDayRecommendLoaded(info: HomeDayRecommendInfo)
}
