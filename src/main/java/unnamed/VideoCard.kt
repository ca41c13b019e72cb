package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Immutable record pairing a list view holder with a video play URL and file path.
 */
data class VideoCard(
    val viewHolder: BaseViewHolder,
    val playUrl:String,
    val videoPath:String
)
