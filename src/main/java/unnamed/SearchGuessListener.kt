/*
 * The loaded bean may arrive as null, so implementers must check it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

/** 搜索页：收到猜你想搜 */
interface SearchGuessListener : BaseCallback {
    fun onSearchGuessLoaded(bean: SearchGuessParentBean?)
}
