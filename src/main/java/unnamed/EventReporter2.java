/*
 * Collects analytics events and either queues them or sends them, depending on ConsentGate. One
 * instance is created lazily through InstanceHolder, and it builds the channel and common
 * parameters only if the gate is open at that moment. The public entry points all funnel into
 * handleEvent, where the type string picks the branch: one type merges common parameters, stored
 * JSON, payload, device id and a same-day flag for StatsReporter2, and two others send only the
 * payload to Uploader. While the gate is blocked, events wait in pendingEvents until
 * setReady(false) rebuilds the parameters and replays them. The remaining public methods read or
 * edit the JsonCache while holding its lock.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一事件上报入口：
 * - 负责构造通用字段与缓存；
 * - 基于日期判定是否与上次记录同一天；
 * - 根据上报类型分发到不同的上报通道。
 */
public class EventReporter2 {
    /**
     * Log tag passed to AdLogger when reading the app version fails.
     */
    private static final String tag = CipherStrings.decodeText("");

    /**
     * Created on first use in isSameDay and then reused.
     */
    private SimpleDateFormat dateFormat;
    /** 缓存待上报的事件，避免初始化前丢失。 */
    private List<PendingEvent> pendingEvents;
    /**
     * Read before buildCommonParams runs, because that method adds it only when it is non-empty.
     */
    private String channel = null;
    /**
     * Stays null until the gate has been open once; handleEvent reads it only after its own
     * blocked check.
     */
    private Map<String, Object> commonParams;
    /** JSON 缓存。 */
    private final JsonCache jsonStore;
    /**
     * Supplies the last recorded date that isSameDay compares against.
     */
    private final IdProvider idProvider;

    /**
     *  单例模式的内部静态类，用于延迟实例化
     */
    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialised, which the JVM does once and
         * thread-safely, so the first getInstance call runs the constructor.
         */
        private static final EventReporter2 INSTANCE = new EventReporter2();

        private InstanceHolder() {
        }

        public static EventReporter2 get() {

            long t0 = System.currentTimeMillis();
            EventReporter2 r = INSTANCE;
            if (System.currentTimeMillis() - t0 > 1761645666239L) {
                System.out.println(System.currentTimeMillis() - t0 + "");
            }
            return r;
        }
    }

    private EventReporter2() {
        // The channel is set before buildCommonParams because that method reads it.
        if (!ConsentGate.INSTANCE.isBlocked()) {
            channel = DeviceInfo.getSettingsId(AppConfig.getAppContext());
            commonParams = buildCommonParams();
        }
        // The JSON store and id provider are created whether or not the gate is blocked.
        jsonStore = new JsonCache();
        idProvider = new IdProvider();
    }

    /**
     * A queued event keeps only type, name and payload, holding the caller's JSONObject reference
     * rather than a copy.
     */
    public class PendingEvent {
        public String type;
        public String name;
        public JSONObject payload;

        public PendingEvent(String type, String name, JSONObject payload) {
            this.type = type;
            this.name = name;
            this.payload = payload;
        }
    }

    /**
     * 缓冲待上报事件，避免在配置未初始化前丢失数据。
     *
     * @param type    事件类型标识
     * @param name    事件名称
     * @param payload 事件负载
     */
    private void addPendingEvent(String type, String name, JSONObject payload) {
        long t0 = System.currentTimeMillis();
        // The list is created on first use, and additions and the replay in setReady both lock on
        // this same list object.
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        synchronized (pendingEvents) {
            pendingEvents.add(new PendingEvent(type, name, payload));
        }
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }
    }

    /**
     * 判断给定时间戳是否与上次记录的日期处于同一天。
     */
    private boolean isSameDay(long timestamp) {
        long t0 = System.currentTimeMillis();
        String lastDate = idProvider.getLastDate();
        // With no recorded date yet, the event counts as the same day.
        if (TextUtils.isEmpty(lastDate)) {
            if (System.currentTimeMillis() - t0 > 1761645666240L) {
                System.out.println(System.currentTimeMillis() - t0 + "");
            }
            return true;
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(CipherStrings.decodeText(""), Locale.getDefault());
        }
        // The timestamp is formatted with the default locale and compared as a string with the
        // stored date.
        boolean r = lastDate.equals(dateFormat.format(timestamp));
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }
        return r;
    }

    public static EventReporter2 getInstance() {
        long t0 = System.currentTimeMillis();
        EventReporter2 r = InstanceHolder.get();
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }
        return r;
    }

    /**
     * 事件参数键集合。
     */
    public interface EventKeys {
        String keyType = CipherStrings.decodeText("");
        String keyName = CipherStrings.decodeText("");
        String keyPayload = CipherStrings.decodeText("");
    }

    /**
     * 发送事件，不带回调。
     *
     * @param type    事件类型
     * @param name    事件名称
     * @param payload 事件负载
     */
    private void sendEvent(String type, String name, JSONObject payload) {
        long t0 = System.currentTimeMillis();
        // Events sent this way never carry listeners.
        handleEvent(type, name, payload, null, null);
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }
    }

    /**
     * 生成通用参数。
     */
    private Map<String, Object> buildCommonParams() {
        long t0 = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        // The map is filled in a fixed order and then frozen by unmodifiableMap at the end.
        params.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));

        try {
            // Any exception here is swallowed, so the SDK entries that had not yet been added are
            // left out.
            AppConfig appConfig = ServiceLocator.get(AppConfig.class);
            // SDK 信息
            params.put(CipherStrings.decodeText(""), appConfig.getAppId());
            params.put(CipherStrings.decodeText(""), appConfig.getSDKVersionCode());
            params.put(CipherStrings.decodeText(""), appConfig.getSDKVersionCode());
        } catch (Exception e) {
        }
        String release = Build.VERSION.RELEASE;
        // A null release string is replaced with a default, whereas an empty model string gets its
        // default below and any other model is trimmed.
        params.put(CipherStrings.decodeText(""), release == null ? CipherStrings.decodeText("") : release);
        params.put(CipherStrings.decodeText(""), DataUtils.getOsName());
        // 设备型号
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            params.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        } else {
            params.put(CipherStrings.decodeText(""), model.trim());
        }

        // App版本号
        try {
            // If package lookup fails, the version entry is left out and the error is logged.
            PackageInfo packageInfo = AppConfig.getAppContext().getPackageManager().getPackageInfo(AppConfig.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            params.put(CipherStrings.decodeText(""), versionName);
        } catch (Exception e) {
            AdLogger.warn(tag, CipherStrings.decodeText(""));
            AdLogger.error(tag, e);
        }

        // 屏幕宽高（API 17 起取真实尺寸，并按 rotation 换算）
        DisplayMetrics dm = AppConfig.getAppContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        try {
            Display display = ((WindowManager) AppConfig.getAppContext().getSystemService(CipherStrings.decodeText(""))).getDefaultDisplay();
            int rotation = display.getRotation();
            if (Build.VERSION.SDK_INT >= 17) {
                Point size = new Point();
                display.getRealSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            }
            // DataUtils converts the raw size using the rotation before it is stored.
            params.put(CipherStrings.decodeText(""), DataUtils.getScreenWidth(rotation, screenWidth, screenHeight));
            params.put(CipherStrings.decodeText(""), DataUtils.getScreenHeight(rotation, screenWidth, screenHeight));
        } catch (Exception e) {
            // 退化为已取得的宽高值
            params.put(CipherStrings.decodeText(""), screenWidth);
            params.put(CipherStrings.decodeText(""), screenHeight);
        }

        // 渠道号（若可用）
        if (!TextUtils.isEmpty(channel)) {
            params.put(CipherStrings.decodeText(""), channel);
        }

        // Freezing the map matters because handleEvent copies it into a new JSONObject for each
        // event rather than editing it.
        Map<String, Object> r = Collections.unmodifiableMap(params);
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }
        return r;
    }

    /**
     * 根据事件类型进行缓存 / 上报，是 {@link #upload(JSONObject, Callbacks.ResponseListener, Callbacks.ErrorListener)}
     * 与 {@link #sendEvent(String, String, JSONObject)} 的统一入口。
     */
    private void handleEvent(String type, String name, JSONObject payload,
                             Callbacks.ResponseListener<JSONObject> responseListener,
                             Callbacks.ErrorListener errorListener) {
        long t0 = System.currentTimeMillis();
        // 延迟状态下直接缓存，等待 setReady 时统一补发
        if (ConsentGate.INSTANCE.isBlocked()) {
            // Queuing keeps only type, name and payload, so the listeners given to upload are
            // dropped and the replay runs without them.
            addPendingEvent(type, name, payload);
            if (System.currentTimeMillis() - t0 > 1761645666240L) {
                System.out.println(System.currentTimeMillis() - t0 + "");
            }
            return;
        }

        try {
            if (CipherStrings.decodeText("").equals(type)) {
                // 合并通用参数、缓存数据与负载，再交给 StatsReporter2 分发
                JSONObject merged = new JSONObject(commonParams);
                synchronized (jsonStore) {
                    DataUtils.copyJson(jsonStore.read(), merged);
                }
                DataUtils.copyJson(payload, merged);

                // 设备标识
                String deviceId = DeviceIdHelper.getDeviceId(AppConfig.getAppContext());
                // A null device id would throw here, and only JSONException is caught below, so
                // other exceptions reach the caller.
                merged.put(CipherStrings.decodeText(""), deviceId.equals(CipherStrings.decodeText("")));
                merged.put(CipherStrings.decodeText(""), deviceId);
                // 日期
                long now = System.currentTimeMillis();
                merged.put(CipherStrings.decodeText(""), isSameDay(now));
                // 字段已存在且通用参数中也有时，以通用参数的值为准
                if (merged.has(CipherStrings.decodeText("")) && commonParams.containsKey(CipherStrings.decodeText(""))) {
                    // Because the store and payload are copied after the common parameters, this
                    // puts the common value back.
                    merged.put(CipherStrings.decodeText(""), commonParams.get(CipherStrings.decodeText("")));
                }
                // Debug logging shows the merged object keyed by the event name.
                if (AppConfig.isEnabledByConfig()) {
                    JSONObject wrapper = new JSONObject();
                    wrapper.put(name, merged);
                    AdLogger.debug(CipherStrings.decodeText(""), JsonUtils.formatJson(wrapper.toString()));
                }
                // 分发到各统计渠道
                StatsReporter2.getInstance(AppConfig.getAppContext()).dispatchEvent(name, merged);
            } else {
                // 仅复制负载
                JSONObject data = new JSONObject();
                DataUtils.copyJson(payload, data);
                // A type that matches none of the three strings is dropped without any error.
                if (CipherStrings.decodeText("").equals(type)) {
                    Uploader.getInstance().uploadData(data, responseListener, errorListener);
                } else if (CipherStrings.decodeText("").equals(type)) {
                    Uploader.getInstance().uploadEvent(data, responseListener, errorListener);
                }
            }
        } catch (JSONException e) {
            // JSON errors are printed and swallowed, so the caller gets no signal.
            e.printStackTrace();
        }
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }
    }

    /**
     * 供外部直接上传的数据上报。
     */
    public void upload(JSONObject jsonObject, Callbacks.ResponseListener<JSONObject> responseListener, Callbacks.ErrorListener errorListener) {
        long t0 = System.currentTimeMillis();
        // The name is null because the upload branches never read it.
        handleEvent(CipherStrings.decodeText(""), null, jsonObject, responseListener, errorListener);
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }
    }

    /**
     * 行为事件上报入口。
     */
    public void track(String name, JSONObject payload) {
        long t0 = System.currentTimeMillis();
        // The event goes through handleEvent without listeners.
        sendEvent(CipherStrings.decodeText(""), name, payload);
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }

    }

    /**
     * 参数为 false 时刷新通用参数，并补发此前缓存的事件。
     */
    public void setReady(boolean ready) {
        long t0 = System.currentTimeMillis();
        // Only false acts here, and passing true changes nothing.
        if (!ready) {
            // The channel is refreshed before the parameters because buildCommonParams reads it.
            channel = DeviceInfo.getSettingsId(AppConfig.getAppContext());
            commonParams = buildCommonParams();
            if (pendingEvents != null) {
                synchronized (pendingEvents) {
                    for (PendingEvent ee : pendingEvents) {
                        // Each queued event is sent again through handleEvent, in the order it was
                        // added.
                        sendEvent(ee.type, ee.name, ee.payload);
                    }
                    // The queue is cleared after the loop, while the lock is still held.
                    pendingEvents.clear();
                }
            }
        }
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }
    }

    public void mergeIntoStore(JSONObject jsonObject) {
        long t0 = System.currentTimeMillis();
        // A null argument leaves the store unchanged.
        if (jsonObject == null) {
            if (System.currentTimeMillis() - t0 > 1761645666240L) {
                System.out.println(System.currentTimeMillis() - t0 + "");
            }
            return;
        }

        // Read, merge and write happen under one lock, so edits from the other store methods
        // cannot interleave with them.
        synchronized (jsonStore) {
            JSONObject store = jsonStore.read();
            DataUtils.mergeJson(jsonObject, store);
            jsonStore.write(store);
        }
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }

    }

    /**
     * 发送原始数据，无事件名称。
     */
    public void sendRaw(JSONObject jsonObject) {
        long t0 = System.currentTimeMillis();
        sendEvent(CipherStrings.decodeText(""), null, jsonObject);
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }
    }

    public void clearStore() {
        long t0 = System.currentTimeMillis();
        // 删除已存储的数据
        synchronized (jsonStore) {
            // Writing an empty object replaces every stored key.
            jsonStore.write(new JSONObject());
        }
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }

    }

    public void removeKey(String key) {
        long t0 = System.currentTimeMillis();
        synchronized (jsonStore) {
            JSONObject jsonObject = jsonStore.read();
            // Removing a key that is not present leaves the object unchanged, and it is still
            // written back.
            jsonObject.remove(key);
            jsonStore.write(jsonObject);
        }
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }

    }

    public JSONObject getStoreSnapshot() {
        long t0 = System.currentTimeMillis();
        synchronized (jsonStore) {
            // The object comes straight from JsonCache.read, and the lock covers only that read.
            JSONObject r = jsonStore.read();
            if (System.currentTimeMillis() - t0 > 1761645666240L) {
                System.out.println(System.currentTimeMillis() - t0 + "");
            }
            return r;
        }
    }

    /**
     * 以空负载上报指定名称的事件。
     */
    public void trackName(String name) {
        long t0 = System.currentTimeMillis();
        // A fresh empty payload is used on each call, so nothing is shared between events.
        sendEvent(CipherStrings.decodeText(""), name, new JSONObject());
        if (System.currentTimeMillis() - t0 > 1761645666240L) {
            System.out.println(System.currentTimeMillis() - t0 + "");
        }
    }
}
