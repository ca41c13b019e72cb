/*
 * A load-more row that shows a fixed caller-given text at the end of a list.
 */
package unnamed

import android.content.Context
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView

/**
 * The load-more row of the app's lists: a spinner while the next page loads, [noMoreText] once no more items follow.
 */
class AdLoadParams(context: Context, private val noMoreText: String) : SimpleLoadMoreView() {

    /**
     * The end text is always the noMoreText given at construction.
     */
    override val loadEndText: CharSequence get() = noMoreText
}
