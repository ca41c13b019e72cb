package unnamed

import android.content.Context
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView

/**
 * The load-more row of the wallpaper lists (home, nature home, decorate): a spinner while the next page loads.
 */
class DecorateDataListener(context: Context) : SimpleLoadMoreView()
