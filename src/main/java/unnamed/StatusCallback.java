/*
 * Asked per DownloadTask3.TaskHandle whether to show or skip, then told when it is displayed.
 */
package unnamed;

public interface StatusCallback {

    boolean shouldShow(DownloadTask3.TaskHandle handle);

    boolean shouldSkip(DownloadTask3.TaskHandle handle);

    void onDisplayed(DownloadTask3.TaskHandle handle);
}
