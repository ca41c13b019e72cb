/*
 * Event that carries wallpapers to add to a multi-category list. A null list becomes an empty one,
 * so getWallPapers never returns null. The list that is passed in is kept as is, not copied.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;

import java.util.ArrayList;
import java.util.List;

/** EventBus 事件：向多类壁纸列表加入壁纸 */
public class MulticlassEvent {
    private final List<WallPaperBean> wallPapers;

    public MulticlassEvent(List<WallPaperBean> wallPapers) {
        this.wallPapers = wallPapers != null ? wallPapers : new ArrayList<>();
    }

    public List<WallPaperBean> getWallPapers() {
        return wallPapers;
    }
}
