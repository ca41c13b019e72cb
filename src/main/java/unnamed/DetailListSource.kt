package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 打开详情页时的列表和当前位置
 */
data class DetailListSource(
    val list: List<BaseBean>,
    val position: Int
)
