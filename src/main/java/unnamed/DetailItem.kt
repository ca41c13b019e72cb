package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 详情页中一页的视图和它显示的壁纸
 */
data class DetailItem(
    val holder: BaseViewHolder,
    val bean: WallPaperBean
)
