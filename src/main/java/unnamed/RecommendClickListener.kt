/*
 * One call per click, carrying the item and the tab's name as a plain string.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 设置成功推荐列表里点中一项：recommend 为点中的内容，fromClass 为所在推荐页签
 */
interface RecommendClickListener {
    fun onRecommendClick(recommend: BaseBean, fromClass: String)
}
