/*
 * Keeps a few small values in one MMKV store, sdk_app_cache, through a process-wide singleton.
 * Every call asks MmkvHelper for the store again rather than holding it.
 */
package unnamed;

import android.app.Application;

import com.tencent.mmkv.MMKV;

/**
 * SDK 的小块持久数据（MMKV）：用户码、待启动的时刻、以键记下的时刻。
 */
public class AppCache {
    private static final AppCache INSTANCE = new AppCache();
    private static final String KEY_USER_CODE = "user_code";
    private static final String KEY_PENDING = "pending_start";

    public static AppCache getInstance() {
        return INSTANCE;
    }

    private MMKV store() {
        return MmkvHelper.getMmkv("sdk_app_cache");
    }

    /** 应用要求自动启动 SDK：记下要求的时刻 */
    public void setPending(Application application) {
        // Stores the current wall-clock time in milliseconds under the pending key, replacing any
        // earlier time.
        store().encode(KEY_PENDING, System.currentTimeMillis());
    }

    /**
     * Reads a long under any key, including the pending one; a key that was never written gives 0.
     */
    public long getSavedTime(String key) {
        return store().decodeLong(key, 0L);
    }

    public void saveUserCode(String code) {
        store().encode(KEY_USER_CODE, code);
    }
}
