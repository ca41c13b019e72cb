/*
 * Callbacks a download reports through: completion, an error with a path, progress and messages.
 */
package unnamed;

public interface DownloadListener {

    void onComplete();

    void onError(String path);

    void onProgress(int progress);

    void onMessage(String msg);
}
