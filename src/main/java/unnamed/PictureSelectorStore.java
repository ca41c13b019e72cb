/*
 * Holds a media picker's state in static fields: the selection, an export list, a preview list,
 * the album folders and the current folder. Getters return the live lists, so a change by one
 * caller is seen by every other caller. Setters keep the same list objects and replace their
 * contents by clearing and then adding all. Only the selection methods are synchronized; the
 * others have no locking.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectorStore {

    /**
     * 之前选过的图片
     */
    private final static ArrayList<LocalMedia> selectedMedia = new ArrayList<>();

    private final static ArrayList<LocalMedia> exportMedia = new ArrayList<>();

    private final static ArrayList<LocalMedia> previewMedia = new ArrayList<>();

    /**
     * 所有相册文件夹
     */
    private final static ArrayList<LocalMediaFolder> folders = new ArrayList<>();

    public static final int START_INDEX = 0;
    public static final int STEP = 1;
    public static final int NO_INDEX = -1;
    public static final int MAX_COUNT = 200;

    /**
     * 当前相册文件夹
     */
    private static LocalMediaFolder currentFolder;


    public static ArrayList<LocalMedia> getPreviewMedia() {
        return previewMedia;
    }

    public static void setPreviewMedia(ArrayList<LocalMedia> preview) {
        // A null list is ignored and the current preview stays; setFolders behaves the same way.
        if (preview != null) {
            clearPreview();
            previewMedia.addAll(preview);
        }
    }

    /**
     * 清空预览数据源
     */
    public static void clearPreview() {
        if (previewMedia.size() > 0) {
            previewMedia.clear();
        }
    }

    /**
     * @return ArrayList<LocalMedia>
     */
    public synchronized static ArrayList<LocalMedia> getSelectedMedia() {
        // The lock covers only this call; reading or changing the returned live list afterwards
        // happens outside it.
        return selectedMedia;
    }

    /**
     * ADD A SELECTED MEDIA
     *
     * @param media LocalMedia
     */
    public synchronized static void addSelected(LocalMedia media) {
        selectedMedia.add(media);
    }

    /**
     * ADD ALL SELECTED MEDIA
     *
     * @param medias ArrayList<LocalMedia>
     */
    public synchronized static void addAllSelected(ArrayList<LocalMedia> medias) {
        selectedMedia.addAll(medias);
    }


    /**
     * CLEAR ALL SELECTED MEDIA
     */
    public synchronized static void clearSelected() {
        if (selectedMedia.size() > 0) {
            selectedMedia.clear();
        }
    }

    /**
     * EXPORT MEDIA
     *
     * @return ArrayList<LocalMedia>
     */
    public static ArrayList<LocalMedia> getExportMedia() {
        return exportMedia;
    }

    public static void setExportMedia(ArrayList<LocalMedia> exportList) {
        // exportList must be non-null: ArrayList.addAll throws NullPointerException on null, and
        // by then the old contents are already cleared.
        clearExport();
        exportMedia.addAll(exportList);
    }

    public static void clearExport() {
        if (exportMedia.size() > 0) {
            exportMedia.clear();
        }
    }

    /**
     * 已选数量
     *
     * @return select.size()
     */
    public static int getSelectedCount() {
        // Reads the size without the lock that the other selection methods take.
        return selectedMedia.size();
    }

    /**
     * 已选第一张图
     */
    public static String getFirstPath() {
        // An empty selection gives an empty string, not null.
        return selectedMedia.size() > 0 ? selectedMedia.get(0).畅转畅想畅玩转想转() : "";
    }

    public static ArrayList<LocalMediaFolder> getFolders() {
        return folders;
    }

    public static void setFolders(List<LocalMediaFolder> list) {
        if (list != null) {
            clearFolders();
            folders.addAll(list);
        }
    }

    public static void clearFolders() {
        if (folders.size() > 0) {
            folders.clear();
        }
    }

    public static LocalMediaFolder getCurrentFolder() {
        return currentFolder;
    }

    public static void setCurrentFolder(LocalMediaFolder folder) {
        // Stores the reference as given; null is accepted.
        currentFolder = folder;
    }
}
