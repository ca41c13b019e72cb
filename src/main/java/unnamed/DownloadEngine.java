package unnamed;

import android.app.Notification;
import android.content.Context;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

/**
 * 下载引擎：启动、暂停、查询下载任务，绑定下载服务（FileDownloadProxy 实现）
 */
public interface DownloadEngine {

    byte getStatus(int downloadId);

    boolean isConnected();

    boolean isIdle();

    boolean pause(int downloadId);

    void pauseAllTasks();

    void startForeground(int id, Notification notification);

    void stopForeground(boolean removeNotification);

    void release();

    long getSofarBytes(int downloadId);

    boolean isRunning(int downloadId);

    boolean isServiceAlive();

    void bindService(Context context);

    boolean start(String url, String path, boolean isDirectory, int autoRetryTimes, int callbackProgressTimes,
                  int callbackProgressMinIntervalMillis, boolean forceReDownload, FileDownloadHeader headers,
                  boolean isWifiRequired);

    void bindServiceAndRun(Context context, Runnable runnable);

    boolean isDownloaded(String path, String url);

    long getTotalBytes(int downloadId);

    boolean isPaused(int downloadId);

    void unbindService(Context context);
}
