/*
 * Forwards every DownloadEngine call unchanged to one engine chosen when the single instance is
 * built. The choice is MultiProcessEngine when DownloadConfig's timeoutMillis flag is true and
 * InProcessEngine otherwise. It is made once, so changing the flag later does not affect the
 * existing instance. Callers reach the instance through getInstance, and getMultiProcessEngine
 * exposes the delegate as a ProcessBridge.ProcessBinder only in the multi-process mode.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

public class FileDownloadProxy implements DownloadEngine {

    /**
     * Final and set only in the constructor, so all calls for the lifetime of the instance go to
     * the same engine.
     */
    private final DownloadEngine delegate;

    private FileDownloadProxy() {
        // Read during construction, which happens on the first getInstance call, so DownloadConfig
        // must be set up before then.
        if (DownloadConfig.getInstance().timeoutMillis) {
            delegate = new MultiProcessEngine();
        } else {
            delegate = new InProcessEngine();
        }
    }

    /**
     * Returns null when the in-process engine was chosen, so callers must check before using the
     * binder.
     */
    public static ProcessBridge.ProcessBinder getMultiProcessEngine() {
        return FileDownloadProxy.getInstance().delegate instanceof MultiProcessEngine
                ? (ProcessBridge.ProcessBinder) FileDownloadProxy.getInstance().delegate
                : null;
    }

    public static FileDownloadProxy getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * INSTANCE is created when this holder class is initialized, which the JVM does once, lazily,
     * on the first getInstance call.
     */
    public static final class SingletonHolder {
        private static final FileDownloadProxy INSTANCE = new FileDownloadProxy();

        private SingletonHolder() {}

        public static FileDownloadProxy getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public byte getStatus(int downloadId) {
        return delegate.getStatus(downloadId);
    }

    @Override
    public boolean isConnected() {
        return delegate.isConnected();
    }

    @Override
    public boolean isIdle() {
        return delegate.isIdle();
    }

    @Override
    public boolean pause(int downloadId) {
        return delegate.pause(downloadId);
    }

    @Override
    public void pauseAllTasks() {
        delegate.pauseAllTasks();
    }

    @Override
    public void startForeground(int id, Notification notification) {
        delegate.startForeground(id, notification);
    }

    @Override
    public void stopForeground(boolean removeNotification) {
        delegate.stopForeground(removeNotification);
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public long getSofarBytes(int downloadId) {
        return delegate.getSofarBytes(downloadId);
    }

    @Override
    public boolean isRunning(int downloadId) {
        return delegate.isRunning(downloadId);
    }

    @Override
    public boolean isServiceAlive() {
        return delegate.isServiceAlive();
    }

    @Override
    public void bindService(Context context) {
        delegate.bindService(context);
    }

    @Override
    public boolean start(String url, String path, boolean isDirectory, int autoRetryTimes, int callbackProgressTimes, int callbackProgressMinIntervalMillis, boolean forceReDownload, FileDownloadHeader headers, boolean isWifiRequired) {
        // All arguments pass through in the same order; retry, progress-callback and Wi-Fi
        // behavior are left to the delegate.
        return delegate.start(url, path, isDirectory, autoRetryTimes, callbackProgressTimes, callbackProgressMinIntervalMillis, forceReDownload, headers, isWifiRequired);
    }

    @Override
    public void bindServiceAndRun(Context context, Runnable runnable) {
        delegate.bindServiceAndRun(context, runnable);
    }

    @Override
    public boolean isDownloaded(String path, String url) {
        return delegate.isDownloaded(path, url);
    }

    @Override
    public long getTotalBytes(int downloadId) {
        return delegate.getTotalBytes(downloadId);
    }

    @Override
    public boolean isPaused(int downloadId) {
        return delegate.isPaused(downloadId);
    }

    @Override
    public void unbindService(Context context) {
        delegate.unbindService(context);
    }
}
