/*
 * Collects download tasks and shared options through chained with* calls, then applies the options
 * and hands the tasks to FileDownloadManager. Options live in boxed fields that stay null until
 * set, so enqueueAll copies only the ones a caller chose onto each task and leaves the rest at the
 * task's own values. One of the four task-list methods must run before start or enqueueAll, since
 * tasks starts null. The last of those methods called decides both the tasks and whether they run
 * in sequence or in parallel.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FileDownloadQueueSet {
    private String path;
    private Object tag;
    private Boolean forceDownload;
    private Boolean autoRetry;
    private Boolean wifiOnly;
    private Integer delay;
    private Integer sortOrder;
    private Integer retryCount;
    private FileDownloadTarget target;
    /**
     * Created on the first addListener call; while it stays null, no callback is set on the tasks.
     */
    private List<DownloadTask3.TaskCallback> listeners;
    private boolean sequential;
    private DownloadTask3[] tasks;
    
    /**
     * A null target is rejected here, so enqueueAll can bind every task to target without
     * checking.
     */
    public FileDownloadQueueSet(final FileDownloadTarget target) {
        if (target == null) {
            throw new IllegalArgumentException("create FileDownloadQueueSet must with valid target!");
        }
        this.target = target;
    }
    
    public FileDownloadQueueSet addListener(DownloadTask3.TaskCallback listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        return this;
    }
    
    public FileDownloadQueueSet withParallelTasks(DownloadTask3... tasks) {
        this.sequential = false;
        this.tasks = tasks;
        return this;
    }
    
    public FileDownloadQueueSet withSequentialTasks(DownloadTask3... tasks) {
        this.sequential = true;
        this.tasks = tasks;
        return this;
    }
    
    /**
     * Calls isRetrying on every task, discarding the results, before enqueueAll; with no task
     * array set, this loop throws NullPointerException.
     */
    public void start() {
        for (DownloadTask3 task : tasks) {
            task.isRetrying();
        }
        this.enqueueAll();
    }
    
    public FileDownloadQueueSet withRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }
    
    public FileDownloadQueueSet withPath(String path) {
        this.path = path;
        return this;
    }
    
    public FileDownloadQueueSet withDelay(int delay) {
        this.delay = delay;
        return this;
    }
    
    public FileDownloadQueueSet withTaskList(List<DownloadTask3> taskList) {
        this.sequential = false;
        // The new array is assigned to tasks before toArray fills it, giving a copy sized to the
        // list, so later changes to the list do not reach the queued set; an empty list gives zero
        // tasks.
        taskList.toArray(this.tasks = new DownloadTask3[taskList.size()]);
        return this;
    }
    
    public FileDownloadQueueSet withForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
        return this;
    }
    
    public FileDownloadQueueSet withTag(Object tag) {
        this.tag = tag;
        return this;
    }
    
    public FileDownloadQueueSet withWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }
    
    public FileDownloadQueueSet withAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
        return this;
    }
    
    public FileDownloadQueueSet withSerialTaskList(List<DownloadTask3> taskList) {
        this.sequential = true;
        taskList.toArray(this.tasks = new DownloadTask3[taskList.size()]);
        return this;
    }
    
    /**
     * Priority -1 is stored as the lowest and 0 as the highest; a later priority call replaces an
     * earlier one.
     */
    public FileDownloadQueueSet withLowestPriority() {
        this.withPriority(-1);
        return this;
    }
    
    public FileDownloadQueueSet withHighestPriority() {
        return this.withPriority(0);
    }
    
    public FileDownloadQueueSet withPriority(int priority) {
        this.sortOrder = priority;
        return this;
    }
    
    public void enqueueAll() {
        for (DownloadTask3 task : this.tasks) {
            task.setListener(this.target);
            if (this.retryCount != null) {
                task.setMinProgressStep(this.retryCount);
            }
            if (this.wifiOnly != null) {
                task.setAutoRetry(this.wifiOnly);
            }
            if (this.autoRetry != null) {
                task.setSynchronous(this.autoRetry);
            }
            if (this.sortOrder != null) {
                task.setCallbackIntervalCount(this.sortOrder);
            }
            if (this.delay != null) {
                task.setRetryCount(this.delay);
            }
            if (this.tag != null) {
                task.setTagObject(this.tag);
            }
            if (this.listeners != null) {
                for (DownloadTask3.TaskCallback listener : this.listeners) {
                    task.setCallback(listener);
                }
            }
            if (this.path != null) {
                task.setPath(this.path, true);
            }
            if (this.forceDownload != null) {
                task.setForceReDownload(this.forceDownload);
            }
            // Each task is started only after all chosen options and the target listener are set
            // on it.
            task.getSnapshot().start();
        }
        // The target is enqueued once, after the loop, with the sequential flag chosen by the last
        // task-list method.
        FileDownloadManager.getInstance().enqueue(this.target, this.sequential);
    }
}
