/*
 * init ignores the application and only sets the static flag to true.
 */
package unnamed;

import android.app.Application;

/**
 * SDK 初始化中可推迟的部分。这一构建里没有推迟的任务，init 只记下已执行。
 */
public class DelayedInit {
    private static boolean initialized;

    private DelayedInit() {
    }

    public static void init(Application application) {
        initialized = true;
    }
}
