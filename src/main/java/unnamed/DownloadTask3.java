/*
 * Describes a download task that is configured through setters returning the task, then started,
 * paused or cancelled, and queried for status, byte counts, speed, retry state, errors and tags.
 * Nested interfaces cover the related roles. TaskCallback is told when a task changes. TaskHandle
 * pairs a task with an index, a state and lifecycle steps. ProgressListener receives begin,
 * progress and error events, and IdProvider supplies an int id.
 */
package unnamed;

public interface DownloadTask3 {
    String speedLimitTag = "SpeedLimit";
    int defaultPriority = 10;

    /**
     * Because the setters return a DownloadTask3, configuration calls can be chained before start.
     */
    DownloadTask3 addHeader(String name, String value);

    boolean cancel();

    boolean hasListener(TaskCallback callback);

    boolean pause();

    int start();

    int getId();

    FileDownloadTarget getListener();

    byte getStatus();

    Throwable getThrowable();

    String getUrl();

    String getTargetFilePath();

    int getTotalBytes();

    int getRetryCount();

    IdProvider getSnapshot();

    long getBytesPerSecond();

    String getFilename();

    Throwable getLastError();

    DownloadTask3 setPath(String path, boolean pathAsDirectory);

    boolean isSyncCallback();

    int getCallbackIntervalCount();

    DownloadTask3 setTagObject(Object tag);

    boolean isRetrying();

    int getDownloadedBytes();

    boolean isLargeFile();

    DownloadTask3 setForceReDownload(boolean forceReDownload);

    DownloadTask3 setCallback(TaskCallback callback);

    DownloadTask3 setListener(FileDownloadTarget listener);

    boolean isPending();

    boolean isAutoRetry();

    long getLastActiveTime();

    int getMaxRetryTimes();

    int getProgressInterval();

    int getStepCount();

    DownloadTask3 setMinProgressStep(int step);

    int getSpeed();

    DownloadTask3 setAutoRetry(boolean autoRetry);

    int getMaxSpeed();

    String getPath();

    boolean isAsync();

    /**
     * Tags set by key are read back through getTagByKey with the same int key, separately from the
     * single setTagObject tag.
     */
    DownloadTask3 setTagByKey(int key, Object tag);

    boolean isFinished();

    DownloadTask3 setSynchronous(boolean synchronous);

    boolean isReused();

    DownloadTask3 setRetryCount(int retryCount);

    DownloadTask3 setCallbackIntervalCount(int count);

    Object getTagByKey(int key);

    boolean isCompleted();

    DownloadTask3 setContentType(String contentType);

    boolean isQueued();

    int getSmallFileSoFarBytes();

    String getRealUrl();

    DownloadTask3 setLifecycleListener(TaskCallback callback);

    DownloadTask3 setPriority(int priority);

    boolean isRunning();

    DownloadTask3 setFilename(String filename);

    int getSmallFileTotalBytes();

    DownloadTask3 reset();

    boolean isForceOverwrite();

    DownloadTask3 setFilenameOverride(String filename);

    Object getTag();

    /**
     * Receives the task whose state changed; it is registered through setCallback or
     * setLifecycleListener.
     */
    public interface TaskCallback {
        void onTaskChanged(DownloadTask3 task);
    }

    /**
     * Ties a task to an int index checked by hasIndex and exposes its TaskState.Result, payload
     * and release steps.
     */
    public interface TaskHandle {
        boolean attachListener(FileDownloadTarget listener);

        void clearPending();

        void dispose();

        boolean hasIndex(int index);

        boolean isInUse();

        boolean isOver();

        boolean isStarted();

        int getIndex();

        void free();

        TaskState.Result getState();

        Object getPayload();

        void onFinish();

        DownloadTask3 getTask();

        void setBufferSize(int size);

        void recycle();
    }

    public interface ProgressListener {
        void onError();

        void onProgress();

        void onBegin();
    }

    /**
     * Returned by getSnapshot to supply an int id.
     */
    public interface IdProvider {
        int provideId();
    }
}
