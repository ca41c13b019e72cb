/*
 * Pairs a mutable list of wallpapers with an index that starts at 0.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class WallPaperListHolder {
    var position = 0
    var wallPapers = ArrayList<WallPaperBean>()
}
