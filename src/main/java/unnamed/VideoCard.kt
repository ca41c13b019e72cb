package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

data class VideoCard(
    val holder: BaseViewHolder,
    val playUrl:String,
    val videoLocalPath:String
)
