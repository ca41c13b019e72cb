/*
 * Dispatches runnables either to a Handler on the main looper or to a shared cached thread pool.
 * Every main-thread entry point ends in one of the two post overloads. The runNowOnMain flag
 * decides whether a caller already on the main thread runs the task synchronously or queues it
 * behind pending messages. executeTask is the only path to the background pool.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the ad framework's tasks on the main thread (post, execute, runOnMain...) or, for executeTask, on a
 * background thread.
 */
public final class MainThreadExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A cached pool reuses idle threads and creates a new one whenever none is idle, so the number
     * of background threads is not bounded here.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private MainThreadExecutor() {
    }

    private static boolean isMainThread() {
        // A worker thread without a Looper gets null from myLooper, so it counts as off the main
        // thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Posts the task to the main thread. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Runs the task now when on the main thread and {@code runNowOnMain} is set, else posts it. */
    public static void post(Runnable task, boolean runNowOnMain) {
        // Off the main thread the task is always posted, even with runNowOnMain set, so it runs
        // later and never on the caller's thread.
        if (runNowOnMain && isMainThread()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void postToMain(Runnable task) {
        post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    /** Runs the task on the main thread: at once when already there. */
    public static void execute(Runnable task) {
        post(task, true);
    }

    public static void execute(Runnable task, boolean runNowOnMain) {
        post(task, runNowOnMain);
    }

    public static void runOnMainThread(Runnable task) {
        post(task, true);
    }

    public static void runOnMain(Runnable task) {
        post(task, true);
    }

    /** Runs the task on a background thread, or on the main thread when {@code onMain} is set. */
    public static void executeTask(Runnable task, boolean onMain) {
        if (onMain) {
            post(task, true);
        } else {
            BACKGROUND.execute(task);
        }
    }
}
