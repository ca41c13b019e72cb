/*
 * runWhenReady posts the task to the end of the main looper's queue, so it runs after the work
 * already queued there.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 启动后的延后任务：在主线程做完当前的启动工作之后执行。
 */
public final class DelayedTaskRunner {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DelayedTaskRunner() {
    }

    public static void runWhenReady(Runnable task) {
        MAIN.post(task);
    }
}
