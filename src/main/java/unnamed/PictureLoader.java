/*
 * Deprecated contract for loading local media pages and media folders from a Context, with each
 * result delivered through a callback instead of a return value.
 */
package unnamed;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

@Deprecated
public interface PictureLoader {


    void loadMedia(Context context, long bucketId, int page, int pageSize, MediaCallback<LocalMedia> result);

    void loadFolders(Context context, FolderCallback<LocalMediaFolder> foldersResult);
    void loadMediaPaged(Context context, long bucketId, int page, int pageSize, int chunkSize, MediaCallback<LocalMedia> result);
    void loadFolderList(Context context, FolderListCallback<LocalMediaFolder> foldersResult);
}
