/*
 * Passes the wallpaper list unchanged to MulticlassEvent's constructor and adds no state of its
 * own.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;

import java.util.List;

/** 详情页 / 推荐弹窗加入多类壁纸的壁纸，即 MulticlassEvent */
public class WallpaperListEvent extends MulticlassEvent {
    public WallpaperListEvent(List<WallPaperBean> wallPapers) {
        super(wallPapers);
    }
}
