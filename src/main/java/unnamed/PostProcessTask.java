/*
 * Runs on whichever thread executes it: it passes the stored bitmap through the post-processor
 * from engine.configuration. It then hands the result to LoadAndDisplayImageTask.runTask as a
 * DisplayBitmapTask, together with the display options, the handler and the loading info.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/**
 * Applies the configured post-processor to a bitmap, then schedules it for display
 */
public final class PostProcessTask implements Runnable {

  private static final String postProcessLogFormat = "PostProcess image before displaying [%s]";

  private final LoadingInfo loadingInfo;
  private final Bitmap      bitmap;
  private final ImageEngine engine;
  private final Handler     handler;

  public PostProcessTask(LoadingInfo loadingInfo, Bitmap bitmap, ImageEngine engine, Handler handler) {

    this.loadingInfo = loadingInfo;
    this.bitmap = bitmap;
    this.engine = engine;
    this.handler = handler;
  }

  @Override
  public void run() {

    DebugLog.log(postProcessLogFormat, engine.imageUri);
    // Only the bitmap that the processor returns goes on to display.
    Bitmap newBitmap = engine.configuration.getPostProcessor().process(bitmap);
    // The source is always reported as LoadedFrom.MEMORY_CACHE, because that value is fixed here.
    LoadAndDisplayImageTask.runTask(new DisplayBitmapTask(newBitmap, engine,
        loadingInfo, LoadedFrom.MEMORY_CACHE), engine.configuration.getDisplayOptions(), handler, loadingInfo);
  }
}
