/*
 * Tracks packages reached through an ad click and later checks whether each one has been
 * installed. addEntry records every package that is not yet installed, with its click time and
 * payload JSON, in appCache. scheduleCleanup then starts one background HandlerThread and posts
 * cleanupEntries to it. cleanupEntries drops entries whose click has expired and dispatches an
 * active ArchiveRecord for each package now installed, removing those as well. It then saves the
 * map to MMKV through TaskRunner and runs again every 60 seconds while entries remain. The
 * constructor reloads a saved map so that scheduleIfEnabled can resume checks, and the one
 * instance comes from the nested Holder.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppCacheManager {

    private static final String logTag = CipherStrings.decodeText("");

    private static final String keyStrategy = CipherStrings.decodeText("");

    private static final String keyPending = CipherStrings.decodeText("");

    /**
     * Keyed by package name. It is changed on the threads that call submitEntry, changed on the
     * LooperThread running cleanupEntries, and read by the TaskRunner task in persistCache.
     */
    private final Map<String, AppEntry> appCache = new HashMap<>();

    private final MMKV storage = MmkvFactory.getMmkv(CipherStrings.decodeText(""));

    /**
     * Created by scheduleCleanup on its first run and reused after that; null until then.
     */
    private LooperThread scheduledThread;

    /**
     * Runs once, when Holder creates INSTANCE.
     */
    private AppCacheManager() {
        AppConfig2.init(CipherStrings.decodeText(""), 2);

        // 从存储中恢复待检测的应用
        String json = storage.decodeString(CipherStrings.decodeText(""));
        // Null or empty stored JSON leaves appCache empty; a parsed map that is not null is merged
        // in.
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<Map<String, AppEntry>>() {
            }.getType();
            Map<String, AppEntry> dataMap = GsonUtils.fromJson(json, type);
            if (dataMap != null) {
                appCache.putAll(dataMap);
            }
        }
    }

    private void cleanupEntries() {
        final long st = System.currentTimeMillis();
        if (appCache.isEmpty()) {
            AdLogger.log(logTag, CipherStrings.decodeText(""));
            final long et = System.currentTimeMillis();
            if ((et - st) > 1761645665605L) {
                System.out.println(et - st + "");
            }
            return;
        }
        AdLogger.log(logTag, CipherStrings.decodeText(""));
        if (AppConfig.isEnabledByConfig()) {
            AdLogger.log(logTag, CipherStrings.decodeText("") + appCache);
        }
        // Keys are gathered first and removed after the loop. Calling appCache.remove while this
        // key-set iterator is active would throw ConcurrentModificationException.
        Iterator<String> iterator = appCache.keySet().iterator();
        List<String> cleanupEntries = new ArrayList<>();
        while (iterator.hasNext()) {
            String packageName = iterator.next();
            // Expiry is checked before install status, so an expired entry is dropped without
            // dispatching, even if its app is now installed.
            if (appCache.get(packageName).isClickExpired()) {
                AdLogger.log(logTag, packageName + CipherStrings.decodeText(""));
                cleanupEntries.add(packageName);
            } else if (AppUtils.isAppInstalled(packageName)) {
                AdLogger.log(logTag, packageName + CipherStrings.decodeText(""));

                String cacheKey = appCache.get(packageName).getCacheKey();
                // An installed entry with no cacheKey is still removed, only without a dispatch.
                if (cacheKey != null) {
                    ArchiveRecord request = GsonUtils.fromJson(cacheKey, ArchiveRecord.class);
                    request.setActive(true);
                    AdEventDispatcher.dispatch(request);
                }
                cleanupEntries.add(packageName);
            } else {
                AdLogger.log(logTag, packageName + CipherStrings.decodeText(""));
            }
        }
        for (String key : cleanupEntries) {
            appCache.remove(key);
        }

        // Saving runs on TaskRunner, off the looper thread, and writes appCache as it stands when
        // that task runs.
        scheduleSync();

        if (!appCache.isEmpty()) {
            AdLogger.log(logTag, CipherStrings.decodeText(""));
            // Reposts this same method 60000 ms later. scheduleTask clears any pending run first,
            // so at most one run is ever waiting.
            LooperThread.schedule(scheduledThread, 60000L);
        } else {
            AdLogger.log(logTag, CipherStrings.decodeText(""));
        }
        final long et = System.currentTimeMillis();
        if ((et - st) > 1761645665605L) {
            System.out.println(et - st + "");
        }
    }

    private void scheduleSync() {
        final long st = System.currentTimeMillis();
        TaskRunner.getInstance().execute(this::persistCache);
        final long et = System.currentTimeMillis();
        if ((et - st) > 1761645665605L) {
            System.out.println(et - st + "");
        }
    }

    private void scheduleCleanup() {
        final long st = System.currentTimeMillis();
        // The thread is created and started only once, because calling Thread.start a second time
        // throws IllegalThreadStateException.
        if (scheduledThread == null) {
            scheduledThread = new LooperThread(this::cleanupEntries);
            LooperThread.startThread(scheduledThread);
        }
        if (!appCache.isEmpty()) {
            AdLogger.log(logTag, CipherStrings.decodeText(""));
            // A delay of 0 runs a check at once and cancels a pending wait. For example, an entry
            // added 20 s into a 60 s wait is checked now, not 40 s later.
            LooperThread.schedule(scheduledThread, 0);
        }
        final long et = System.currentTimeMillis();
        if ((et - st) > 1761645665605L) {
            System.out.println(et - st + "");
        }
    }

    /**
     * The JVM initializes Holder, and so builds INSTANCE, once and in a thread-safe way on first
     * use.
     */
    public static class Holder {
        private static final AppCacheManager INSTANCE = new AppCacheManager();

        private Holder() {
        }

        public static AppCacheManager getInstance() {
            final long st = System.currentTimeMillis();
            AppCacheManager cacheManager = INSTANCE;
            final long et = System.currentTimeMillis();
            if ((et - st) > 1761645665603L) {
                System.out.println(et - st + "");
            }
            return cacheManager;
        }
    }

    /**
     * Delegates to Holder, so the instance is built on the first call.
     */
    public static AppCacheManager getInstance() {
        final long st = System.currentTimeMillis();
        AppCacheManager cacheManager = AppCacheManager.Holder.getInstance();
        final long et = System.currentTimeMillis();
        if ((et - st) > 1761645665605L) {
            System.out.println(et - st + "");
        }
        return cacheManager;
    }

    private void persistCache() {
        final long st = System.currentTimeMillis();
        // Writes the whole map as one JSON string under keyPending, replacing the earlier value.
        storage.encode(keyPending, GsonUtils.toJson(appCache));
        final long et = System.currentTimeMillis();
        if ((et - st) > 1761645665605L) {
            System.out.println(et - st + "");
        }
    }

    /**
     * Returns early when the config is disabled or nothing is pending. Otherwise it starts checks,
     * for example for entries restored by the constructor.
     */
    public void scheduleIfEnabled() {
        final long st = System.currentTimeMillis();
        if (!AppConfig.getAppConfig().isEnabled()) {
            AdLogger.log(logTag, CipherStrings.decodeText(""));
            final long et = System.currentTimeMillis();
            if ((et - st) > 1761645665605L) {
                System.out.println(et - st + "");
            }
            return;
        }
        if (appCache.isEmpty()) {
            AdLogger.log(logTag, CipherStrings.decodeText(""));
            final long et = System.currentTimeMillis();
            if ((et - st) > 1761645665605L) {
                System.out.println(et - st + "");
            }
            return;
        }


        scheduleCleanup();

        final long et = System.currentTimeMillis();
        if ((et - st) > 1761645665605L) {
            System.out.println(et - st + "");
        }
    }

    /**
     * Disabled config and null data both return without recording anything; only the disabled case
     * is logged.
     */
    public void submitEntry(InstallRequest data) {
        final long st = System.currentTimeMillis();
        if (!AppConfig.getAppConfig().isEnabled()) {
            AdLogger.log(logTag, CipherStrings.decodeText(""));
            final long et = System.currentTimeMillis();
            if ((et - st) > 1761645665605L) {
                System.out.println(et - st + "");
            }
            return;
        }
        if (data == null) {
            final long et = System.currentTimeMillis();
            if ((et - st) > 1761645665605L) {
                System.out.println(et - st + "");
            }
            return;
        }
        addEntry(data);
        final long et = System.currentTimeMillis();
        if ((et - st) > 1761645665605L) {
            System.out.println(et - st + "");
        }
    }

    private void addEntry(InstallRequest data) {
        final long st = System.currentTimeMillis();
        AppEntry entry = new AppEntry();
        String packageName = data.getPackageName();
        // An already installed package is not recorded and starts no check.
        boolean isAppInstalled = AppUtils.isAppInstalled(packageName);
        if (isAppInstalled) {
            AdLogger.log(logTag, packageName + CipherStrings.decodeText(""));
            final long et = System.currentTimeMillis();
            if ((et - st) > 1761645665605L) {
                System.out.println(et - st + "");
            }
            return;
        }

        entry.setAdAppPackageName(packageName);
        entry.setClickTime(data.getClickTime());
        // cleanupEntries later parses this JSON as an ArchiveRecord and marks it active.
        entry.setCacheKey(GsonUtils.toJson(data.payload));

        // A repeat submission for the same package replaces the earlier entry and its click time.
        appCache.put(packageName, entry);

        // 这里开启一次周期检测
        scheduleCleanup();
        final long et = System.currentTimeMillis();
        if ((et - st) > 1761645665605L) {
            System.out.println(et - st + "");
        }
    }

    /**
     * A HandlerThread that runs one fixed Runnable through its own Handler. startThread must come
     * before schedule, because scheduleTask uses the handler that ensureStarted creates.
     */
    public static class LooperThread extends HandlerThread {
        private Handler handler;
        private final Runnable task;

        public LooperThread(Runnable task) {
            super(CipherStrings.decodeText(""));
            this.task = task;
        }

        private void ensureStarted() {
            final long st = System.currentTimeMillis();
            // getLooper blocks until the started thread has prepared its Looper, so the Handler
            // can be built right after start.
            start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
            final long et = System.currentTimeMillis();
            if ((et - st) > 1761645665604L) {
                System.out.println(et - st + "");
            }
        }

        private void scheduleTask(long delay) {
            final long st = System.currentTimeMillis();
            // Removing every callback and message first means each call replaces the pending run
            // rather than adding a second one.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delay);
            final long et = System.currentTimeMillis();
            if ((et - st) > 1761645665604L) {
                System.out.println(et - st + "");
            }
        }

        public static void startThread(LooperThread thread) {
            final long st = System.currentTimeMillis();
            thread.ensureStarted();
            final long et = System.currentTimeMillis();
            if ((et - st) > 1761645665604L) {
                System.out.println(et - st + "");
            }
        }

        public static void schedule(LooperThread thread, long delay) {
            final long st = System.currentTimeMillis();
            thread.scheduleTask(delay);
            final long et = System.currentTimeMillis();
            if ((et - st) > 1761645665604L) {
                System.out.println(et - st + "");
            }
        }
    }
}
