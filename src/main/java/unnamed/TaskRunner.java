/*
 * Every background helper submits to one cached thread pool, which starts threads on demand and
 * reuses idle ones, and every main-thread helper posts to one Handler on the main looper; the four
 * background methods behave identically.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's background work on one shared pool (execute, runAsync, runOnBackground...) and posts to the
 * main thread (post, postDelayed, runOnMainThread).
 */
public class TaskRunner {

    /**
     * Cached pool with no upper bound: a burst of long tasks can start one thread per task.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final TaskRunner INSTANCE = new TaskRunner();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    /** Starts the pool's threads. */
    public void execute() {
        // Submits an empty task, which makes the pool start its first thread ahead of real work.
        POOL.execute(() -> { });
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void runAsync(Runnable task) {
        POOL.execute(task);
    }

    public static void runInBackground(Runnable task) {
        POOL.execute(task);
    }

    public static void runOnBackground(Runnable task) {
        POOL.execute(task);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void runOnMainThread(Runnable task) {
        // Already on the main thread: the task runs at once and synchronously instead of queuing
        // behind earlier posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
