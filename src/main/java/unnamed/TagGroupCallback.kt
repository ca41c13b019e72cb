/*
 * Callback contract on top of BaseCallback that hands over two lists of tag groups, one through
 * each method.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import java.util.ArrayList

/**
 * desc   :标签接口回调
 */
interface TagGroupCallback : BaseCallback {

    fun showTagGroups(tagGroups: ArrayList<TagGroupBean>)

    fun showSelectedTagGroups(tagGroups: ArrayList<TagGroupBean>)
}
