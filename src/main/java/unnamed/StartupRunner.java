/*
 * A lazily made singleton guards a one-shot start: the first start posts its callback, and every
 * later call is ignored along with its callback.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * 用户同意隐私后的启动任务：只启动一次，完成后在主线程回调。
 */
public class StartupRunner {
    private static volatile StartupRunner instance;

    private boolean started;

    private StartupRunner() {
    }

    public static StartupRunner getInstance(Application application) {
        if (instance == null) {
            synchronized (StartupRunner.class) {
                if (instance == null) {
                    instance = new StartupRunner();
                }
            }
        }
        return instance;
    }

    public synchronized void start(Application application, Runnable onFinished) {
        if (started) {
            return;
        }
        started = true;
        if (onFinished != null) {
            // Posted, not called, so the callback always runs on the main looper, never inside
            // start itself.
            new Handler(Looper.getMainLooper()).post(onFinished);
        }
    }
}
