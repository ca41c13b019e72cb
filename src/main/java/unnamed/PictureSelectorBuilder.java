/*
 * A fluent builder around one PictureSelectionConfig that queries local media through a
 * MediaLoader. Each setter writes a config field and returns this for chaining; setImageEngine
 * instead writes a static field. The load methods and buildLoader take the Activity from the
 * ActivityProvider. They pick CameraMediaLoader or AlbumMediaLoader from the flag set by
 * setCameraEnabled, init it with the config, and deliver results through listeners. Settings must
 * be applied before a load or buildLoader call to take effect.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PictureSelectorBuilder {
    private final ActivityProvider activityProvider;
    private final PictureSelectionConfig config;

    /**
     * The selection mode is written into the config obtained from PictureSelectionConfig's static
     * factory, and every later setter mutates that same object.
     */
    public PictureSelectorBuilder(ActivityProvider provider, int selectionMode) {
        activityProvider = provider;
        config = PictureSelectionConfig.转想玩畅想();
        config.转想想玩玩想玩转玩玩 = selectionMode;
    }

    /**
     * The anonymous listener in loadMediaItems uses this to reread config fields when folders
     * arrive, so it sees their values at callback time.
     */
    public static PictureSelectionConfig getConfig(PictureSelectorBuilder pictureSelectorBuilder) {
        return pictureSelectorBuilder.config;
    }

    /**
     * Values below 10 are replaced by 60, so 5 becomes 60 while 10 is kept. The resulting field is
     * later passed as the third argument of loadPageMediaData.
     */
    public PictureSelectorBuilder setCameraAndMaxCount(boolean showCamera, int recordVideoMaxSecond) {
        config.畅玩畅畅畅玩想想玩玩 = showCamera;
        config.转转转转转转转 = recordVideoMaxSecond < 10 ? 60 : recordVideoMaxSecond;
        return this;
    }

    public PictureSelectorBuilder setCropEnabled(boolean enable) {
        config.玩畅想想转想畅转 = enable;
        return this;
    }

    public PictureSelectorBuilder setPreviewEnabled(boolean enable) {
        config.想玩想想想转 = enable;
        return this;
    }

    /**
     * Converts to milliseconds with int arithmetic, so 15 becomes 15,000 and inputs above
     * 2,147,483 overflow.
     */
    public PictureSelectorBuilder setDurationSeconds(int seconds) {
        config.畅玩玩转转畅玩想 = seconds * 1000;
        return this;
    }

    /**
     * Null or empty paths are ignored, keeping whatever value the config already had.
     */
    public PictureSelectorBuilder setOutputPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            config.想畅转想玩 = path;
        }
        return this;
    }

    /**
     * Throws NullPointerException with the given message, before any loading starts, if either the
     * Activity or the listener is null.
     */
    public void loadMediaItems(final DataSourceListener<LocalMedia> listener) {
        Activity activity = activityProvider.getActivity();

        MediaLoader finalLoader;
        Objects.requireNonNull(activity, "Activity cannot be null");
        Objects.requireNonNull(listener, "OnQueryDataSourceListener cannot be null");
        MediaLoader loader = config.畅玩畅畅畅玩想想玩玩
            ? new CameraMediaLoader() : new AlbumMediaLoader();
        loader.init(activity, config);
        finalLoader = loader;
        loader.loadAllFolders(new FolderQueryListener<LocalMediaFolder>() {
            @Override
            public void onComplete(List<LocalMediaFolder> folders) {
                    // The listener is never called when the folder list is null or empty.
                    if (folders != null && folders.size() > 0) {
                        LocalMediaFolder firstFolder = folders.get(0);
                        // Paged loading reads the first page of the first folder
                        if (getConfig(PictureSelectorBuilder.this).畅玩畅畅畅玩想想玩玩) {
                            // Requests page 1 of the first folder, using the field set by
                            // setCameraAndMaxCount as the third argument. The isDone flag is
                            // ignored, so only this one page is delivered.
                            finalLoader.loadPageMediaData(
                                    firstFolder.想想想想畅转转玩玩转(),
                                    1,
                                    getConfig(PictureSelectorBuilder.this).转转转转转转转,
                                    new MediaQueryListener<LocalMedia>() {
                                        @Override
                                        public void onComplete(ArrayList<LocalMedia> medias, boolean isDone) {
                                            listener.onComplete(medias);
                                        }
                                    });
                        } else {
                            // Without the camera flag, the listener gets the list already held by
                            // the first folder, with no further query.
                            ArrayList<LocalMedia> images = firstFolder.玩畅畅想畅转畅畅想转();
                            listener.onComplete(images);
                        }
                    }
            }
        });
    }

    /**
     * Inputs of at least 1,048,576 are kept as bytes and smaller ones are multiplied by 1024. So
     * 500 becomes 512,000, 2,000,000 stays as it is, and 1,048,575 becomes 1,073,740,800.
     */
    public PictureSelectorBuilder setMaxFileSize(long maxSizeBytes) {
        if (maxSizeBytes >= 1024 * 1024) {
            config.转转转转 = maxSizeBytes;
        } else {
            config.转转转转 = maxSizeBytes * 1024;
        }
        return this;
    }

    public PictureSelectorBuilder setCompressEnabled(boolean enable) {
        config.玩想畅畅转想玩想转 = enable;
        return this;
    }

    /**
     * Passes the folder list through unchanged, including null or empty lists, which
     * loadMediaItems drops.
     */
    public void loadFolders(final DataSourceListener<LocalMediaFolder> listener) {
        final Activity activity = activityProvider.getActivity();

        Objects.requireNonNull(activity, "Activity cannot be null");
        Objects.requireNonNull(listener, "OnQueryDataSourceListener cannot be null");
        MediaLoader loader = config.畅玩畅畅畅玩想想玩玩
            ? new CameraMediaLoader() : new AlbumMediaLoader();
        loader.init(activity, config);
        loader.loadAllFolders(new FolderQueryListener<LocalMediaFolder>() {
            @Override
            public void onComplete(List<LocalMediaFolder> folders) {
                listener.onComplete(folders);
            }
        });
    }

    /**
     * Applies the same below-10-becomes-60 rule as setCameraAndMaxCount and also writes a third
     * boolean to its own config field.
     */
    public PictureSelectorBuilder setCameraMaxCountAndFlag(boolean showCamera, int recordVideoMaxSecond, boolean useStrategy) {
        config.畅玩畅畅畅玩想想玩玩 = showCamera;
        config.转转转转转转转 = recordVideoMaxSecond < 10 ? 60 : recordVideoMaxSecond;
        config.转畅转转转玩畅畅 = useStrategy;
        return this;
    }

    /**
     * Returns an initialized loader without running a query; only the Activity is checked for
     * null.
     */
    public MediaLoader buildLoader() {
        Activity activity = activityProvider.getActivity();

        Objects.requireNonNull(activity, "Activity cannot be null");
        MediaLoader loader = config.畅玩畅畅畅玩想想玩玩
            ? new CameraMediaLoader() : new AlbumMediaLoader();
        loader.init(activity, config);
        return loader;
    }

    /**
     * Writes a static field, so the engine applies to every PictureSelectionConfig and every
     * builder, not just this one.
     */
    public PictureSelectorBuilder setImageEngine(ImageEngine engine) {
        PictureSelectionConfig.玩畅转转畅想想 = engine;
        return this;
    }

    /**
     * Uses the same int conversion to milliseconds as setDurationSeconds, written to a different
     * field.
     */
    public PictureSelectorBuilder setVideoSeconds(int seconds) {
        config.转转想玩玩转想想转 = seconds * 1000;
        return this;
    }

    public PictureSelectorBuilder setCameraEnabled(boolean enable) {
        config.畅玩畅畅畅玩想想玩玩 = enable;
        return this;
    }

    /**
     * Uses the same bytes-or-kilobytes rule as setMaxFileSize, stored in a separate field.
     */
    public PictureSelectorBuilder setVideoMaxSize(long maxSizeBytes) {
        if (maxSizeBytes >= 1024 * 1024) {
            config.玩玩转玩转转玩玩转转 = maxSizeBytes;
        } else {
            config.玩玩转玩转转玩玩转转 = maxSizeBytes * 1024;
        }
        return this;
    }
}
