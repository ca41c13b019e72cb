/*
 * Loads ad strategy data over the network and records whether the first strategy answer has
 * arrived, so other code can wait for it. fetchStrategy sends the request through a
 * StrategyRequester. The outcome goes first to the caller's callback, then to each listener queued
 * by whenLoaded, posted to the main thread. The file and JSON loads instead merge their items with
 * tables read through the shared StrategyCache, and they leave the load state alone. Raw files go
 * through a downloader over that same cache, and static helpers keep the last answer and
 * per-position items in an MMKV store.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告策略管理
 */
public class AdStrategyManager {

    /**
     * Load state: IDLE until the first strategy answer, LOADED after any success, FAILED only when
     * an error arrives while the state is still IDLE.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_FAILED = 2;
    private static final String EMPTY_KEY = CipherStrings.decodeText("");

    /**
     * Built when the singleton is first created, so the app context is read once, at that moment.
     */
    private final StrategyRequester requester = new StrategyRequester(AppConfig.getAppContext());
    /**
     * Listeners waiting for the first result. Every access synchronizes on this list itself, and
     * each dispatch empties it.
     */
    private final List<ResultListener2<Boolean>> callbacks = new ArrayList<>();
    private final ResourceDownloader loader;

    /**
     * Volatile because whenLoaded and hasLoaded read it without the callbacks lock, while the
     * request callbacks write it.
     */
    private volatile int state = STATE_IDLE;

    private final StrategyCache cache = StrategyCache.getInstance();

    /**
     * Registers this manager with the shared StrategyCache, then builds the downloader over that
     * same cache, so raw fetches and strategy loads share one store.
     */
    public AdStrategyManager() {
        cache.setLoader(this);
        loader = new ResourceDownloader(cache);
    }

    /**
     * A compile-time constant false. Each method's guarded branch repeats the plain steps wrapped
     * in timing and is skipped, so the code after each guard is what runs.
     */
    public final static boolean DEBUG_ENABLED = false;

    /**
     * Holder idiom: the JVM initializes INSTANCE when this class is first used, so the manager is
     * built lazily and once, and every caller gets the same object.
     */
    public static final class InstanceHolder {
        private static final AdStrategyManager INSTANCE = new AdStrategyManager();

        private InstanceHolder() {}

        public static AdStrategyManager getInstance() {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            return INSTANCE;
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665254L) System.out.println(_t + "");
        }
    }
            return INSTANCE;
        }
    }

    /**
     * Forwards to the holder, so the first call here is the one that constructs the manager.
     */
    public static AdStrategyManager getInstance() {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            return InstanceHolder.getInstance();
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
    }
        return InstanceHolder.getInstance();
    }


    /**
     * 在策略加载后
     */
    private void onStrategyLoaded(BidCallback callback, AdAutoStrategyProto.AdAutoStrategyResponse value) {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            state = STATE_LOADED;
            callback.onSuccess(AdStrategyMapper.fromResponse(value));
            notifyCallbacks(true);
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
        return;
    }
        // LOADED is written even if an earlier error left FAILED, so a later success overrides it.
        // The direct callback gets the mapped response before the queued listeners are told true.
        state = STATE_LOADED;
        callback.onSuccess(AdStrategyMapper.fromResponse(value));
        notifyCallbacks(true);
    }

    /**
     * 在策略错误后
     */
    private void onStrategyError(BidCallback callback, VolleyError e) {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            callback.onFail(e.getMessage());
            if (state == STATE_IDLE) {
                state = STATE_FAILED;
            }
            notifyCallbacks(false);
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
        return;
    }
        // The direct callback gets the error's message, which may be null. FAILED is written only
        // from IDLE, so an error after a success keeps LOADED and hasLoaded stays true. Any
        // listeners still queued receive false.
        callback.onFail(e.getMessage());
        if (state == STATE_IDLE) {
            state = STATE_FAILED;
        }
        notifyCallbacks(false);
    }

    private void notifyCallbacks(boolean success) {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            synchronized (callbacks) {
                if (callbacks.size() > 0)
                    AdLogger.log(null, CipherStrings.decodeText(""));
                for (ResultListener2<Boolean> callback : callbacks) {
                    MainThreadExecutor.post(() -> {
                    if (DEBUG_ENABLED) {
                        long _st1 = System.currentTimeMillis();
                        try {
                            callback.onResult(success);
                        } finally {
                            long _t1 = System.currentTimeMillis() - _st1;
                            if (_t1 > 1761645665255L) System.out.println(_t1 + "");
                        }
                        return;
                    }
                        callback.onResult(success);
                    });
                }
                callbacks.clear();
            }
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
        return;
    }
        // Runs under the list's lock, so a whenLoaded that rechecks the state cannot slip a
        // listener in between dispatch and clear. Listeners are posted to the main thread, not
        // called here. With three queued, three tasks are posted and the list ends empty, so each
        // queued entry fires once and is then dropped.
        synchronized (callbacks) {
            if (callbacks.size() > 0)
                AdLogger.log(null, CipherStrings.decodeText(""));
            for (ResultListener2<Boolean> callback : callbacks) {
                MainThreadExecutor.post(() -> {
                    callback.onResult(success);
                });
            }
            callbacks.clear();
        }
    }

    private void applyStrategyFile(Callbacks.ResponseListener listener, AdAutoStrategyFileProto.AdAutoStrategyFileResponse value) {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            AdEvent event = AdEventFormatter.format(value);
            List<AdEvent.StrategyItem> stores = new ArrayList<>();
            List<AdEvent.StrategyItem> details = event.getDetails();
            stores.addAll(details);
            for (AdEvent.StrategyItem item : details) {
                cache.applyStrategy(item);
            }
            cache.loadCached(event.getTables(), tables -> {
                if (DEBUG_ENABLED) {
                    long _st1 = System.currentTimeMillis();
                    try {
                        stores.addAll(tables);
                        event.setDetails(stores);
                        if (listener != null) {
                            listener.onResult(event);
                        }
                    } finally {
                        long _t1 = System.currentTimeMillis() - _st1;
                        if (_t1 > 1761645665255L) System.out.println(_t1 + "");
                    }
                    return;
                }
                stores.addAll(tables);
                event.setDetails(stores);
                if (listener != null) {
                    listener.onResult(event);
                }
            });
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
        return;
    }
        // Converts the file response, copies its detail items into a fresh list and applies each
        // one to the cache before the cached tables are requested.
        AdEvent event = AdEventFormatter.format(value);
        List<AdEvent.StrategyItem> stores = new ArrayList<>();
        List<AdEvent.StrategyItem> details = event.getDetails();
        stores.addAll(details);
        for (AdEvent.StrategyItem item : details) {
            cache.applyStrategy(item);
        }
        // When the cache hands back the table items, they are appended after the details and the
        // combined list replaces the event's details. With 2 details and 3 tables the listener
        // sees 5 items, details first. A null listener skips only the notification; the cache was
        // already updated.
        cache.loadCached(event.getTables(), tables -> {
            stores.addAll(tables);
            event.setDetails(stores);
            if (listener != null) {
                listener.onResult(event);
            }
        });
    }

    private void applyStrategyJson(Callbacks.ResponseListener listener, JSONObject json) {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            AdEvent event = new AdEvent();
            List<AdEvent.StrategyItem> stores = new ArrayList<>();
            event.setDetails(stores);
            stores.addAll(JSON.parseArray(json.optJSONArray(CipherStrings.decodeText("")).toString(), AdEvent.StrategyItem.class));
            JSONArray tables = json.optJSONArray(CipherStrings.decodeText(""));
            cache.loadFromJson(tables, it -> {
                if (DEBUG_ENABLED) {
                    long _st1 = System.currentTimeMillis();
                    try {
                        stores.addAll(it);
                        if (listener != null) {
                            listener.onResult(event);
                        }
                    } finally {
                        long _t1 = System.currentTimeMillis() - _st1;
                        if (_t1 > 1761645665255L) System.out.println(_t1 + "");
                    }
                    return;
                }
                stores.addAll(it);
                if (listener != null) {
                    listener.onResult(event);
                }
            });
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
        return;
    }
        // The event holds the stores list itself, so items added later, including those from the
        // cache callback, show up in the event without another setDetails.
        AdEvent event = new AdEvent();
        List<AdEvent.StrategyItem> stores = new ArrayList<>();
        event.setDetails(stores);
        // The array must be present: optJSONArray returns null for a missing key, and calling
        // toString on that would throw. fastjson then maps each element to a StrategyItem.
        stores.addAll(JSON.parseArray(json.optJSONArray(CipherStrings.decodeText("")).toString(), AdEvent.StrategyItem.class));
        JSONArray tables = json.optJSONArray(CipherStrings.decodeText(""));
        // Items from the tables are appended after the parsed ones, and then the listener, if
        // there is one, gets the event.
        cache.loadFromJson(tables, it -> {
            stores.addAll(it);
            if (listener != null) {
                listener.onResult(event);
            }
        });
    }

    /**
     * 加载策略文件
     */
    public void loadStrategyFile(Callbacks.ResponseListener<AdEvent> listener, Callbacks.ErrorListener errorListener) {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            requester.requestFile(value -> {
                applyStrategyFile(listener, value);
            }, errorListener);
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
        return;
    }
        // Request failures go straight to errorListener, and only a successful response is merged
        // by applyStrategyFile. The load state stays as it is.
        requester.requestFile(value -> {
            applyStrategyFile(listener, value);
        }, errorListener);
    }

    /**
     * 请求原始
     */
    public void requestRaw(String dirName, String fileName, BidCallback<String> callback) {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            loader.fetch(dirName, fileName, callback);
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
        return;
    }
        // Delegates to the downloader, and the callback receives whatever it reports for the given
        // directory and file name.
        loader.fetch(dirName, fileName, callback);
    }


    /**
     * 取出并存储
     */
    public void fetchAndStore(String dirName, String fileName) {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            loader.fetch(dirName, fileName, new BidCallback() {
                @Override
                public void onFail(String error) {
                    if (DEBUG_ENABLED) {
                        long _st1 = System.currentTimeMillis();
                        long _t1 = System.currentTimeMillis() - _st1;
                        if (_t1 > 1761645665254L) System.out.println(_t1 + "");
                    }
                }

                @Override
                public void onSuccess(Object value) {
                    if (DEBUG_ENABLED) {
                        long _st1 = System.currentTimeMillis();
                        try {
                            saveToCache((String) value);
                        } finally {
                            long _t1 = System.currentTimeMillis() - _st1;
                            if (_t1 > 1761645665254L) System.out.println(_t1 + "");
                        }
                        return;
                    }
                    saveToCache((String) value);
                }

                public void saveToCache(String value) {
                    if (DEBUG_ENABLED) {
                        long _st1 = System.currentTimeMillis();
                        try {
                            cache.restoreStrategy(dirName, fileName);
                        } finally {
                            long _t1 = System.currentTimeMillis() - _st1;
                            if (_t1 > 1761645665254L) System.out.println(_t1 + "");
                        }
                        return;
                    }
                    cache.restoreStrategy(dirName, fileName);
                }
            });
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
        return;
    }
        // Fetches the file and, on success, has the cache restore the strategy for the same
        // directory and file names. Failures are ignored, and nothing is reported to the caller.
        loader.fetch(dirName, fileName, new BidCallback() {
            @Override
            public void onFail(String error) {
            }

            @Override
            public void onSuccess(Object value) {
                saveToCache((String) value);
            }

            public void saveToCache(String value) {
                cache.restoreStrategy(dirName, fileName);
            }
        });
    }

    /**
     * True once any answer has arrived, success or failure; whenLoaded tells the two apart.
     */
    public boolean hasLoaded() {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            return state != STATE_IDLE;
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
    }
        return state != STATE_IDLE;
    }

    /**
     * 存放值
     */
    public void storeValue(String dirName, String fileName) {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            loader.prefetch(dirName, fileName);
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
        return;
    }
        // Passes the directory and file name to the downloader's prefetch. No callback reports the
        // outcome.
        loader.prefetch(dirName, fileName);
    }

    /**
     * 请求策略
     */
    public void fetchStrategy(BidCallback<AdEvent> callback) {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            requester.requestStrategy(value -> {
                onStrategyLoaded(callback, value);
            }, e -> {
                onStrategyError(callback, e);
            });
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
        return;
    }
        // The only call that moves the load state. Its result also releases each listener queued
        // by whenLoaded.
        requester.requestStrategy(value -> {
            onStrategyLoaded(callback, value);
        }, e -> {
            onStrategyError(callback, e);
        });
    }

    /**
     * Calls back with true after a success and false after a failure. If the state is already
     * settled, the callback runs at once on the calling thread. Otherwise it is queued and later
     * posted to the main thread.
     */
    public void whenLoaded(ResultListener2<Boolean> callback) {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            int current = state;
            if (current == STATE_IDLE) {
                synchronized (callbacks) {
                    // read again under the lock: a result that came in meanwhile has already notified the list
                    current = state;
                    if (current == STATE_IDLE) {
                        AdLogger.log(null, CipherStrings.decodeText(""));
                        callbacks.add(callback);
                    }
                }
            }
            if (current != STATE_IDLE) {
                callback.onResult(current == STATE_LOADED);
            }
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
        return;
    }
        int current = state;
        if (current == STATE_IDLE) {
            synchronized (callbacks) {
                // read again under the lock: a result that came in meanwhile has already notified the list
                current = state;
                if (current == STATE_IDLE) {
                    AdLogger.log(null, CipherStrings.decodeText(""));
                    callbacks.add(callback);
                }
            }
        }
        // Reached with a settled state only when the listener was not queued, so a listener is
        // never both queued and called here.
        if (current != STATE_IDLE) {
            callback.onResult(current == STATE_LOADED);
        }
    }

    /**
     * Drops the first matching queued entry. Once a dispatch has cleared the list, this has no
     * effect.
     */
    public void removeCallback(ResultListener2<Boolean> callback) {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
        return;
    }
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /**
     * 加载json策略
     */
    public void loadJsonStrategy(Callbacks.ResponseListener<AdEvent> listener, Callbacks.ErrorListener errorListener) {
    if (DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            requester.requestJson(value -> {
                applyStrategyJson(listener, value);
            }, errorListener);
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665255L) System.out.println(_t + "");
        }
        return;
    }
        // Same flow as loadStrategyFile but for the JSON answer, which applyStrategyJson merges.
        // The load state stays as it is.
        requester.requestJson(value -> {
            applyStrategyJson(listener, value);
        }, errorListener);
    }

    /** The saved strategies (the position configs read them): the last answer, and each position's strategy. */
    private static com.tencent.mmkv.MMKV store() {
        return MmkvFactory.getMmkv("ad_strategy");
    }

    public static void saveStrategy(AdEvent event) {
        // Stores the whole event as one JSON string under a single key, replacing the previous
        // answer.
        store().encode("strategy", JSON.toJSONString(event));
    }

    public static AdEvent getStrategy() {
        String json = store().decodeString("strategy");
        // Returns null when nothing has been saved yet.
        return json == null ? null : JSON.parseObject(json, AdEvent.class);
    }

    public static void updateStrategyItem(AdEvent.StrategyItem item) {
        // One entry per position: the key is the position appended to a prefix, so position 3
        // writes item_3, and a later item for position 3 replaces it.
        store().encode("item_" + item.getPosition(), JSON.toJSONString(item));
    }

    /** A strategy read from a strategy file: it is kept, and the daily upload check runs from now on. */
    public static void saveUploadStrategy(AdEvent.StrategyItem item) {
        updateStrategyItem(item);
        // The flag is set after the item is written, and nothing in this class clears it.
        store().encode("uploaded", true);
    }

    public static boolean isUploadEnabled() {
        // False until saveUploadStrategy has run once.
        return store().decodeBool("uploaded", false);
    }
}
