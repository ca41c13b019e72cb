/*
 * Receives the app-download lifecycle callbacks that TTAppDownloadListener defines: progress,
 * pause, failure, completion, install and idle. Every callback here only takes two clock readings
 * and compares their difference to a fixed threshold. None of them reads its arguments or changes
 * any field.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdDownloadTracker implements TTAppDownloadListener {

    /**
     * The loader is neither stored nor called, so an instance holds no state and the order or
     * thread of its callbacks does not matter.
     */
    public AdDownloadTracker(AdLoader loader) {
    }
    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645671000L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645671000L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645671000L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * Unlike the progress, pause and failure callbacks, this one gets no current byte count, only
     * the total, since the download is complete.
     */
    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645671000L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * Gets only the file and app names; no byte counts are passed once the app is installed.
     */
    @Override
    public void onInstalled(String fileName, String appName) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645671000L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public void onIdle() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645671000L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
