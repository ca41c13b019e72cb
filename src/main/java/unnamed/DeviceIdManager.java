/*
 * Obtains a device query id and a device label from the cn.shuzilm Main library and hands them to
 * the rest of the SDK. init configures the library and starts requestQueryId. handleQueryResult
 * then validates the id, retries one time, marks the manager ready, runs queued tasks and asks for
 * the label, which storeDeviceId publishes to queued callbacks. A new query id is reported to the
 * server through the ShowTimeRecord session, or held in pendingId until retryPendingReport is
 * called, and a successful report is saved in a PrefStore that the next init reads back.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class DeviceIdManager {
    private Context appContext;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DeviceIdManager instance;

    /**
     * Counts failed query attempts across recursive requestQueryId calls and is never reset.
     */
    private int retryCount = 0;
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Stays null until the device label callback arrives; requestDeviceId queues callers until
     * then.
     */
    private volatile String deviceId = null;

    /**
     * Holds a new query id that could not be reported because the session had no user info yet.
     */
    private String pendingId;

    /**
     * Copy-on-write lists let callers add entries from any thread while the main thread iterates
     * them.
     */
    private List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    private List<BidCallback<String>> idCallbacks = new CopyOnWriteArrayList<>();

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * With an empty SDK key this reports failure and returns before any query starts, so
     * initialized stays false and tasks passed to runWhenReady remain queued.
     */
    public void init(Application app, AdConfig2 adWrapper) {
        String sdkKey = adWrapper.getSdkKey();
        if (TextUtils.isEmpty(sdkKey)) {
            DeviceCallback callback = adWrapper.getDeviceCallback();
            if (callback != null) {
                callback.onResult(false, null);
            }
            AdLogger.warn(null, CipherStrings.decodeText(""));
            return;
        }

        this.appContext = app;
        // Seeds AppConfig with the id that saveReportResult stored after a successful report, so
        // applyDeviceId can detect that the fresh id is unchanged.
        PrefStore store = new PrefStore(app, CipherStrings.decodeText(""));
        String cachedId = store.getString(CipherStrings.decodeText(""));
        if (!TextUtils.isEmpty(cachedId)) {
            AppConfig.setQueryId(cachedId);
        }
        // Main must be initialised with the key before its config calls and the query below.
        Main.init(app, sdkKey);
        Main.setConfig(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        Main.setConfig(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        Main.setConfig(CipherStrings.decodeText(""), CipherStrings.decodeText(""));

        requestQueryId();
    }

    /**
     * Tasks submitted after initialization are posted to the main thread right away; earlier ones
     * wait for flushPendingTasks.
     */
    public void runWhenReady(Runnable runnable) {
        if (initialized.get()) {
            if (runnable != null) {
                MainThreadExecutor.post(runnable);
            }
        } else if (runnable != null) {
            pendingTasks.add(runnable);
        }
    }

    /**
     * Once deviceId is known the callback is posted immediately; otherwise it waits for
     * notifyIdCallbacks.
     */
    public void requestDeviceId(BidCallback<String> callback) {
        if (deviceId != null) {
            if (callback != null) {
                MainThreadExecutor.post(() -> callback.onSuccess(deviceId));
            }
        } else if (callback != null) {
            idCallbacks.add(callback);
        }
    }

    /**
     * pendingId is cleared as soon as the asynchronous report is sent, whatever its outcome.
     */
    public void retryPendingReport() {
        if (!TextUtils.isEmpty(pendingId)) {
            reportIdentity(pendingId);
            pendingId = null;
        }
    }

    private void requestQueryId() {
        // Each attempt takes its own start time, so the cost logged later covers only the final
        // attempt.
        long timestamp = SystemClock.elapsedRealtime();
        String channel = AppConfig.getChannel();
        // May be null if building the code threw.
        String customId = generateDeviceCode();
        int query = 1;
        Main.getQueryID(appContext, channel, customId, query, result -> handleQueryResult(timestamp, result));
    }

    // CRC32 checksum of the raw identity, followed by the raw identity and a suffix
    private String generateDeviceCode() {
        try {
            String raw = AppConfig.getAppTag() + AppConfig.getDeviceTag(appContext);
            CRC32 crc32 = new CRC32();
            crc32.update(raw.getBytes());
            long crcVal = crc32.getValue();
            // crcVal is unsigned 32-bit, from 0 to 4294967295, held in a long.
            String prefix = String.format(CipherStrings.decodeText(""), crcVal).toLowerCase();
            return prefix + raw + CipherStrings.decodeText("");
        } catch (Exception e) {
            return null;
        }
    }

    private void handleQueryResult(long timeStart, String result) {
        // Examples: "000" and "   " stay invalid after trimming, while " 0012" is valid.
        boolean valid = false;
        if (!TextUtils.isEmpty(result)) {
            // an id made only of zeros counts as a failed query
            for (char c : result.trim().toCharArray()) {
                if (c != '0') {
                    valid = true;
                    break;
                }
            }
        }

        AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + result);

        if (!valid) {
            String message = CipherStrings.decodeText("");
            AdLogger.error(CipherStrings.decodeText(""), message);

            if (AppConfig.isDebug() && DeviceInfo.isForeground(appContext)) {
                ToastUtils2.show(appContext, message, true);
            }
            // Failure path: after the retry is used up, control falls through to the shared
            // completion steps below with valid false.
            retryCount++;

            // the query is retried once
            if (retryCount <= 1) {
                requestQueryId();
                return;
            }
        } else {
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            applyDeviceId(result);
        }

        long cost = SystemClock.elapsedRealtime() - timeStart;
        AdLogger.printInfo(CipherStrings.decodeText(""),
                CipherStrings.decodeText("") + cost + CipherStrings.decodeText(""),
                2);

        StatsReporter.report(CipherStrings.decodeText(""), AppConfig.getIdentity().getQueryId(), cost);

        // Set before the flush is posted, so later runWhenReady calls post directly instead of
        // queuing.
        initialized.set(true);
        DeviceCallback callback = AppConfig.getConfig().getDeviceCallback();
        if (callback != null) {
            callback.onResult(valid, AppConfig.getIdentity().getQueryId());
        }
        MainThreadExecutor.post(() -> flushPendingTasks());

        AdEventLogger.logSwitchState(valid);

        // The label is requested whether or not the query id was valid.
        requestDeviceLabel();
    }

    private void flushPendingTasks() {
        if (pendingTasks.size() > 0) {
            // Iteration walks a snapshot of the list, and clear runs afterwards on the main
            // thread.
            for (Runnable task : pendingTasks) {
                task.run();
            }
            pendingTasks.clear();
        }
    }

    private void applyDeviceId(String id) {
        // An unchanged id is neither stored again nor reported.
        if (!id.equals(AppConfig.getIdentity().getQueryId())) {
            AppConfig.setQueryId(id);

            ShowTimeRecord session = ServiceLocator.get(ShowTimeRecord.class);
            if (session.getUserInfo() == null) {
                pendingId = id;
                AdLogger.warn(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                return;
            } else {
                reportIdentity(id);
            }
        } else {
            AdLogger.printDebug(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
        }
    }

    /**
     * Publishes the label even when isInvalidId flags it; the flag only changes the log text.
     */
    private void storeDeviceId(long timestamp, String value) {
        deviceId = value;
        long duration = SystemClock.elapsedRealtime() - timestamp;

        boolean invalid = isInvalidId(value);
        AdLogger.info(CipherStrings.decodeText(""),
                CipherStrings.decodeText("") +
                        CipherStrings.decodeText(invalid ? "" : "") +
                        CipherStrings.decodeText("") + value + CipherStrings.decodeText("") + duration + CipherStrings.decodeText(""));

        StatsReporter.report(CipherStrings.decodeText(""), value, duration);

        MainThreadExecutor.post(() -> notifyIdCallbacks(value));
    }

    private boolean isInvalidId(String id) {
        return TextUtils.isEmpty(id) || CipherStrings.decodeText("").equals(id);
    }

    private void notifyIdCallbacks(String id) {
        if (idCallbacks.size() > 0) {
            for (BidCallback<String> cb : idCallbacks) {
                cb.onSuccess(id);
            }
            idCallbacks.clear();
        }
    }

    private void requestDeviceLabel() {
        long timestamp = SystemClock.elapsedRealtime();
        Main.getDeviceLabel(1, result -> storeDeviceId(timestamp, result));
    }

    private void reportIdentity(String id) {
        ShowTimeRecord session = ServiceLocator.get(ShowTimeRecord.class);
        session.reportDeviceId(
                id,
                response -> saveReportResult(id, response),
                error -> {
                    AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + error.networkResponse);
                }
        );
    }

    /**
     * The server response is ignored; only the id is persisted, for the next init.
     */
    private void saveReportResult(String id, JSONObject context) {
        PrefStore store = new PrefStore(appContext, CipherStrings.decodeText(""));
        store.putString(CipherStrings.decodeText(""), id);
        AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
    }
}
