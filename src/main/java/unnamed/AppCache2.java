/*
 * Saves one message string from the app in its own MMKV store, sdk_app_message, through a lazily
 * made singleton. The store is fetched once, in the constructor, and kept for the life of the
 * instance.
 */
package unnamed;

import android.app.Application;

import com.tencent.mmkv.MMKV;

/**
 * 应用交给 SDK 的消息（如推送标识），保存到下次启动。
 */
public class AppCache2 {
    private static volatile AppCache2 instance;
    private static final String KEY_MESSAGE = "app_message";

    private final MMKV store;

    private AppCache2(Application application) {
        store = MmkvHelper.getMmkv("sdk_app_message");
    }

    public static AppCache2 getInstance(Application application) {
        // The unlocked check skips the lock once the instance exists, and the second check inside
        // the lock stops two racing threads from each building one; volatile lets other threads
        // see the finished object.
        if (instance == null) {
            synchronized (AppCache2.class) {
                if (instance == null) {
                    instance = new AppCache2(application);
                }
            }
        }
        return instance;
    }

    public void sendMessage(String message) {
        // Each call overwrites the previous message under the single key.
        store.encode(KEY_MESSAGE, message);
    }
}
