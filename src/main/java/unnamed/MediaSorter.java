/*
 * Sorts picker lists in place with Collections.sort. Media items are ordered by a long key,
 * largest first. Folders are ordered by an int count key, largest first, and a folder whose other
 * accessor returns null compares equal to any other folder.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.Collections;
import java.util.List;

public class MediaSorter {

    public static void sortByDate(List<LocalMedia> list) {
        Collections.sort(list, (o1, o2) -> Long.compare(o2.畅转畅转想想转玩转(), o1.畅转畅转想想转玩转()));
    }

    public static void sortFoldersByCount(List<LocalMediaFolder> foldersList) {
        Collections.sort(foldersList, (o1, o2) -> {
            if (o1.玩畅畅想畅转畅畅想转() == null || o2.玩畅畅想畅转畅畅想转() == null) {
                return 0;
            }
            return Integer.compare(o2.畅转转想转畅想玩想畅(), o1.畅转转想转畅想玩想畅());
        });
    }

}
