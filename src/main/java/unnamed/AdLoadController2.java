/*
 * Drives the loading and showing of ads for one ad position. A bitmask kept in retryCount records
 * the load mode. Mode setters such as reset, startLoad, setFgConfig, setBgConfig,
 * applyHighEcpmItem and attachLoader clear the mask, set their bits and call requestAd2, which
 * feeds a high-eCPM item or a bottom item into PositionConfigCallback, or else posts
 * loadAdWithBean with the cached position config. PositionConfigCallback.onPositionConfig reuses a
 * pooled or cached loader when the mode allows; otherwise it calls requestAd(posId, bean,
 * runnable) so that AdLoaderFactory builds a new load chain. Per-slot state lives in TaskRecords
 * that getSlotState creates lazily, and load events go through the AdCallbackHub built in
 * attachCallback to the caller's callback and listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/**
 * Helper that loads and shows ads for a single position.
 * 广告请求控制器，负责管理单个广告位的加载流程。
 * 广告位加载控制器。
 * 管理广告加载生命周期的控制器，协调 AdLoadChain、缓存与事件回调。
 * 描述 ：单个广告位的广告加载与展示控制。
 * 广告加载控制器。
 */
public class AdLoadController2 implements AdStatusListener {
    @Deprecated
    public static final String TAG = CipherStrings.decodeText("");

    /**
     * Static, so it is shared by every controller in the process; changing it affects all
     * instances at once.
     */
    public static long timeoutMillis = 5000L;

    /**
     * Bit values for the load-mode mask kept in retryCount, which hasFlag tests. hasFlag2 and
     * hasFlag64 read FLAG_BIDDING and FLAG_CACHED by name, while most other checks pass the same
     * powers of two as literals (2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048).
     */
    private static final int FLAG_BIDDING = 0x0002;
    private static final int FLAG_PRELOAD = 0x0008;
    private static final int FLAG_CACHE_HIT = 0x0010;
    private static final int FLAG_FAILED = 0x0020;
    private static final int FLAG_CACHED = 0x0040;
    private static final int FLAG_BIT_7 = 0x0080;
    private static final int FLAG_CONFIG_CACHE = 0x0200;
    private static final int FLAG_LOG_DETAIL = 0x0100;
    private static final int FLAG_HIGH_ECPM = 0x0800;
    private static final int FLAG_BANNER = 0x0400;

    /**
     * reset() passes STATE_IDLE to addLoadFlag, so it acts as bit 1 of the mode mask, the same bit
     * that isFlag1Set tests.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_FAILED = 4;

    /**
     * One instance shared by all controllers. updateSharedState and addAction write to it, and
     * getEventTracker hands it to AdLoadStats for snapshots and reports.
     */
    private static final DefaultHelper sharedHelper = new DefaultHelper();

    /**
     * The request given at construction. requestAd(posId, ...) passes it to the loader factory as
     * the listener, and cloneController reuses it for the copy.
     */
    private AdRequest3 adRequest;

    /**
     * Set by loadAdWithBean and onPositionConfig. getAdProvider builds its provider from this
     * value on its first call, so the value present at that moment fixes the provider for the life
     * of the controller.
     */
    public String adPosName;

    /**
     * Filled from the position config during loading. getPositionKey2 prefers vAdPosId over
     * positionId2 whenever it is non-empty.
     */
    private String vAdPosId;
    private int adPositionType;
    private String adPositionTypeLabel;

    /**
     * Set to null by finishRequest. After that, getContext returns null and cloneController falls
     * back to the application context.
     */
    private Context appContext;
    /**
     * Replaced by showOnMainThread only when a non-null container is passed; finishRequest sets it
     * to null.
     */
    private AdContainer adConfig;

    /**
     * The placement id when AdConfigManager knows the placement, otherwise null. slotKey and the
     * traceId of load requests copy it.
     */
    private final String positionId;

    /**
     * The resolved position id: the mapped id for a known placement, else the raw placement id. It
     * keys config lookups, the log tag and the position controller.
     */
    private final String positionId2;

    public volatile boolean preloadEnabled;

    /**
     * While true, requestAd(posId, ...) suppresses the not-ready warning and toast. It is set back
     * to false before the old chain is destroyed.
     */
    private boolean adShowing;
    private String adPlacementName;

    /**
     * Set by setFgConfig. getBiddingPrice reads its weight, and a null value means no bid price
     * applies.
     */
    private ValueBean biddingInfo;

    /**
     * Built by loadAd when no cached config exists. PositionLoadCallback.onFail forwards failures
     * to it.
     */
    private AdLoadCallback adListener;

    private StringBuilder logBuilder;

    /**
     * A copy-on-write list, so addListener can add entries while the hub iterates over them in
     * callbacks.
     */
    private List<AdCallback> listeners = new CopyOnWriteArrayList<>();
    private String logTag;
    /**
     * Set by attachLoader. It is applied only in the bit-8 branch of loadAdWithBean.
     */
    private AdLoader currentLoader;

    /**
     * Set true by finishRequest and never cleared here. isLoading returns it, and entry points
     * such as loadAd, showAd and the callbacks stop once it is true.
     */
    private final AtomicBoolean callbackInvoked = new AtomicBoolean();
    /**
     * Despite its name, this is the load-mode bitmask. resetRetry sets it to 0, addLoadFlag ORs
     * bits in, and loadAd does nothing while it is 0.
     */
    private int retryCount = 0;

    /**
     * Per-slot TaskRecords keyed by slot or placement name. getSlotState is the only place that
     * inserts into it.
     */
    private final Map<String, TaskRecord> adCache = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper. scheduleReload posts its delayed reload here, and releaseState
     * removes every pending message.
     */
    private final Handler mainHandler;
    private boolean cancelled = false;
    /**
     * When it belongs to the slot being shown and has a higher eCPM than the chain's loader,
     * requestAd(String) reports it instead of the chain's loader.
     */
    private AdLoader cachedLoader = null;
    /**
     * When true, handleAdLoadResult also dispatches a priority-500 label.
     */
    private final AtomicBoolean destroyedFlag;
    private boolean enabled;
    /**
     * Set by applyHighEcpmItem. requestAd() feeds it to PositionConfigCallback, and
     * getBidLimitEcpm reads its bid limit.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    /**
     * Set to true by startLoader, both on this controller and on the loader's owner controller;
     * isSkipped returns it.
     */
    private boolean finished;

    private long lastLoadTime;
    private long requestTime;
    private long lastUpdateTime;
    private long lastRequestTime;
    /**
     * Set by setBgConfig. showAd() reads its item in bottom-item mode (bit 1024).
     */
    private BottomAdHolder bgConfig;
    /**
     * Created by attachCallback during construction even for a null callback, so every instance
     * has one. It wraps the caller's callback plus listeners.
     */
    private AdCallbackHub adListener2;

    /**
     * The head load chain; parent chains hang off it through getParentChain. startLoader replaces
     * it, and requestAd(posId, ...) destroys the old one before building a new one.
     */
    private AdLoadChain adSource;

    /**
     * Created once per controller for positionId2. displayController refers to the same object.
     */
    private final AdPositionController adRequestDispatcher;

    /**
     * Created lazily by getAdProvider and then reused.
     */
    private AdLoaderRegistry adProvider;

    @Deprecated
    public static final String payload = CipherStrings.decodeText("");
    /**
     * Uptime when loadAdWithBean started. requestAd(posId, ...) subtracts it from the current
     * uptime to get the timeout it passes on.
     */
    private long requestTime2;

    /**
     * getShowListenerInstance returns it, and loadAdWithBean passes its key, or null, to
     * finishWithResult.
     */
    private AdContainer showListener2;
    private static final int CACHE_CAPACITY = 128;

    private static final DefaultHelper sLogger = new DefaultHelper();
    private static final int SMALL_CACHE_CAPACITY = 32;

    @Deprecated
    public static final String DEPRECATED_VALUE = CipherStrings.decodeText("");

    /**
     * Key under which onAdLoaded pools a still-unused loaded ad.
     */
    public String adPositionId;

    // ==================== 公开字段 ====================
    /** 在特定失败原因下置为 true */
    public volatile boolean cancelled2;

    /**
     * The same controller object as adRequestDispatcher, assigned in the constructor.
     */
    private final AdPositionController displayController;

    /**
     * releaseState switches it from true to false.
     */
    private final AtomicBoolean resumedFlag;

    /**
     * Equal to positionId. onPositionConfig skips the cache lookup when it is empty or null.
     */
    private final String slotKey;

    private boolean hasLoadedOnce;

    /**
     * Start time passed to applyHighEcpmItem. In bit-64 mode, failure and config reports use it as
     * the duration.
     */
    private long loadStartTime;

    private long cacheTimeMillis;

    /**
     * Set by releaseState and setReleased.
     */
    private boolean released;

    /** 当前会话 */
    private AdLoadChain currentSession;

    private AdStateHolder stateHolder;

    private String adTag;

    private AdLoader adLoader;

    /**
     * Guards against a second overlapping request in loadAdWithBean. finishLoad,
     * setLoading(false), clearLoading and scheduleReload clear it.
     */
    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    /**
     * Set by setSessionTag; scheduleReload stores its placement name here, and getRequestId
     * returns it.
     */
    private String sessionTag;

    private final Map<String, TaskRecord> cacheByKey = new ConcurrentHashMap<>();

    /**
     * Set by applyLoader. applyBeanToLoader binds it to currentSession.
     */
    private AdLoader pendingLoader = null;

    private long timestamp;

    private boolean pending;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;

    private boolean closed;

    /**
     * Set by setFgConfig, which is the only code that sets bit 4. That means loadSession is
     * non-null whenever requestAd(String) reads it in bit-4 mode.
     */
    private ValueBean loadSession;
    private boolean active;
    private ChainAdShowHelper loadStrategy;
    /**
     * Equal to positionId2. isBidAcceptable, pickBestLoader and getSlotState use it for config
     * lookups and for the load policy.
     */
    private final String adId;
    private static final int FLAG_EXPIRED = 32;
    @Deprecated
    public static final String EMPTY_TEXT = CipherStrings.decodeText("");
    private static final int FLAG_BIT_0 = 1;
    private static final int FLAG_BIT_1 = 2;
    private static final int FLAG_BIT_2 = 4;
    private static final int FLAG_BIT_11 = 2048;

    @Deprecated
    public static final String LEGACY_VALUE = CipherStrings.decodeText("");

    private static final EventTracker EVENT_TRACKER = new EventTracker();

    @Deprecated
    public static final String LEGACY_KEY = CipherStrings.decodeText("");

    public static long defaultDelayMillis = 5000L;

    /**
     * Delegates with no container and no callback.
     */
    public AdLoadController2(Context context, @NonNull AdRequest3 request) {
        this(context, request, null, null);
    }

    /**
     * Delegates with the given container and no callback.
     */
    public AdLoadController2(Context mContext, @NonNull AdRequest3 request, AdContainer adPage) {
        this(mContext, request, adPage, null);
    }

    /**
     * Example: a placement "p" known to AdConfigManager gives positionId "p" and positionId2 =
     * getPositionId("p"); an unknown "p" gives positionId null and positionId2 "p". That choice
     * feeds slotKey, adId and the log tag.
     */
    public AdLoadController2(Context mContext, @NonNull AdRequest3 request, AdContainer adPage, AdCallback adListener) {
        appContext = mContext;
        // Handler on the main looper, used for delayed reloads no matter which thread builds the
        // controller.
        mainHandler = new Handler(Looper.getMainLooper());
        if (AdConfigManager.getInstance().containsPlacement(request.getPlacementId())) {
            positionId = request.getPlacementId();
            positionId2 = AdConfigManager.getInstance().getPositionId(positionId);
        } else {
            positionId = null;
            positionId2 = request.getPlacementId();
        }
        adConfig = adPage;
        // attachCallback always builds a hub, even when adListener is null, so adListener2 is set
        // from here on.
        setCallback(adListener);
        this.adRequest = request;
        this.logTag = CipherStrings.decodeText("") + positionId2;
        this.destroyedFlag = new AtomicBoolean(false);
        // Keyed by the resolved id. displayController is set to the same object on the next line.
        this.adRequestDispatcher = new AdPositionController(positionId2);
        this.displayController = adRequestDispatcher;
        this.slotKey = positionId;
        this.adId = positionId2;
        this.resumedFlag = new AtomicBoolean(false);
        this.cancelled2 = false;
    }

    /**
     * Static entry point that forwards to fetchAd. The elapsed-time check around the call prints
     * only past a fixed threshold and never changes the result; the same pattern wraps most
     * methods in this class.
     */
    public static void fetchAdTimed(AdLoadController2 controller, Activity activity, int positionType, PositionConfigBean configBean) {
        long startTime = System.currentTimeMillis();
        controller.fetchAd(activity, positionType, configBean);
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
    }

    /**
     * Static accessor for the log tag; the anonymous hub and the nested callbacks use it.
     */
    public static String getLogTag(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        String result = controller.logTag;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
        return result;
    }

    /**
     * Writes the position type and returns the value passed in.
     */
    public static int setAdPositionType(AdLoadController2 controller, int positionType) {
        long startTime = System.currentTimeMillis();
        controller.adPositionType = positionType;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
        return positionType;
    }

    /**
     * A null loader is a no-op. Otherwise loading is stopped before the loader is destroyed.
     */
    private void releaseLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long durationNs = System.currentTimeMillis() - startTime;
            if (durationNs > 1761645665895L) {
                System.out.println(durationNs + "");
            }
            return;
        }
        loader.stopLoading();
        loader.destroy();
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665895L) {
            System.out.println(durationNs + "");
        }
    }

    public static String getVAdPosId(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        String result = controller.vAdPosId;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
        return result;
    }

    /**
     * Used by requestAd2 in bottom-item mode (bit 1024); showAd() then runs on the main thread.
     */
    private void showAdOnMainThread() {
        long startTime = System.currentTimeMillis();
        MainThreadExecutor.runOnMainThread(() -> showAd());
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665893L) {
            System.out.println(durationNs + "");
        }
    }

    /**
     * Writes the type label and returns the value passed in.
     */
    public static String setAdPositionTypeLabel(AdLoadController2 controller, String label) {
        long startTime = System.currentTimeMillis();
        controller.adPositionTypeLabel = label;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
        return label;
    }

    public static void applyLoaderTimed(AdLoadController2 controller, PositionConfigBean configBean, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        controller.applyLoader(configBean, loader);
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
    }

    /**
     * Builds a fresh controller for the same request, with a copy of the container when one
     * exists. No callback is passed, so the copy gets its own hub around a null callback. If the
     * original has already run finishRequest, the application context from AppConfig is used
     * instead.
     */
    public static AdLoadController2 cloneController(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        Context ctx = controller.appContext;
        if (ctx == null) {
            ctx = AppConfig.getAppContext();
        }
        AdContainer clonedConfig = controller.adConfig != null
                ? controller.adConfig.copy()
                : null;
        AdLoadController2 result = new AdLoadController2(ctx, controller.adRequest, clonedConfig);
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665891L) {
            System.out.println(durationNs + "");
        }
        return result;
    }

    /**
     * Returns the AdLoadCallback that loadAd built; it is null until loadAd runs without a cached
     * config.
     */
    public static AdLoadCallback getAdListener(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        AdLoadCallback result = controller.adListener;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
        return result;
    }

    public static AdPositionController getAdRequestDispatcher(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        AdPositionController result = controller.adRequestDispatcher;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
        return result;
    }

    /**
     * Posts to MainThreadExecutor a task that first makes the given chain the current session and
     * then runs the task.
     */
    private void postChainTask(Runnable task, AdLoadChain callback) {
        long startTime = System.currentTimeMillis();
        MainThreadExecutor.execute(() -> runChainTask(callback, task), false);
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
    }

    public static void startLoaderTimed(AdLoadController2 controller, PositionConfigBean configBean, AdLoader loader, String message) {
        long startTime = System.currentTimeMillis();
        controller.startLoader(configBean, loader, message);
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
    }

    /**
     * Zeroes the whole mode mask. Mode setters call it first so that bits from an earlier mode do
     * not combine with the new one.
     */
    private void resetRetry() {
        long startTime = System.currentTimeMillis();
        retryCount = 0;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665891L) {
            System.out.println(durationNs + "");
        }
    }

    /**
     * Writes to the helper shared by all controllers, not to per-instance state.
     */
    public static void updateSharedState(String key, boolean value) {
        long startTime = System.currentTimeMillis();
        sharedHelper.setFlag(key, value);
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
    }

    public static long getLastUpdateTime(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        long result = controller.lastUpdateTime;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
        return result;
    }

    /**
     * The high-eCPM path (bit 64), reached through retryLoad. It makes a new session id, stamps
     * that slot with requestTime, and sends highEcpmItem to a PositionConfigCallback as a config
     * on success or as failure -1 with the item's message. Without an item, the hub reports a
     * failure.
     */
    private void requestAd() {
        long startTime = System.currentTimeMillis();
        logMessage(CipherStrings.decodeText("") + positionId2);
        if (highEcpmItem != null) {
            String sessionId = AdEventDispatcher.newSessionId();
            getSlotState(sessionId).setStartTime(requestTime);
            // A failed item still goes through onFail, so the failure is logged and reported like
            // any other config failure.
            if (highEcpmItem.isSuccess()) {
                new PositionConfigCallback(this, sessionId).onPositionConfig(highEcpmItem);
            } else {
                new PositionConfigCallback(this, sessionId).onFail(-1,
                        highEcpmItem.errorMsg);
            }
        } else if (adListener2 != null) {
            adListener2.onAdFailed(CipherStrings.decodeText(""));
        }
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
    }

    public static void clearLoadingTimed(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        controller.clearLoading();
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
    }

    /**
     * The default path of requestAd2. It reads the cached config, which may be null, makes a
     * session id and posts loadAdWithBean to the main thread. A null config reaches
     * loadAdWithBean, which then asks PositionConfigManager for one.
     */
    private void prepareAd() {
        long startTime = System.currentTimeMillis();
        PositionConfigBean config = PositionConfigCache.getPositionConfig(positionId2);
        String sessionId = AdEventDispatcher.newSessionId();
        MainThreadExecutor.runOnMainThread(() -> requestAdWithBean(config, sessionId));
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
    }

    public static boolean isEnabled(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        boolean result = controller.enabled;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
        return result;
    }

    /**
     * True only when every bit of flag is set. Example: with retryCount 130 (128|2), hasFlag(2),
     * hasFlag(128) and hasFlag(130) are true, and hasFlag(4) is false.
     */
    private boolean hasFlag(int flag) {
        long startTime = System.currentTimeMillis();
        boolean result = (retryCount & flag) == flag;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665891L) {
            System.out.println(durationNs + "");
        }
        return result;
    }

    /**
     * Finishes the controller. It sets callbackInvoked, which makes isLoading true, tells the hub
     * the ad was destroyed, and destroys the resolved loader only when AdCacheManager holds this
     * controller and the loader asks to be released. Finally it drops context and container.
     * runAsync posts it to the main thread.
     */
    private void finishRequest() {
        long startTime = System.currentTimeMillis();
        AdLogger.debug(logTag, this + CipherStrings.decodeText(""));
        // Set before the callbacks run, so any code they trigger already sees the controller as
        // finished.
        callbackInvoked.set(true);
        if (adListener2 != null) {
            adListener2.onAdDestroyed(null);
        }
        AdLoader loader = resolveLoader();
        // When AdCacheManager does not hold this controller, the loader is only logged and left
        // alive.
        if (loader != null) {
            if (!AdCacheManager.getInstance().contains(this)) {
                AdLogger.log(logTag,
                        this + CipherStrings.decodeText(""),
                        2);
            } else {
                if (loader.shouldRelease()) {
                    AdLogger.log(logTag,
                            this + CipherStrings.decodeText("") + loader, 2);
                    releaseLoader(loader);
                }
            }
        }
        // From here on, getContext returns null and cloneController falls back to the application
        // context.
        appContext = null;
        adConfig = null;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
    }

    /**
     * The bottom-item path (bit 1024). It mirrors requestAd(), but uses bgConfig's item and stamps
     * the slot with the current uptime. A missing holder or item becomes a hub failure.
     */
    private void showAd() {
        long startTime = System.currentTimeMillis();
        logMessage(CipherStrings.decodeText("") + positionId2);
        if (bgConfig == null || bgConfig.getItem() == null) {
            if (adListener2 != null) {
                adListener2.onAdFailed(CipherStrings.decodeText(""));
            }
        } else {
            String sessionId = AdEventDispatcher.newSessionId();
            getSlotState(sessionId).setStartTime(SystemClock.uptimeMillis());
            if (bgConfig.getItem().isSuccess()) {
                new PositionConfigCallback(this, sessionId).onPositionConfig(bgConfig.getItem());
            } else {
                new PositionConfigCallback(this, sessionId).onFail(-1,
                        bgConfig.getItem().errorMsg);
            }
        }
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
    }

    /**
     * Chosen by requestAd2 for bit 64; requestAd() then runs on the main thread.
     */
    private void retryLoad() {
        long startTime = System.currentTimeMillis();
        MainThreadExecutor.runOnMainThread(() -> requestAd());
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665893L) {
            System.out.println(durationNs + "");
        }
    }

    /**
     * Builds an ArchiveRecord from the container and from the position config, using the argument
     * or else the cached config, and reports it with code 701. Fields stay unset when the
     * container or config is null, and adType is stored as a text label.
     */
    private void reportAdRequest(PositionConfigBean configBean, int adType) {
        long startTime = System.currentTimeMillis();
        ArchiveRecord archive = new ArchiveRecord();
        if (adConfig != null) {
            archive.setSourceId(adConfig.getId());
            archive.setPositionId(positionId2);
            archive.setContainerId(adConfig.getId());
            archive.setPayload(adConfig.getPayload());
        }
        PositionConfigBean config = configBean;
        // Falls back to the cached config for positionId2 when none is passed.
        if (config == null) {
            config = PositionConfigCache.getPositionConfig(positionId2);
        }
        if (config != null) {
            archive.setCpAdPosId(config.getCpAdPosId());
            archive.setVAdPosId(config.getVAdPosId());
            archive.setVadPosName(config.getVadPosName());
            archive.setAdPosName(config.getAdPosName());
            archive.setAdPositionType(config.getAdPositionType());
            archive.setAdPositionTypeName(config.getAdPositionTypeName());
            archive.setMessage(CipherStrings.decodeText(""));
            archive.setLabel(String.valueOf(adType));
            archive.setNote(CipherStrings.decodeText(""));
            archive.setCode(config.getStgId());
            archive.setSessionId(config.getStgName());
            archive.setMode(config.getCrowdId());
            archive.setKey(config.getModuleId());
            archive.setTag2(config.getModuleName());
            archive.setLimit(config.getEcpmLimit());
            archive.setPlacementName(adPlacementName);
        }
        AdEventDispatcher.reportFull(archive, getInfoBean(), 701,
                CipherStrings.decodeText(""));
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665895L) {
            System.out.println(durationNs + "");
        }
    }

    /**
     * Main load entry. Bit 1 tries preload, the running chain, then a pooled loader. Bit 8 applies
     * currentLoader. Bit 128 tries the pools including cached ads. All other cases, and bit-1
     * cases that find nothing, ask PositionConfigManager for the config, with a
     * PositionConfigCallback attached.
     */
    private void loadAdWithBean(@Nullable PositionConfigBean positionConfig, String placementName) {
        long startTime = System.currentTimeMillis();

        // Later subtracted by requestAd(posId, ...) to get the timeout handed to the loader
        // factory.
        requestTime2 = SystemClock.uptimeMillis();
        // A null config is treated as strategy type 0.
        int adPosType = positionConfig != null ? positionConfig.getBidStrategyType() : 0;
        Logger.log(logTag, CipherStrings.decodeText("") + getPositionKey() + CipherStrings.decodeText("") + AdRequestInfo.bidTypeName(adPosType),2);
        adPlacementName = placementName;

        // Bit 1 is set by reset(), through STATE_IDLE.
        if (isFlag1Set()) {
            ArchiveRecord adArchive = new ArchiveRecord();
            adArchive.setPositionId(positionId2);
            adArchive.setSlot(placementName);
            AdEventReporter.reportEvent(adArchive);

            // The ids are filled before the preload check so that adPosName and vAdPosId reflect
            // this config.
            if (positionConfig != null) {
                this.vAdPosId = positionConfig.getVAdPosId();
                this.adPositionType = positionConfig.getAdPositionType();
                this.adPositionTypeLabel = positionConfig.getAdPositionTypeName();

                adRequestDispatcher.fillPositionConfig(positionConfig, placementName);
                this.adPosName = getPositionKey2();

                if (!TextUtils.isEmpty(this.vAdPosId)) {
                    // When the preload scheduler takes the request, nothing else runs and
                    // loadingFlag is left untouched.
                    if (AdPreloadScheduler.getInstance().tryPreload(this.vAdPosId, this)) {
                        Logger.info(logTag, positionId2 + " " + this.vAdPosId + CipherStrings.decodeText(""));
                        long cost = System.currentTimeMillis() - startTime;
                        if (cost > 1761645665893L) {
                            System.out.println(cost + "");
                        }
                        return;
                    }

                    Logger.info(logTag, positionId2 + " " + this.vAdPosId + CipherStrings.decodeText(""));
                }
            }

            // 防止重复请求
            if (!loadingFlag.compareAndSet(false, true)) {
                // Reached when an earlier request left loadingFlag true; this call then does
                // nothing.
                Logger.warn(logTag, CipherStrings.decodeText(""));
                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1761645665893L) {
                    System.out.println(cost + "");
                }
                return;
            }

            // Only when some chain in the parent line still has a node that is not ready.
            if (!allChainItemsValid()) {
                AdLoader loader0 = resolveLoader();
                // A loader that is not ready, whose bid is not rejected and that AdItem does not
                // report ready is treated as still in flight. The hub then gets onAdLoaded and no
                // new load starts.
                if (loader0 != null && !loader0.isReady() && !isBidAcceptable(positionConfig, loader0) && !AdItem.checkReady(loader0)) {
                    Logger.warn(logTag, CipherStrings.decodeText(""));
                    AdCallbackHub listener = adListener2;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1761645665893L) {
                        System.out.println(cost + "");
                    }
                    return;
                }
            }

            // The show listener's key, or null, goes to the position controller before a loader is
            // chosen.
            String listenerKey = getShowListenerInstance() != null ? getShowListenerInstance().getKey() : null;
            adRequestDispatcher.finishWithResult(listenerKey);
            if (positionConfig != null) {
                this.vAdPosId = positionConfig.getVAdPosId();
                adPositionType = positionConfig.getAdPositionType();
                this.adPositionTypeLabel = positionConfig.getAdPositionTypeName();
                // findAdLoader ignores the config and searches the tracker, config and store pools
                // but not the cached factory pool.
                AdLoader loader = findAdLoader(positionConfig, false);
                // isBidAcceptable returning true means the bidding eCPM is below the limit, so
                // that loader is skipped.
                if (loader != null && !isBidAcceptable(positionConfig, loader)) {
                    startLoader(positionConfig, loader, placementName);
                    // For non-bidding strategies, the config is still requested, without a
                    // callback, after starting from the pooled loader.
                    if (!AdRequestInfo.isBiddingStrategy(adPosType)) {
                        AdReportBuilder info = AdReportBuilder.newBuilder().setPositionId(this.positionId).setPositionId2(positionId2).setPositionType(adPositionType).setTag(placementName).setBiddingPrice(getBiddingPrice()).setLoadCount(getLoadCount()).setBidStrategy(adPosType).build();
                        PositionConfigManager.getInstance(appContext).loadAd(info);
                    }
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1761645665893L) {
                        System.out.println(cost + "");
                    }
                    return;
                }
            }
        }

        // Bit 8 (attachLoader) returns here even when currentLoader is null; it never falls
        // through to a config request.
        if (isEightFlagSet() && positionConfig != null) {
            this.vAdPosId = positionConfig.getVAdPosId();
            this.adPositionType = positionConfig.getAdPositionType();
            this.adPositionTypeLabel = positionConfig.getAdPositionTypeName();
            this.adPosName = getPositionKey2();
            AdLoader loader = currentLoader;
            if (loader != null) {
                applyLoadedBean(positionConfig, loader);
                Logger.info(logTag, positionId2 + " " + this.vAdPosId + CipherStrings.decodeText(""));
            }
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665893L) {
                System.out.println(cost + "");
            }
            return;
        }
        // Bit 128 comes from markLoadedFlags. When a loader is found, only the manual strategy is
        // applied and the hub reports a load, with no new chain built.
        if (isFlag128Set() && positionConfig != null) {
            vAdPosId = positionConfig.getVAdPosId();
            // true adds the cached factory pool to the search.
            final AdLoader loader2 = findAdLoader(positionConfig, true);
            if (loader2 != null && !isBidAcceptable(positionConfig, loader2)) {
                Logger.debug(logTag, positionId2 + " " + vAdPosId + CipherStrings.decodeText(""));
                adRequestDispatcher.applyManualStrategy(positionConfig);
                AdCallbackHub listener = adListener2;
                if (listener != null) {
                    listener.onAdLoaded();
                }
                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1761645665893L) {
                    System.out.println(cost + "");
                }

                return;
            }
        }
        // The fallback for all modes: the config request carries a PositionConfigCallback, which
        // continues in onPositionConfig.
        Logger.info(logTag, CipherStrings.decodeText("") + positionId2 + CipherStrings.decodeText(""));
        // The slot's start time is read later by onFail and by onPositionConfig for elapsed-time
        // reports.
        createResult(placementName).setStartTime(SystemClock.uptimeMillis());
        adPositionType = positionConfig != null ? positionConfig.getAdPositionType() : 0;
        // fromCache is true only when a container is present and reports itself valid.
        AdReportBuilder requestInfo = AdReportBuilder.newBuilder().setPositionId(positionId).setPositionId2(positionId2).setPositionType(adPositionType).setTag(placementName).setBiddingPrice(getBiddingPrice()).setLoadCount(getLoadCount()).setBidStrategy(adPosType).setCallback(new PositionConfigCallback(this, placementName)).setFromCache(adConfig != null && adConfig.isValid()).build();

        PositionConfigManager.getInstance(appContext).loadAd(requestInfo);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665893L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns positionId, which is null for placements AdConfigManager does not know;
     * getPositionId returns positionId2 instead.
     */
    public static String getPositionName(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        String adResultString = controller.positionId;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665896L) {
            System.out.println(cost + "");
        }
        return adResultString;
    }

    /**
     * Null after finishRequest.
     */
    public static Context getContext(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        Context context = controller.appContext;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665896L) {
            System.out.println(cost + "");
        }
        return context;
    }

    /**
     * 使用已有的加载器启动加载并更新状态。
     */
    private void startLoader(PositionConfigBean positionConfig, AdLoader loader, String placementName) {
        // The config and loader must be non-null, since both are dereferenced. The settings bundle
        // carries this controller, positionId2, the hub, context, container, strategy id, type and
        // placement. If the loader already belongs to another controller, that owner is marked
        // finished; in bit-4 or bit-64 owner mode the loader's archive may take this config's
        // module fields, otherwise it gets a note that depends on whether the config is a local
        // cache config.
        long startTime = System.currentTimeMillis();
        SettingsBundle mParameters = new SettingsBundle();
        mParameters.setPages(this);
        mParameters.setName(positionId2);
        mParameters.setError(adListener2);
        mParameters.setContext(appContext);
        mParameters.setRecord(adConfig);
        mParameters.setTitle(positionConfig.getStgId());
        mParameters.setSize(positionConfig.getAdPositionType());
        mParameters.setLabel(placementName);
        // Depth is 0 only when the loader's load state is 0, else 1.
        mParameters.setDepth(loader.getLoadState() == 0 ? 0 : 1);

        AdLoadController2 ownerController = loader.getOwnerController();
        if (ownerController != null) {
            // Marks the earlier owner as finished, as startLoader also does for this controller
            // below.
            ownerController.finished = true;
            if (ownerController != null && (ownerController.isFlag4Set() || ownerController.hasFlag64())) {
                // Only the bit-64 owner mode copies module and position fields onto the loader's
                // archive; bit 4 alone leaves it as is.
                if (ownerController != null && ownerController.hasFlag64()) {
                    loader.getArchive().setModuleId(positionConfig.getModuleId());
                    loader.getArchive().setTag2(positionConfig.getModuleName());
                    loader.getArchive().setAdPosName(positionConfig.getAdPosName());
                    loader.getArchive().setPositionType(positionConfig.getAdPositionType());
                    loader.getArchive().setPositionTypeName(positionConfig.getAdPositionTypeName());
                }
            } else {
                if (positionConfig.isLocalCacheConfig()) {
                    loader.getArchive().setNote(CipherStrings.decodeText(""));
                } else {
                    loader.getArchive().setNote(CipherStrings.decodeText(""));
                }
            }
        }
        // The new chain replaces adSource, so later calls to resolveLoader peek this chain.
        adSource = AdLoaderCreator.create(mParameters, loader);
        finished = true;
        appendLog(CipherStrings.decodeText("") + loader.getAdSource().getName());
        appendLog(CipherStrings.decodeText("") + loader.getLoadState());
        appendLog(CipherStrings.decodeText("") + loader.getEcpm());
        appendLog(CipherStrings.decodeText(""));
        appendLog(CipherStrings.decodeText("") + loader.getLoadTime());
        // The manual strategy is applied before the chain is released.
        adRequestDispatcher.applyManualStrategy(positionConfig);
        adSource.release();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665893L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Sets the category, then picks index2 by precedence: bit 4 → 3, bit 64 → 4; with bit 2 or 32,
     * bit 256 → 1, bit 512 or 2048 → 2, else 0; otherwise 0. Example: retryCount 514 (512|2) gives
     * 2, and 68 (64|4) gives 3 because bit 4 is checked first.
     */
    private void applyResultCode(ArchiveRecord mApArchive, AdConfigInfo info) {
        long startTime = System.currentTimeMillis();

        mApArchive.setCategory(info.getCategory());
        if (isFlag4Set()) {
            mApArchive.setIndex2(3);
        } else if (hasFlag64()) {
            mApArchive.setIndex2(4);
        } else if (hasFlag2() || hasFlag32()) {
            if (hasFlag256()) {
                mApArchive.setIndex2(1);
            } else if (hasFlag512()) {
                mApArchive.setIndex2(2);
            } else if (hasFlag2048()) {
                mApArchive.setIndex2(2);
            } else {
                mApArchive.setIndex2(0);
            }
        } else {
            mApArchive.setIndex2(0);
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665894L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Builds a new load chain for the slot. It returns without running the runnable when the
     * config has no ad config and no bid strategy.
     */
    private void requestAd(String posId, PositionConfigBean positionConfigBean, Runnable runnable) {
        long startTime = System.currentTimeMillis();

        // 判断是否有广告配置
        if (positionConfigBean.getAdConfig() == null && !positionConfigBean.isBidStrategy()) {
            long l = System.currentTimeMillis() - startTime;
            if (l > 1761645665892L) System.out.println(l + "");
            return;
        }

        // An existing chain is destroyed before the new load. When AppConfig.isEnabledByConfig()
        // is true, a resolved loader that is not ready and not showing first produces warnings and
        // a short toast.
        if (adSource != null) {
            if (AppConfig.isEnabledByConfig()) {
                AdLoader nthLoader = resolveLoader();
                if (nthLoader != null) {
                    boolean ready = nthLoader.isReady();
                    if (!ready) {
                        if (!adShowing) {
                            AdLogger.logWarn(logTag, CipherStrings.decodeText(""));
                            AdLogger.logWarn(logTag, CipherStrings.decodeText(""));
                            ToastUtils.showShort(CipherStrings.decodeText(""));
                        }

                    }
                }
            }

            adShowing = false;

            adSource.destroy();
        }

        // Time since loadAdWithBean started. Example: started at uptime 10000 and reached at 10350
        // gives a timeout of 350.
        long l = SystemClock.uptimeMillis() - this.requestTime2;

        // Extra checks are requested for bits 2, 4, 32, 64 or 1024.
        boolean needCheck = hasFlag2() || isFlag4Set() || hasFlag32() || hasFlag64() || isFlag1024Set();

        AdLoaderFactory.LoadRequest loadRequest = new AdLoaderFactory.LoadRequest();
        loadRequest.positionKey = posId;
        loadRequest.traceId = this.positionId;
        loadRequest.needsCheck = needCheck;
        loadRequest.context = this.appContext;
        loadRequest.slotConfig = this;
        loadRequest.positionConfig = positionConfigBean;
        loadRequest.listener = this.adRequest;
        loadRequest.timeout = l;

        // Path: runLoadRequest → requestLoad → AdLoaderFactory.loadAll → invokeWithChain →
        // runWithChain, which stores the returned chain in currentSession and then runs the
        // runnable.
        Runnable loadTask = () -> runLoadRequest(loadRequest, runnable);

        // Off the calling thread when the core switch is on; otherwise synchronous.
        if (AppConfig.getAppConfig().isCoreEnabled()) {
            TaskRunner.execute(loadTask);
        } else {
            loadTask.run();
        }

        long endTime = System.currentTimeMillis();
        long l1 = endTime - startTime;
        if (l1 > 1761645665892L) System.out.println(l1 + "");
    }

    /**
     * Records in the shared helper; it touches no instance state.
     */
    public static void addAction(String positionId, int eventCode) {
        long startTime = System.currentTimeMillis();
        sharedHelper.recordEvent(positionId, eventCode);
        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665896L) System.out.println(l + "");
    }

    /**
     * Runs on the main thread. processEvent sends the label through the hub when one exists, and
     * that path and the direct path both end in notifyDisplay.
     */
    private void dispatchEvent(PriorityLabel eventGroup) {
        long startTime = System.currentTimeMillis();

        Runnable action = () -> processEvent(eventGroup);
        MainThreadExecutor.runOnMain(action);

        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665892L) System.out.println(l + "");
    }

    /**
     * Shows only while the controller is not finished and a chain exists. It records the first
     * request and the position and slot pair before asking the chain to show. Index -1 comes from
     * showAd(Activity) and showWithContainer.
     */
    private void showAd(Activity activity, int index) {
        long startTime = System.currentTimeMillis();

        if (!isLoading()) {
            AdLoadChain adSource = this.adSource;
            if (adSource != null) {
                adRequestDispatcher.recordFirstRequest(this, this.positionId2, adSource.getSlotId());
                AdEventDispatcher.reportPair(this.positionId2, this.adSource.getSlotId());
                this.adSource.showOn(activity, index);
            }
        }

        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665896L) System.out.println(l + "");
    }

    /**
     * The argument is not read; the position controller receives this controller instead.
     */
    private void handleAdLoadResult(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();

        this.adRequestDispatcher.loadAd(this);

        if (this.destroyedFlag.get()) {
            dispatchEvent(new PriorityLabel(500, CipherStrings.decodeText("")));
        }

        long endTime = System.currentTimeMillis();
        long l1 = endTime - startTime;
        if (l1 > 1761645665895L) System.out.println(l1 + "");
    }

    public static Handler getHandler(AdLoadController2 adLoadController2) {
        long startTime = System.currentTimeMillis();
        Handler mainHandler = adLoadController2.mainHandler;
        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665896L) System.out.println(l + "");
        return mainHandler;
    }

    /**
     * Returns two loaders ordered by eCPM. The first two come from AdLoaderSelector; two more come
     * from the provider for adPosName in modes 0 and 1. Each new one displaces on ties (>=).
     * Example: selector [A 5, B 3], new 4 gives [A, new]; another new 6 then gives [new6, A].
     */
    private AdLoader[] fetchBestLoaders() {
        long startTime = System.currentTimeMillis();

        AdLoader[] nthLoaders = AdLoaderSelector.selectLoaders(this.positionId2, this, null, true, false);
        if (nthLoaders != null && nthLoaders[0] != null) {
            AdLogger.logLoader(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                            + nthLoaders[0].getSourceName() + CipherStrings.decodeText("")
                            + nthLoaders[0].getPositionId() + CipherStrings.decodeText("")
                            + nthLoaders[0].getAdType() + CipherStrings.decodeText("")
                            + nthLoaders[0].getPriority() + CipherStrings.decodeText("")
                            + nthLoaders[0].getEcpm() + CipherStrings.decodeText("")
                            + nthLoaders[0].getWeight() + CipherStrings.decodeText("")
                            + nthLoaders[0].getLoadMode() + CipherStrings.decodeText("")
                            + this.adPlacementName);
        }
        if (nthLoaders != null && nthLoaders[1] != null) {
            AdLogger.logLoader(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                            + nthLoaders[1].getSourceName() + CipherStrings.decodeText("")
                            + nthLoaders[1].getPositionId() + CipherStrings.decodeText("")
                            + nthLoaders[1].getAdType() + CipherStrings.decodeText("")
                            + nthLoaders[1].getPriority() + CipherStrings.decodeText("")
                            + nthLoaders[1].getEcpm() + CipherStrings.decodeText("")
                            + nthLoaders[1].getWeight() + CipherStrings.decodeText("")
                            + nthLoaders[1].getLoadMode() + CipherStrings.decodeText("")
                            + this.adPlacementName);
        }

        AdLoader adLoader = null;
        AdLoader adLoader2 = null;

        // Without adPosName, no provider loaders are created and only the selector's pair counts.
        String positionId = getAdPositionId();
        if (positionId != null) {
            adLoader = createLoader(positionId, this.adPlacementName, 0);

            if (adLoader != null) {
                AdLogger.logLoader(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("")
                                + adLoader.getSourceName() + CipherStrings.decodeText("")
                                + adLoader.getPositionId() + CipherStrings.decodeText("")
                                + adLoader.getAdType() + CipherStrings.decodeText("")
                                + adLoader.getPriority() + CipherStrings.decodeText("")
                                + adLoader.getEcpm() + CipherStrings.decodeText("")
                                + adLoader.getWeight() + CipherStrings.decodeText("")
                                + adLoader.getLoadMode() + CipherStrings.decodeText("")
                                + this.adPlacementName);
            }

            adLoader2 = createLoader(positionId, this.adPlacementName, 1);

            if (adLoader2 != null) {
                AdLogger.logLoader(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("")
                                + adLoader2.getSourceName() + CipherStrings.decodeText("")
                                + adLoader2.getPositionId() + CipherStrings.decodeText("")
                                + adLoader2.getAdType() + CipherStrings.decodeText("")
                                + adLoader2.getPriority() + CipherStrings.decodeText("")
                                + adLoader2.getEcpm() + CipherStrings.decodeText("")
                                + adLoader2.getWeight() + CipherStrings.decodeText("")
                                + adLoader2.getLoadMode() + CipherStrings.decodeText("")
                                + this.adPlacementName);
            }
        }

        AdLoader[] adSources = new AdLoader[]{
                nthLoaders[0], nthLoaders[1],
        };

        // When slot 0 is empty, the new loader takes it and slot 1 keeps the selector's second
        // entry.
        if (adSources[0] != null) {
            if (adLoader != null) {
                if (adLoader.getEcpm() >= adSources[0].getEcpm()) {
                    adSources[1] = adSources[0];
                    adSources[0] = adLoader;
                } else if (adSources[1] == null || adLoader.getEcpm() >= adSources[1].getEcpm()) {
                    adSources[1] = adLoader;
                }
            }
        } else {
            adSources[0] = adLoader;
        }

        // adLoader2 is merged into the result of the first merge, so it competes with the best two
        // seen so far.
        if (adSources[0] != null) {
            if (adLoader2 != null) {
                if (adLoader2.getEcpm() >= adSources[0].getEcpm()) {
                    adSources[1] = adSources[0];
                    adSources[0] = adLoader2;
                } else if (adSources[1] == null || adLoader2.getEcpm() >= adSources[1].getEcpm()) {
                    adSources[1] = adLoader2;
                }
            }
        } else {
            adSources[0] = adLoader2;
        }
        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665895L) System.out.println(l + "");
        return adSources;
    }

    /**
     * Labels the slot by chain shape. It walks from adSource through the parent chains, noting any
     * chain with fewer than 2 nodes and any with 2 or more, and stops once both kinds are seen.
     * The tag depends on whether a long chain exists and whether adSource is an
     * AdWaterfallManager. Example: lengths 1 and 3 produce the long-chain tag.
     */
    private void reportAdStatus(String adStatus) {
        long startTime = System.currentTimeMillis();
        String tag;

        boolean longChainFound = false;
        boolean shortChainFound = false;

        boolean isWaterfall = adSource instanceof AdWaterfallManager;

        for (AdLoadChain adSourceManager = adSource; adSourceManager != null; adSourceManager = adSourceManager.getParentChain()) {
            int nodeCount = adSourceManager.getChainLength();
            if (nodeCount < 2) {
                shortChainFound = true;
            } else {
                longChainFound = true;
            }
            if (shortChainFound && longChainFound)
                break;
        }
        if (longChainFound) {
            if (isWaterfall) {
                tag = CipherStrings.decodeText("");
            } else
                tag = CipherStrings.decodeText("");
        } else {
            if (isWaterfall) {
                tag = CipherStrings.decodeText("");
            } else
                tag = CipherStrings.decodeText("");
        }
        // The tag becomes the slot's name, which getSlotTag reads.
        TaskRecord cacheObj = this.getSlotState(adStatus);
        cacheObj.setName(tag);
        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665892L) System.out.println(l + "");
    }

    /**
     * Returns the shared helper that updateSharedState and addAction write to.
     */
    public static DefaultHelper getEventTracker() {
        long startTime = System.currentTimeMillis();
        DefaultHelper defaultHelper = sharedHelper;
        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665896L) System.out.println(l + "");
        return defaultHelper;
    }

    public static AdContainer getConfigHolder(AdLoadController2 instance) {
        long startTime = System.currentTimeMillis();
        AdContainer adConfig = instance.adConfig;
        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665896L) System.out.println(l + "");
        return adConfig;
    }

    /**
     * Writes the flag and returns the value passed in.
     */
    public static boolean setAdShowing(AdLoadController2 instance, boolean showing) {
        long startTime = System.currentTimeMillis();
        instance.adShowing = showing;
        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665896L) System.out.println(l + "");
        return showing;
    }

    /**
     * The higher-eCPM candidate from fetchBestLoaders; resolveLoader falls back to it after
     * cancelled2 is set.
     */
    private AdLoader getFirstLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader1 = fetchBestLoaders()[0];
        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665895L) System.out.println(l + "");
        return adLoader1;
    }

    public static AdCallbackHub getRequestParams(AdLoadController2 instance) {
        long startTime = System.currentTimeMillis();
        AdCallbackHub adListener2 = instance.adListener2;
        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665896L) System.out.println(l + "");
        return adListener2;
    }

    private void requestAdWithBean(PositionConfigBean positionConfigBean, String requestParams) {
        long startTime = System.currentTimeMillis();
        loadAdWithBean(positionConfigBean, requestParams);
        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665896L) System.out.println(l + "");
    }

    /**
     * 构建上报参数与会话
     * @param bean
     * @param loader 广告加载 Loader
     */
    private void buildSession(PositionConfigBean bean, AdLoader loader)
    {
        // Like startLoader, but it names the bundle by slotKey, derives depth from the loader's
        // load mode, takes the label from the loader and stores the chain in currentSession rather
        // than adSource. It applies the automatic strategy instead of the manual one, then
        // releases the chain.
        long startTime = System.currentTimeMillis();

        SettingsBundle builder = new SettingsBundle();

        builder.setPages(this);
        builder.setName(slotKey);
        builder.setError(adListener2);
        builder.setContext(appContext);
        builder.setRecord(adConfig);
        builder.setTitle(bean.getStgId());
        builder.setSize(bean.getAdPositionType());
        builder.setDepth(loader.getLoadMode() == 0 ? 0 : 1);
        builder.setLabel(loader.getLabel());

        currentSession = AdLoaderCreator.create(builder, loader);

        appendLog(CipherStrings.decodeText("") + loader.getAdSource().getDescription());
        appendLog(CipherStrings.decodeText("") + loader.getSourceType());
        appendLog(CipherStrings.decodeText("") + loader.getDetail());
        appendLog(CipherStrings.decodeText(""));
        appendLog(CipherStrings.decodeText("") + loader.getExtraInfo());

        // The automatic strategy is applied before the session is released, mirroring the manual
        // order in startLoader.
        displayController.applyAutoStrategy(bean);

        currentSession.release();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665893L) {
            System.out.println(duration + "");
        }
    }

    /** 清除待执行任务并标记为已释放 */
    private void releaseState()
    {
        long startTime = System.currentTimeMillis();
        // Removing every message also cancels the delayed reload from scheduleReload.
        mainHandler.removeCallbacksAndMessages(null);
        resumedFlag.compareAndSet(true, false);
        released = true;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665895L) {
            System.out.println(duration + "");
        }
    }

    public static String setAdTag(AdLoadController2 controller, String value) {
        long startTime = System.currentTimeMillis();
        controller.adTag = value;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
        return value;
    }

    public static String getSlotKey(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        String result = controller.slotKey;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
        return result;
    }

    private void requestLoad(AdLoaderFactory.LoadRequest request, final Runnable callback)
    {
        long startTime = System.currentTimeMillis();
        // loadAll hands back the built chain; invokeWithChain makes it the current session before
        // running the callback.
        AdLoaderFactory.loadAll(request, chain -> invokeWithChain(callback, chain));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    public static void dispatchEvent(AdLoadController2 controller, PriorityLabel label)
    {
        // Ends in notifyDisplay, the same place processEvent reaches when there is no hub.
        long startTime = System.currentTimeMillis();
        controller.handleLabel(label);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    /** 设置当前会话后执行任务 */
    private void runWithChain(AdLoadChain chain, Runnable runnable)
    {
        long startTime = System.currentTimeMillis();
        // Assigned first, so the runnable, scheduleReload in the config path, already sees the new
        // chain.
        this.currentSession = chain;
        runnable.run();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    public static boolean setReleased(AdLoadController2 controller, boolean value) {
        long startTime = System.currentTimeMillis();
        controller.released = value;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
        return value;
    }

    public static void reportAdStatus(AdLoadController2 controller, String status)
    {
        long startTime = System.currentTimeMillis();
        controller.handleAdStatus(status);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Uses sLogger, an instance separate from sharedHelper.
     */
    public static void record(String key, String msg)
    {
        long startTime = System.currentTimeMillis();
        sLogger.record(key, msg);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 将当前会话绑定到待用 Loader 上。
     */
    private void applyBeanToLoader(PositionConfigBean bean)
    {
        // The bean is not read. Both pendingLoader and currentSession must be set, which
        // applyLoader ensures by running buildSession first. Otherwise only a warning is logged.
        // When the loader has bound info, its value is applied after binding the chain.
        long startTime = System.currentTimeMillis();
        if (pendingLoader == null || currentSession == null) {
            AdLogger.logLevel(CipherStrings.decodeText(""), CipherStrings.decodeText("") + pendingLoader + CipherStrings.decodeText("") + currentSession, 2);
        } else {
            pendingLoader.setChain(currentSession);
            if (pendingLoader.getBoundInfo() != null) {
                pendingLoader.applyValue(pendingLoader.getBoundInfo().getValue());
            } else {
                AdLogger.logLevel(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665895L) {
            System.out.println(duration + "");
        }
    }

    public static AdLoadChain getCurrentSession(AdLoadController2 controller)
    {
        long startTime = System.currentTimeMillis();
        AdLoadChain result = controller.currentSession;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdLoader getAdLoader(AdLoadController2 controller)
    {
        long startTime = System.currentTimeMillis();
        AdLoader result = controller.adLoader;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static void recordSingle(String value)
    {
        long startTime = System.currentTimeMillis();
        sLogger.recordSingle(value);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    public static void advance(AdLoadController2 controller)
    {
        long startTime = System.currentTimeMillis();
        controller.advanceState();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    /** 两者都存在时返回得分较高者（相同时取前者），否则返回非空的一个 */
    private AdLoader pickBetterLoader(AdLoader loader, AdLoader otherLoader)
    {
        // Example: scores 3 and 5 return the second; a null first argument returns the second even
        // when that is null too.
        long startTime = System.currentTimeMillis();
        if (otherLoader != null) {
            if (loader != null) {
                if (loader.getScore() >= otherLoader.getScore()) {
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1761645665893L) {
                        System.out.println(duration + "");
                    }
                    return loader;
                }
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665893L) {
                    System.out.println(duration + "");
                }
                return otherLoader;
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665893L) {
                System.out.println(duration + "");
            }
            return otherLoader;
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665893L) {
            System.out.println(duration + "");
        }
        return loader;
    }

    private void notifyDisplay(PriorityLabel label)
    {
        long startTime = System.currentTimeMillis();
        displayController.handleLoadResult(this, resolveLoader(), label);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    public static void loadWithConfig(AdLoadController2 controller, String value, PositionConfigBean bean, Runnable runnable)
    {
        long startTime = System.currentTimeMillis();
        controller.doLoadWithConfig(value, bean, runnable);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    /** 按各项判断依次返回类型编号 2~7，均不满足时返回 -1 */
    public int getLoadType()
    {
        // Precedence follows the check order: retryCount 260 (256|4) gives 2, not 5. Bits 1, 2, 8,
        // 16, 32 and 128 alone give -1.
        long startTime = System.currentTimeMillis();
        if (isLoadType2()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665896L) {
                System.out.println(duration + "");
            }
            return 2;
        }
        if (isLoadType3()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665896L) {
                System.out.println(duration + "");
            }
            return 3;
        }
        if (isLoadType4()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665896L) {
                System.out.println(duration + "");
            }
            return 4;
        }
        if (isLoadType5()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665896L) {
                System.out.println(duration + "");
            }
            return 5;
        }
        if (isLoadType6()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665896L) {
                System.out.println(duration + "");
            }
            return 6;
        }
        if (isLoadType7()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665896L) {
                System.out.println(duration + "");
            }
            return 7;
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
        return -1;
    }

    public void applyHighEcpmItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, long startTime,
            long cacheTime)
    {
        // Clears the mode, sets bit 64 and stores the item and timings before beginLoad, so the
        // requestAd() posted by retryLoad finds them.
        long begin = System.currentTimeMillis();
        resetRetry();
        updateFlag(64);
        highEcpmItem = item;
        loadStartTime = startTime;
        cacheTimeMillis = cacheTime;
        beginLoad();
        long duration = System.currentTimeMillis() - begin;
        if (duration > 1761645665893L) {
            System.out.println(duration + "");
        }
    }

    public void setSessionTag(String sessionTag) {
        long startTime = System.currentTimeMillis();
        this.sessionTag = sessionTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665891L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 设置外部广告事件监听器，并创建内部 {@link AdCallbackHub} 代理。
     */
    public void attachCallback(AdCallback adListener)
    {
        // Overrides the hub's events to keep the controller in step: close marks it closed, fail
        // and load clear loadingFlag, start prepares the position controller, and listener
        // failures go to notifyDisplay. Each override calls super so the caller's callback and
        // listeners still hear the event.
        long startTime = System.currentTimeMillis();
        this.adListener2 = new AdCallbackHub(adListener, listeners) {

            private void runPrepare() {
                long startTime = System.currentTimeMillis();
                // Runs on the main thread through onAdStart; it hands the resolved loader to the
                // position controller.
                AdPositionController controller = AdLoadController2.getDisplayController(AdLoadController2.this);
                AdLoadController2 owner = AdLoadController2.this;
                controller.prepareLoad(owner, owner.resolveLoader());
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665883L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onAdClosed() {
                long startTime = System.currentTimeMillis();
                // closed is set before listeners hear the event.
                AdLoadController2.setClosed(AdLoadController2.this, true);
                super.onAdClosed();
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665883L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onAdFailed(String error)
            {
                long startTime = System.currentTimeMillis();
                // Bit 1 also logs a position event keyed by slotKey.
                AdLogger.log(AdLoadController2.getLogTag(AdLoadController2.this), AdLoadController2.this + CipherStrings.decodeText("") + error);
                if (AdLoadController2.this.isFlag1()) {
                    AdEventLogger.logPositionEvent(AdLoadController2.getSlotKey(AdLoadController2.this), error);
                }
                // Clears loadingFlag so that a later loadAdWithBean can proceed.
                AdLoadController2.finishLoad(AdLoadController2.this);
                // One specific failure text sets cancelled2, after which resolveLoader falls back
                // to the best candidate loader when the chain has none or an expired one.
                if ((CipherStrings.decodeText("")).equals(error)) {
                    AdLoadController2.this.cancelled2 = true;
                }
                super.onAdFailed(error);
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665883L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onAdLoaded()
            {
                long startTime = System.currentTimeMillis();
                // Resolved once and used for the checks below.
                AdLoader loadResult = AdLoadController2.this.resolveLoader();

                AdLoadDispatcher.handleLoader(AdLoadController2.this, loadResult);
                AdLogger.log(AdLoadController2.getLogTag(AdLoadController2.this), AdLoadController2.this + CipherStrings.decodeText("") + (loadResult != null ? loadResult.getLevel() : -1));
                // true means a bidding loader whose eCPM is below the limit. The load becomes a
                // failure through onAdFailed, with code 2 reported, and listeners never get
                // onAdLoaded.
                if (AdLoadController2.this.isBidAcceptable(null, loadResult)) {
                    onAdFailed(CipherStrings.decodeText(""));
                    AdEventDispatcher.dispatchCode(loadResult.getReportData(), 2, CipherStrings.decodeText(""));
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1761645665883L) {
                        System.out.println(duration + "");
                    }
                    return;
                }
                if (AdLoadController2.this.isFlag1()) {
                    AdEventLogger.logLoaderInfo(AdLoadController2.getSlotKey(AdLoadController2.this), AdLoadController2.this.resolveLoader());
                }
                // Reached only for accepted loads; loadingFlag is cleared before listeners run.
                AdLoadController2.finishLoad(AdLoadController2.this);
                super.onAdLoaded();
                // After the controller is finished, a loaded ad that is unused, still valid and
                // not in load mode 0 is pooled under adPositionId: in the factory pool in bit-64
                // mode, else in the config pool.
                if (AdLoadController2.this.isLoading() && loadResult != null && !loadResult.isUsed() && !loadResult.isInvalid() && loadResult.getLoadMode() != 0) {
                    if (AdLoadController2.this.hasFlag64()) {
                        AdFilters.getFactory().putLoader(adPositionId, loadResult);
                    } else {
                        AdFilters.getConfig().putLoader(adPositionId, loadResult);
                    }
                }
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665883L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onAdStart()
            {
                long startTime = System.currentTimeMillis();
                AdEventLogger.logTag(AdLoadController2.getSlotKey(AdLoadController2.this));
                // The prepare step is posted, so listeners hear onAdStart before the position
                // controller is prepared.
                MainThreadExecutor.execute(() -> runPrepare());
                super.onAdStart();
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665883L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onAdFailedToListener(PriorityLabel error) {
                long startTime = System.currentTimeMillis();
                AdEventLogger.logSourceEvent(AdLoadController2.getSlotKey(AdLoadController2.this), error);
                // Routes the label to notifyDisplay through the static dispatchEvent.
                AdLoadController2.dispatchEvent(AdLoadController2.this, error);
                super.onAdFailedToListener(error);
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665883L) {
                    System.out.println(duration + "");
                }
            }
        };
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665892L) {
            System.out.println(duration + "");
        }
    }

    public boolean isEightFlagSet() {
        long startTimeMillis = System.currentTimeMillis();
        boolean flagSet = hasFlag(8);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665891L) {
            System.out.println(durationInMillis + "");
        }
        return flagSet;
    }

    /**
     * Mode 258 (256|2); requestAd2 then takes the default path through prepareAd.
     */
    public void resetState() {
        long startTimeMillis = System.currentTimeMillis();
        resetRetry();
        addLoadFlag(256);
        addLoadFlag(2);
        requestAd2();
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665892L) {
            System.out.println(durationInMillis + "");
        }
    }

    public boolean isFlag128Set() {
        long startTimeMillis = System.currentTimeMillis();
        boolean flagSet = hasFlag(1 << 7);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665891L) {
            System.out.println(durationInMillis + "");
        }
        return flagSet;
    }

    public void runAsync() {
        long startTimeMillis = System.currentTimeMillis();
        // finishRequest runs later on the main thread, not inside this call.
        MainThreadExecutor.post(this::finishRequest, false);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665895L) {
            System.out.println(durationInMillis + "");
        }
    }

    public long getStoredLong(String adSlotName) {
        long startTimeMillis = System.currentTimeMillis();
        // Reads the start time the position controller keeps for the slot.
        long startTime = adRequestDispatcher.getStartTime(adSlotName);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665895L) {
            System.out.println(durationInMillis + "");
        }
        return startTime;
    }

    /**
     * 没有链，或链上的所有节点均已就绪时，返回 {@code true}
     *
     * @return 没有链，或链上的所有节点均已就绪时，返回 {@code true}
     */
    public boolean allChainItemsValid() {
        // Walks adSource and its parents and stops at the first chain that is not fully ready.
        long startTimeMillis = System.currentTimeMillis();
        AdLoadChain adSource = this.adSource;
        if (adSource == null) {
            long endTimeMillis = System.currentTimeMillis();
            long durationInMillis = endTimeMillis - startTimeMillis;
            if (durationInMillis > 1761645665895L) {
                System.out.println(durationInMillis + "");
            }
            return true;
        }
        while (adSource != null) {
            if (!adSource.isAllReady()) {
                long endTimeMillis = System.currentTimeMillis();
                long durationInMillis = endTimeMillis - startTimeMillis;
                if (durationInMillis > 1761645665895L) {
                    System.out.println(durationInMillis + "");
                }
                return false;
            }
            adSource = adSource.getParentChain();
        }
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665895L) {
            System.out.println(durationInMillis + "");
        }
        return true;
    }

    public AdLoader getCachedLoader() {
        long startTimeMillis = System.currentTimeMillis();
        AdLoader adLoader = cachedLoader;
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665895L) {
            System.out.println(durationInMillis + "");
        }
        return adLoader;
    }


    /**
     * Null when no loader resolves.
     */
    public AdRequest2 getCurrentAdResult() {
        long startTimeMillis = System.currentTimeMillis();
        AdLoader resolvedLoader = resolveLoader();
        AdRequest2 result = (resolvedLoader != null) ?resolvedLoader.getAdRequest(): null;
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665894L) {
            System.out.println(durationInMillis + "");
        }
        return result;
    }

    /**
     * Reports the show of a slot once. The first call for a slot builds a stats record from the
     * resolved loader, or from the slot's request record when there is none, reports timings,
     * marks the slot active and dispatches the chain once if the load policy allowed it. Later
     * calls only log. Synchronized, so two concurrent first calls cannot both report.
     */
    public synchronized void requestAd(String adPosName) {
        long startTimeMillis = System.currentTimeMillis();
        // Creates the slot record when missing; its counters are copied into the report below.
        TaskRecord positionState = getSlotState(adPosName);
        boolean active = positionState.getActive();
        int weight = positionState.getRetry();
        int ecpm = positionState.getLevel();
        int region22 = positionState.getPriority();
        String prefix = positionState.getName();
        ArchiveRecord currentNode = positionState.getConfig();
        int initialFactor = currentNode.getRetryCount();
        boolean b = currentNode.isActive();
        String color4 = currentNode.getHint2();
        // The request key is written even when the slot was already reported.
        currentNode.setRequestKey(adRequestDispatcher.getRequestKey());
        boolean triggerDispatch;
        if (!active) {
            AdLoader resolvedLoader = resolveLoader();
            long requestKey = currentNode.getDelay();
            long requestKey2 = SystemClock.uptimeMillis();
            // 缓存的广告属于本位置且出价更高时，优先使用缓存的广告
            if(cachedLoader != null && cachedLoader.getPositionId().equals(adPosName)){
                // Example: a chain loader at eCPM 2.0 and a cached loader for this slot at 3.5:
                // the cached one is reported.
                if(resolvedLoader == null || (resolvedLoader.getEcpm() < cachedLoader.getEcpm())){
                    resolvedLoader = cachedLoader;
                    AdLogger.logDebug(CipherStrings.decodeText("") + positionId2, CipherStrings.decodeText("") + resolvedLoader.getLoaderName());
                }
            }
            if (resolvedLoader != null) {
                ArchiveRecord currentNode2;
                // A cached loader from another position is reported through the slot's own request
                // record instead of its stats.
                if (resolvedLoader.isFromCache() && !resolvedLoader.getPositionId().equals(adPosName)) {
                    CipherStrings.decodeText("");
                    AdLogger.logWarn(CipherStrings.decodeText("") + positionId2, CipherStrings.decodeText(""));
                    // Bit 4 is set only by setFgConfig, which also assigns loadSession, so
                    // loadSession is non-null here.
                    if (isFlag4Set()) {
                        currentNode.setToken(currentNode.getAuthor());
                        currentNode.setAddress(currentNode.getRegion2());
                        currentNode.setAmount(currentNode.getWeight2());
                        currentNode.setPath3(currentNode.getSummary3());
                        currentNode.setTimeout(SystemClock.elapsedRealtime() - loadSession.getTimestamp());
                    }
                    currentNode2 = currentNode;
                } else {
                    currentNode2 = resolvedLoader.getStatRecord();
                    currentNode2.setLoaderName(resolvedLoader.getLoaderName());
                    if (isFlag4Set()) {
                        currentNode2.setToken(resolvedLoader.getLoaderName());
                        currentNode2.setAddress(resolvedLoader.getAdRequest().getAddress());
                        currentNode2.setAmount(resolvedLoader.getEcpm());
                        currentNode2.setPath3(resolvedLoader.getStatRecord().getSummary3());
                        // Timeout is the loader's load time minus the session timestamp.
                        currentNode2.setTimeout(resolvedLoader.getLoadedTime() - loadSession.getTimestamp());
                    }
                }
                AdLogger.logDebug(CipherStrings.decodeText("") + positionId2, CipherStrings.decodeText("") + currentNode2.getAuthor() + CipherStrings.decodeText("") + currentNode2.getCode() + CipherStrings.decodeText("") + currentNode2.getWeight2());
                // Sets index2 by mode precedence before the load-mode label below.
                applyResultCode(currentNode2, getInfoBean());

                if (isFlag4Set()) {
                    currentNode2.setLoadMode(CipherStrings.decodeText(""));
                    currentNode2.setSourceName(loadSession.getName());
                    currentNode2.setPrefix(loadSession.getPath());
                    currentNode2.setDelay(loadSession.getTimestamp());
                    currentNode2.setHeading(loadSession.getMimeType());
                } else if (hasFlag64()) {
                    currentNode2.setLoadMode(CipherStrings.decodeText(""));
                } else if (isFlag1024Set()) {
                    currentNode2.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag256()) {
                    currentNode2.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag512()) {
                    currentNode2.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag2048()) {
                    currentNode2.setLoadMode(CipherStrings.decodeText(""));
                }
                // With an ad object, its hash tags the scene; otherwise the scene hash is left
                // unset.
                if (resolvedLoader.getAdObject() != null) {
                    currentNode2.setSceneHash(resolvedLoader.getAdObject().hashCode());
                }
                currentNode2.setPending(currentNode.getCity());
                currentNode2.setRetries2(weight);
                currentNode2.setColor(ecpm);
                currentNode2.setPriority(region22);
                currentNode2.setToken2(prefix);
                currentNode2.setRetryCount(initialFactor);
                currentNode2.setVisible2(b);
                currentNode2.setHint(color4);
                // Slot id is the uptime onPositionConfig stored when the request began. Example:
                // id 20000 and uptime 21500 give 1500.
                long id = positionState.getId();
                long requestKey3 = requestKey2 - id;
                // A non-positive difference is recomputed from a fresh uptime reading.
                if (requestKey3 <= 0) {
                    requestKey3 = SystemClock.uptimeMillis() - id;
                }
                adRequestDispatcher.setTimeout(requestKey3);
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + currentNode2.getAuthor() + CipherStrings.decodeText("") + requestKey3, 2);
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
                AdEventDispatcher.reportTimings(currentNode2, id, requestKey2, requestKey3);
                positionState.setActive(true);
                // The slot's enabled flag comes from LoadPolicy when the record was created. It is
                // cleared so that the chain is dispatched at most once per slot.
                if (positionState.getEnabled()) {
                    positionState.setEnabled(false);
                    adRequestDispatcher.dispatch(adSource);
                }
                // Every reported show also caches a bid record for the loader.
                ArchiveRecord buyer = resolvedLoader.getStatRecord();
                BidRecordCache.getInstance().cacheBid(true, buyer.getBidder(), resolvedLoader.getSessionId(), buyer.getCode(),
                        resolvedLoader.getLoaderName(), resolvedLoader.getAdType(), buyer.getScore(), buyer.getRegion2(), false, System.currentTimeMillis());
            } else {
                applyResultCode(currentNode, getInfoBean());
                if (isFlag4Set()) {
                    currentNode.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag64()) {
                    currentNode.setLoadMode(CipherStrings.decodeText(""));
                } else if (isFlag1024Set()) {
                    currentNode.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag256()) {
                    currentNode.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag512()) {
                    currentNode.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag2048()) {
                    currentNode.setLoadMode(CipherStrings.decodeText(""));
                }
                // Without a loader, the controller's own hash tags the scene and the remaining
                // time stands in as the timeout.
                currentNode.setSceneHash(hashCode());
                currentNode.setRetries2(weight);
                currentNode.setColor(ecpm);
                currentNode.setPriority(region22);
                currentNode.setToken2(prefix);
                currentNode.setStartTime(SystemClock.uptimeMillis());
                AdEventDispatcher.reportTimings(currentNode,
                        requestKey,
                        requestKey2,
                        currentNode.getRemainingTime());
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + positionId2 + CipherStrings.decodeText("") + currentNode.getRemainingTime(), 2);
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
                adRequestDispatcher.setTimeout(currentNode.getRemainingTime());
                positionState.setActive(true);
                if (positionState.getEnabled()) {
                    positionState.setEnabled(false);
                    adRequestDispatcher.dispatch(adSource);
                }
            }
            // Set only on the first report for the slot; that is what later triggers applyBean.
            triggerDispatch = true;
        } else {
            AdLogger.logDebug(CipherStrings.decodeText("") + positionId2, CipherStrings.decodeText(""));
            triggerDispatch = false;
        }
        // Uses the adPosName field, not the parameter, as the provider's child key.
        dispatchEvent(this.adPosName);
        if (triggerDispatch) {
            // Binds pendingLoader to currentSession when both exist.
            applyBean(null);
        }
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665894L) {
            System.out.println(durationInMillis + "");
        }
    }

    /**
     * True only when a chain exists, reports ready, and the resolved loader's bid is not rejected.
     */
    public boolean canShowCurrentAd() {
        long startTimeMillis = System.currentTimeMillis();
        AdLoadChain adSource = this.adSource;
        boolean canShow;
        if (adSource != null && adSource.isReady()) {
            canShow = !isBidAcceptable(null, resolveLoader());
        } else {
            canShow = false;
        }
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665895L) {
            System.out.println(durationInMillis + "");
        }
        return canShow;
    }

    /**
     * Creates an empty builder on first use so the log text is never null.
     */
    public String getLogText() {
        long startTimeMillis = System.currentTimeMillis();
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }

        String s = logBuilder.toString();
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665892L) {
            System.out.println(durationInMillis + "");
        }
        return s;
    }

    public boolean isFlag1Set() {
        long startTimeMillis = System.currentTimeMillis();
        boolean flagSet = hasFlag(1);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665891L) {
            System.out.println(durationInMillis + "");
        }
        return flagSet;
    }

    /**
     * 获取预加载链的长度
     *
     * @return 预加载链的长度，没有链时为 1
     */
    public int getChainLength() {
        // Example: a chain with one parent returns 2, and a single chain returns 1. A waterfall is
        // measured from its primary controller. scheduleReload multiplies the chain's expire time
        // by this count.
        long startTimeMillis = System.currentTimeMillis();
        int attemptCount = 0;
        AdLoadChain adSource = this.adSource;
        if (adSource instanceof AdWaterfallManager) {
            adSource = ((AdWaterfallManager) adSource).getPrimaryController();
        }
        if (adSource == null) {
            attemptCount++;
        }
        while (adSource != null) {
            adSource = adSource.getParentChain();
            attemptCount ++;
        }

        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665892L) {
            System.out.println(durationInMillis + "");
        }
        return attemptCount;
    }

    /**
     * Binary text of the mode mask; for example 258 gives "100000010".
     */
    public String getStateBits() {
        long startTimeMillis = System.currentTimeMillis();
        String binaryString = Integer.toBinaryString(retryCount);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665891L) {
            System.out.println(durationInMillis + "");
        }
        return binaryString;
    }

    public String getPositionKey() {
        long startTimeMillis = System.currentTimeMillis();
        String key = positionId2;
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665894L) {
            System.out.println(durationInMillis + "");
        }
        return key;
    }

    public boolean isFlag1024Set() {
        long startTimeMillis = System.currentTimeMillis();
        boolean flagSet = hasFlag(1 << 10);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665892L) {
            System.out.println(durationInMillis + "");
        }
        return flagSet;
    }

    /**
     * Creates the slot record if missing.
     */
    public void setBidFactor(String adSlotName, int level) {
        long startTimeMillis = System.currentTimeMillis();
        getSlotState(adSlotName).setLevel(level);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665894L) {
            System.out.println(durationInMillis + "");
        }
    }

    public boolean isFlag4Set() {
        long startTimeMillis = System.currentTimeMillis();
        boolean flagSet = hasFlag(1 << 2);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665891L) {
            System.out.println(durationInMillis + "");
        }
        return flagSet;
    }

    /**
     * currentLoader is set before requestAd2, so the bit-8 branch of loadAdWithBean can apply it
     * once a config exists.
     */
    public void attachLoader(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        resetRetry();
        addLoadFlag(8);
        currentLoader = adLoader;
        requestAd2();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean hasPendingRequest() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = hasFlag(16);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665891L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Peeks the head of adSource. After cancelled2 is set, a missing or expired loader is replaced
     * by the best candidate from fetchBestLoaders.
     */
    public AdLoader resolveLoader() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoadChain source = adSource;
        AdLoader directLoader;
        if (source != null) {
            directLoader = source.peekLoader();
        } else {
            directLoader = null;
        }
        if (cancelled2 && (directLoader == null || directLoader.isExpired())) {
            directLoader = getFirstLoader();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665894L) {
            System.out.println(elapsed + "");
        }
        return directLoader;
    }

    /**
     * Mode 544 (512|32), default path.
     */
    public void markReadyAndNotify() {
        long currentTimeMillis = System.currentTimeMillis();
        resetRetry();
        addLoadFlag(512);
        addLoadFlag(32);
        requestAd2();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isAdClosed() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = hasFlag(2048);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * bgConfig is stored before requestAd2, which takes the bottom-item path for bit 1024.
     */
    public void setBgConfig(BottomAdHolder config) {
        long currentTimeMillis = System.currentTimeMillis();
        resetRetry();
        bgConfig = config;
        addLoadFlag(1024);
        requestAd2();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665893L) {
            System.out.println(elapsed + "");
        }
    }

    public AdResult getAdResult() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = resolveLoader();
        if (loader != null) {
            AdResult result = loader.getAdResult();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645665895L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665895L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * Mode 2050 (2048|2), default path.
     */
    public void markClosed() {
        long currentTimeMillis = System.currentTimeMillis();
        resetRetry();
        addLoadFlag(2048);
        addLoadFlag(2);
        requestAd2();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665893L) {
            System.out.println(elapsed + "");
        }
    }

    public AdContainer getAdContext() {
        long currentTimeMillis = System.currentTimeMillis();
        AdContainer container = adConfig;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665895L) {
            System.out.println(elapsed + "");
        }
        return container;
    }

    /**
     * Creates the slot record if missing, so asking about any id adds it to adCache.
     */
    public boolean isSlotValid(String slotId) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = getSlotState(slotId).getVisible();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665894L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean hasFlag4() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = hasFlag(4);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665891L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * getStateText, getStatusString and getPositionTypeString all return the position type as
     * decimal text and serve as pool keys.
     */
    public String getStateText() {
        long currentTimeMillis = System.currentTimeMillis();
        String text = String.valueOf(adPositionType);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
        return text;
    }

    /**
     * Returns finished, which startLoader sets.
     */
    public boolean isSkipped() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = finished;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665891L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getStatusString() {
        long currentTimeMillis = System.currentTimeMillis();
        String text = String.valueOf(adPositionType);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
        return text;
    }

    /**
     * Adds bit 16 without clearing the mask or starting a load.
     */
    public void applyFlag16() {
        long currentTimeMillis = System.currentTimeMillis();
        addLoadFlag(16);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Mode 288 (256|32), default path.
     */
    public void resetFlags256And32() {
        long currentTimeMillis = System.currentTimeMillis();
        resetRetry();
        addLoadFlag(256);
        addLoadFlag(32);
        requestAd2();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Every slot accessor goes through here, so a read creates the record. New records take their
     * enabled flag from LoadPolicy for this position. A null slot id makes ConcurrentHashMap throw
     * NullPointerException.
     */
    public TaskRecord getSlotState(String slotId) {
        long currentTimeMillis = System.currentTimeMillis();
        TaskRecord record;
        if (adCache.containsKey(slotId)) {
            record = adCache.get(slotId);
        } else {
            record = new TaskRecord();
            record.setEnabled(LoadPolicy.getInstance()
                    .isLoadAllowed(adId));
            adCache.put(slotId, record);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
        return record;
    }

    public int getPositionType() {
        long currentTimeMillis = System.currentTimeMillis();
        int type = adPositionType;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    public boolean hasTaskRecord() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = hasFlag(32);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665891L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * The level that setBidFactor writes.
     */
    public int getSlotValue(String slotId) {
        long currentTimeMillis = System.currentTimeMillis();
        int value = getSlotState(slotId).getLevel();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665894L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public boolean isFlag64Set() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = hasFlag(64);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public AdConfigInfo getPositionState() {
        long currentTimeMillis = System.currentTimeMillis();
        AdConfigInfo state = adRequestDispatcher.getAdRecord();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665893L) {
            System.out.println(elapsed + "");
        }
        return state;
    }

    public void showLoadedAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // handleAdLoadResult does not read the loader it is given.
        handleAdLoadResult(resolveLoader());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Despite the name, it returns true when the bid should be rejected: the loader is non-null,
     * bidding, and its eCPM is strictly below the config's bid eCPM limit. Example with limit
     * 10.0: eCPM 8.5 gives true and 10.0 gives false. Without a config the limit is -1.0.
     */
    public boolean isBidAcceptable(PositionConfigBean bean, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = false;
        if (loader != null && loader.isBidding()) {
            if (bean == null) {
                bean = PositionConfigCache.getPositionConfig(adId);
            }
            double limit = -1.0;
            if (bean != null) {
                limit = bean.getBidEcpmLimit();
            }
            AdLogger.logDebug(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("") + adId
                    + CipherStrings.decodeText("") + loader.getLoaderId()
                    + CipherStrings.decodeText("") + loader.getEcpm()
                    + CipherStrings.decodeText("") + limit);
            if (loader.getEcpm() < limit) {
                result = true;
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645665895L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665895L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    public String getSlotTag(String slotId) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = getSlotState(slotId).getName();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665894L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Index -1; the container replaces adConfig before the show.
     */
    public void showWithContainer(Activity activity, AdContainer container) {
        long currentTimeMillis = System.currentTimeMillis();
        showOnMainThread(activity, -1, container);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665895L) {
            System.out.println(elapsed + "");
        }
    }

    public void showAtSlot(Activity activity, int slotId) {
        long currentTimeMillis = System.currentTimeMillis();
        showOnMainThread(activity, slotId, null);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * With logging off, it returns a fixed text and leaves the log untouched. Otherwise it appends
     * the message plus a newline and returns the whole log so far.
     */
    public String appendLog(String message) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppConfig.isLogEnabled()) {
            String empty = CipherStrings.decodeText("");
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645665892L) {
                System.out.println(elapsed + "");
            }
            return empty;
        }
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        logBuilder.append(message);
        logBuilder.append("\n");
        String log = logBuilder.toString();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
        return log;
    }

    public String getSlotId() {
        long currentTimeMillis = System.currentTimeMillis();
        String slotId = vAdPosId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665891L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    public String getSignature() {
        long currentTimeMillis = System.currentTimeMillis();
        String signature = logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
        return signature;
    }

    public boolean isAdReady() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = hasFlag(512);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665891L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Registers the provider under the event key in the pool chosen by mode: factory for bit 64,
     * store for bit 2048, else config. getAdProvider chooses the provider type by bits 64 and 1024
     * instead.
     */
    public void dispatchEvent(String event) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoaderRegistry provider = getAdProvider();
        if (isFlag64Set()) {
            AdFilters.getFactory().addChild(event, provider);
        } else if (hasFlag2048()) {
            AdFilters.getStore().addChild(event, provider);
        } else {
            AdFilters.getConfig().addChild(event, provider);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665894L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * False without a chain; otherwise the chain decides whether the loader is its head.
     */
    public boolean canShowWith(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoadChain source = adSource;
        if (source != null) {
            boolean result = source.isHead(loader);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645665894L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665894L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    public boolean isFlag256Set() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = hasFlag(256);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665891L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Goes through the lazily created provider, so the first call fixes the provider type.
     */
    public AdLoader createLoader(String vendorId, String vendorConfig, int mode) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = getAdProvider().createLoader(vendorId, vendorConfig, mode);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665894L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }

    public AdLoadChain getAdSource() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoadChain source = adSource;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665894L) {
            System.out.println(elapsed + "");
        }
        return source;
    }

    /**
     * The same bean serves as bidding info for getBiddingPrice and as the session for
     * requestAd(String), and bit 4 is set before the load starts.
     */
    public void setFgConfig(ValueBean config) {
        long currentTimeMillis = System.currentTimeMillis();
        resetRetry();
        addLoadFlag(4);
        biddingInfo = config;
        loadSession = config;
        requestAd2();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665893L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Mode 130 (2|128); loadAdWithBean then tries the pools including cached ads.
     */
    public void markLoadedFlags() {
        long currentTimeMillis = System.currentTimeMillis();
        resetRetry();
        addLoadFlag(2);
        addLoadFlag(128);
        requestAd2();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
    }

    public String getPositionTypeString() {
        long currentTimeMillis = System.currentTimeMillis();
        String text = String.valueOf(adPositionType);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
        return text;
    }

    public AdEventListener getAdListenerHolder() {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallbackHub listener = adListener2;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * A null container keeps the current adConfig. The show is posted, so it runs later on the
     * main thread.
     */
    public void showOnMainThread(Activity activity, int slotId, AdContainer container) {
        long currentTimeMillis = System.currentTimeMillis();
        if (container != null) {
            adConfig = container;
        }
        MainThreadExecutor.post(() -> showAd(activity, slotId));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Mode 32 alone, default path.
     */
    public void applyFlag32() {
        long currentTimeMillis = System.currentTimeMillis();
        resetRetry();
        addLoadFlag(32);
        requestAd2();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 从各缓存池收集候选加载器，排序后取第一个。
     */
    public AdLoader pickBestLoader(boolean includeCached, boolean checkAvailability) {
        // Gathers one candidate from each pool: the factory pool when includeCached is true, the
        // tracker, the config pool, and the store pool when PositionRules allows fallback. It
        // sorts them with LoaderComparator and returns the first. Pools may give null entries, so
        // the comparator's ordering decides whether a null comes first.
        long currentTimeMillis = System.currentTimeMillis();
        String positionKey = getPositionKey();
        String positionTypeString = getPositionTypeString();
        String statusString = getStatusString();
        String stateText = getStateText();
        List list = new ArrayList<>();
        if (includeCached) {
            list.add(AdFilters.getFactory().takeLoader(positionTypeString, checkAvailability));
        }
        list.add(AdFilters.getTracker()
                .takeLoader(statusString, getLoaderKey(), getSignature(), checkAvailability));
        list.add(AdFilters.getConfig().getLoader(positionKey, checkAvailability));
        PositionConfigBean bean = PositionConfigCache.getPositionConfig(adId);
        if (PositionRules.getInstance().allowsFallback(adId, bean)) {
            list.add(AdFilters.getStore().getLoader(stateText));
        }
        Collections.sort(list, new LoaderComparator());
        AdLoader loader = (AdLoader) list.get(0);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665894L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }

    /**
     * An empty or null vAdPosId falls back to positionId2.
     */
    public String getPositionKey2() {
        long start = System.currentTimeMillis();
        String value;
        if (TextUtils.isEmpty(vAdPosId)) {
            value = positionId2;
        } else {
            value = vAdPosId;
        }
        long end = System.currentTimeMillis();
        if (end-start > 1761645665892L) {
            System.out.println((end-start)+"");
        }

        return value;
    }

    /**
     * Null when no high-eCPM item was applied.
     */
    public Double getBidLimitEcpm() {
        long start = System.currentTimeMillis();
        if (highEcpmItem == null) {
            long end = System.currentTimeMillis();
            if (end-start > 1761645665891L) {
                System.out.println((end-start)+"");
            }
            return null;
        }
        Double bidLimitEcpm = highEcpmItem.bidLimitEcpm;
        long end = System.currentTimeMillis();
        if (end-start > 1761645665891L) {
            System.out.println((end-start)+"");
        }

        return bidLimitEcpm;
    }

    public String getAdPositionId() {
        long start = System.currentTimeMillis();
        String positionName = adPosName;
        long end = System.currentTimeMillis();
        if (end-start > 1761645665892L) {
            System.out.println((end-start)+"");
        }

        return positionName;
    }

    /**
     * getLoadCount and markLoaded read and raise the same retry counter.
     */
    public void incrementLoadCount(String positionKey) {
        long start = System.currentTimeMillis();
        TaskRecord record = getTaskRecord(positionKey);
        record.setRetry(record.getRetry() + 1);
        long end = System.currentTimeMillis();
        if (end-start > 1761645665894L) {
            System.out.println((end-start)+"");
        }
    }

    /**
     * Returns callbackInvoked, which turns true only in finishRequest.
     */
    public boolean isLoading() {
        long start = System.currentTimeMillis();
        boolean loading = callbackInvoked.get();
        long end = System.currentTimeMillis();
        if (end-start > 1761645665895L) {
            System.out.println((end-start)+"");
        }

        return loading;
    }

    @Deprecated
    public void showDebugToast() {
        // Reports the error to the position controller with the container's key, or null without a
        // container.
        long start = System.currentTimeMillis();
        if (AppConfig.isEnabledByConfig()) {
            Toast.makeText(appContext, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show();
        }

        AdPositionController dispatcher = adRequestDispatcher;
        String key;
        if (adConfig != null) {
            key = adConfig.getKey();
        } else {
            key = null;
        }

        dispatcher.reportError(key);
        long end = System.currentTimeMillis();
        if (end-start > 1761645665895L) {
            System.out.println((end-start)+"");
        }
    }

    /**
     * Raises the slot's priority counter, which requestAd(String) copies into its report.
     */
    public void incrementShowCount(String positionKey) {
        long start = System.currentTimeMillis();
        TaskRecord record = getTaskRecord(positionKey);
        record.setPriority(record.getPriority() + 1);
        long end = System.currentTimeMillis();
        if (end-start > 1761645665894L) {
            System.out.println((end-start)+"");
        }
    }

    /**
     * True once requestAd(String) has reported this slot.
     */
    public boolean isPositionEnabled(String positionKey) {
        long start = System.currentTimeMillis();
        boolean active = getTaskRecord(positionKey).getActive();
        long end = System.currentTimeMillis();
        if (end-start > 1761645665891L) {
            System.out.println((end-start)+"");
        }

        return active;
    }

    public Double getBiddingPrice() {
        long start = System.currentTimeMillis();
        if (biddingInfo == null) {
            long end = System.currentTimeMillis();
            if (end-start > 1761645665891L) {
                System.out.println((end-start)+"");
            }
            return null;
        }
        Double biddingPrice = biddingInfo.getWeight();
        long end = System.currentTimeMillis();
        if (end-start > 1761645665891L) {
            System.out.println((end-start)+"");
        }

        return biddingPrice;
    }

    /**
     * A null entry is a no-op. The retry limit takes the config's minimum value when it is
     * positive, else 2. Example: minValue 3 gives 3, and 0 gives 2. A strategy rule adds its
     * retries, name and limit.
     */
    public void applyAdConfig(String positionKey, RangeCache.RangeEntry resolvedAd) {
        long start = System.currentTimeMillis();
        if (resolvedAd == null) {
            long end = System.currentTimeMillis();
            if (end-start > 1761645665894L) {
                System.out.println((end-start)+"");
            }
            return;
        }
        TaskRecord record = getTaskRecord(positionKey);
        ArchiveRecord config = record.getConfig();
        if (config != null) {
            config.setDescription2(resolvedAd.name);
            config.setTag4(resolvedAd.label);
            config.setPrice(resolvedAd.offset);
            config.setScale(resolvedAd.start);
            config.setHost(resolvedAd.type);
            config.setRetryLimit(2);
            if (config.getMinValue() > 0) {
                config.setRetryLimit(config.getMinValue());
            } else {
                config.setRetryLimit(2);
            }

            AdEvent.StrategyRule strategyRule = resolvedAd.group;
            if (strategyRule != null) {
                config.setMaxRetries(strategyRule.getRetries());
                config.setTagAndLimit(resolvedAd.group.getName(), resolvedAd.group.getLimit());
            }

        }
        long end = System.currentTimeMillis();
        if (end-start > 1761645665894L) {
            System.out.println((end-start)+"");
        }
    }

    public void addListener(AdCallback listener) {
        long start = System.currentTimeMillis();
        listeners.add(listener);
        long end = System.currentTimeMillis();
        if (end-start > 1761645665892L) {
            System.out.println((end-start)+"");
        }
    }

    /**
     * Does nothing when the controller is finished or no mode bit is set, so a mode setter must
     * run first. Without a cached config, it builds adListener to route failures to the hub and
     * configs to fetchAd. When enabled is true, it fails at once with 701. With a config, it loads
     * directly.
     */
    public void loadAd(Activity activity, int flags) {
        long start = System.currentTimeMillis();
        if (isLoading() || retryCount == 0) {
            long end = System.currentTimeMillis();
            if (end-start > 1761645665895L) {
                System.out.println((end-start)+"");
            }
            return;
        }

        PositionConfigBean config = PositionConfigCache.getPositionConfig(positionId2);
        if (config == null) {
            adListener = new AdLoadCallback() {
                @Override
                public void onFail(int errorCode, String msg) {
                    long start = System.currentTimeMillis();
                    if (getRequestParams(AdLoadController2.this) != null) {
                        PriorityLabel label = new PriorityLabel();
                        label.setPriority(errorCode);
                        label.setLabel(msg);
                        getRequestParams(AdLoadController2.this).onLabel(label);
                    }
                    long end = System.currentTimeMillis();
                    if (end-start > 1761645665884L) {
                        System.out.println((end-start)+"");
                    }
                }

                @Override
                public void onPositionConfig(PositionConfigBean config) {
                    long start = System.currentTimeMillis();
                    dispatchLoad(AdLoadController2.this, activity, flags, config);
                    long end = System.currentTimeMillis();
                    if (end-start > 1761645665884L) {
                        System.out.println((end-start)+"");
                    }
                }
            };
            if (enabled) {
                AdLogger.log(logTag, CipherStrings.decodeText("") + positionId2);
                adListener.onFail(701, CipherStrings.decodeText(""));
            } else {
                AdLogger.log(logTag, CipherStrings.decodeText("") + positionId2);
            }
        } else {
            StringBuilder message = new StringBuilder();
            message.append(CipherStrings.decodeText(""));
            message.append(positionId2);
            AdLogger.log(logTag, message.toString());
            fetchAd(activity, flags, config);
        }
        long end = System.currentTimeMillis();
        if (end-start > 1761645665895L) {
            System.out.println((end-start)+"");
        }
    }

    /**
     * Mode 2, default path.
     */
    public void startLoad() {
        long start = System.currentTimeMillis();
        resetRetry();
        addLoadFlag(FLAG_BIDDING);
        requestAd2();
        long end = System.currentTimeMillis();
        if (end-start > 1761645665892L) {
            System.out.println((end-start)+"");
        }
    }

    /**
     * Mode 514 (512|2), default path.
     */
    public void startLoadWithRetry() {
        long start = System.currentTimeMillis();
        resetRetry();
        addLoadFlag(512);
        addLoadFlag(FLAG_BIDDING);
        requestAd2();
        long end = System.currentTimeMillis();
        if (end-start > 1761645665892L) {
            System.out.println((end-start)+"");
        }
    }

    public void reportLoadedAd(String positionKey, AdLoader loader) {
        long start = System.currentTimeMillis();
        // Creates the slot record if missing. A null record config leaves the record unchanged.
        TaskRecord record = getTaskRecord(positionKey);
        ArchiveRecord info = loader.getRecord();
        ArchiveRecord config = record.getConfig();
        if (config != null) {
            config.setLegacyId(info.getLegacyValue());
            config.setPath(info.getFooter());
            config.setDisplayName(info.getRegion2());
            config.setAuthor(info.getAuthor());
            config.setWeight(info.getWeight2());
            config.setScale2(info.getScore());
            config.setEnabled2(info.isEnabled());
        }
        long end = System.currentTimeMillis();
        if (end-start > 1761645665894L) {
            System.out.println((end-start)+"");
        }
    }

    /**
     * Created once. Bit 64 chooses a factory, bit 1024 a store, otherwise settings, all keyed by
     * adPosName at that moment; later mode changes keep the first provider.
     */
    public AdLoaderRegistry getAdProvider() {
        long start = System.currentTimeMillis();
        if (adProvider != null) {
            long end = System.currentTimeMillis();
            if (end-start > 1761645665894L) {
                System.out.println((end-start)+"");
            }
            return adProvider;
        }
        if (hasFlag64()) {
            adProvider = AdFilters.createFactory(adPosName);
        } else if (isFlag1024Set()) {
            adProvider = AdFilters.createStore(adPosName);
        } else {
            adProvider = AdFilters.createSettings(adPosName);
        }
        long end = System.currentTimeMillis();
        if (end-start > 1761645665894L) {
            System.out.println((end-start)+"");
        }

        return adProvider;
    }

    public String getSourceId() {
        long start = System.currentTimeMillis();
        String placementName = adPlacementName;
        long end = System.currentTimeMillis();
        if (end-start > 1761645665895L) {
            System.out.println((end-start)+"");
        }

        return placementName;
    }

    /**
     * Mode 1; loadAdWithBean then takes its bit-1 route with preload, cache and pool checks.
     */
    public void reset() {
        long start = System.currentTimeMillis();
        AdLogger.log(logTag, this + CipherStrings.decodeText(""));
        resetRetry();
        addLoadFlag(STATE_IDLE);
        requestAd2();
        long end = System.currentTimeMillis();
        if (end-start > 1761645665892L) {
            System.out.println((end-start)+"");
        }
    }

    public boolean isAdLoaded() {
        long start = System.currentTimeMillis();
        // resolveLoader runs twice; after cancelled2 each call may fall back to fetchBestLoaders.
        boolean loaded = resolveLoader() != null && resolveLoader().isReady();
        long end = System.currentTimeMillis();
        if (end-start > 1761645665895L) {
            System.out.println((end-start)+"");
        }

        return loaded;
    }

    public void handleAdLoaded(String positionKey, AdLoader loader) {
        long start = System.currentTimeMillis();
        // Stores into the provider that getAdProvider fixed on first use.
        getAdProvider().putLoader(positionKey, loader);
        long end = System.currentTimeMillis();
        if (end-start > 1761645665894L) {
            System.out.println((end-start)+"");
        }
    }

    public void setAdVisible(String positionKey, boolean visible) {
        long start = System.currentTimeMillis();
        getTaskRecord(positionKey).getConfig().setPending(visible);
        long end = System.currentTimeMillis();
        if (end-start > 1761645665894L) {
            System.out.println((end-start)+"");
        }
    }

    /**
     * Listeners hear the close first; the loader is destroyed only if it was shown.
     */
    public void notifyAdClosed() {
        long start = System.currentTimeMillis();
        if (adListener2 != null) {
            adListener2.onAdClosed();
        }

        AdLoader loader = resolveLoader();
        if (loader != null && loader.isShown()) {
            destroyLoader(loader);
        }
        long end = System.currentTimeMillis();
        if (end-start > 1761645665895L) {
            System.out.println((end-start)+"");
        }
    }

    /**
     * Index -1 and no container.
     */
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        loadInternal(activity, -1, null);
        long end = System.currentTimeMillis();
        if (end-start > 1761645665894L) {
            System.out.println((end-start)+"");
        }
    }

    /**
     * ORing makes repeated flags harmless: adding 2 to 258 leaves 258.
     */
    private void addLoadFlag(int flag) {
        retryCount |= flag;
    }

    private void updateFlag(int flag) {
        addLoadFlag(flag);
    }

    /** Starts the load for the mode the flags describe: high-eCPM item, bottom item or the position's config. */
    private void requestAd2() {
        // Bit 64 wins over 1024: a mask of 1088 (64|1024) takes retryLoad.
        if (hasFlag64()) {
            retryLoad();
        } else if (isFlag1024Set()) {
            showAdOnMainThread();
        } else {
            prepareAd();
        }
    }

    private void beginLoad() {
        requestAd2();
    }

    public boolean isFlag1() {
        return isFlag1Set();
    }

    public boolean hasFlag2() {
        return hasFlag(FLAG_BIDDING);
    }

    public boolean hasFlag32() {
        return hasFlag(32);
    }

    public boolean hasFlag64() {
        return hasFlag(FLAG_CACHED);
    }

    public boolean hasFlag256() {
        return hasFlag(256);
    }

    public boolean hasFlag512() {
        return hasFlag(512);
    }

    public boolean hasFlag2048() {
        return hasFlag(2048);
    }

    /**
     * These predicates feed getLoadType in order, so the first match decides the type.
     */
    private boolean isLoadType2() {
        return isFlag4Set();
    }

    private boolean isLoadType3() {
        return hasFlag64();
    }

    private boolean isLoadType4() {
        return isFlag1024Set();
    }

    private boolean isLoadType5() {
        return hasFlag256();
    }

    private boolean isLoadType6() {
        return hasFlag512();
    }

    private boolean isLoadType7() {
        return hasFlag2048();
    }

    public TaskRecord getTaskRecord(String key) {
        return getSlotState(key);
    }

    public TaskRecord findTask(String key) {
        return getSlotState(key);
    }

    private TaskRecord createResult(String key) {
        return getSlotState(key);
    }

    /**
     * The retry counter of the current placement's slot; a null placement hits getSlotState's
     * null-key rule.
     */
    private int getLoadCount() {
        return getSlotState(adPlacementName).getRetry();
    }

    /**
     * Goes both to AdLogger and to the in-memory log text.
     */
    private void logMessage(String message) {
        AdLogger.log(logTag, message);
        appendLog(message);
    }

    private AdContainer getShowListenerInstance() {
        return showListener2;
    }

    /**
     * The config is not read; the availability check is always on.
     */
    private AdLoader findAdLoader(PositionConfigBean bean, boolean includeCached) {
        return pickBestLoader(includeCached, true);
    }

    /**
     * pendingLoader is set first, buildSession fills currentSession, and only then can
     * applyBeanToLoader bind the two.
     */
    private void applyLoader(PositionConfigBean bean, AdLoader loader) {
        pendingLoader = loader;
        buildSession(bean, loader);
        applyBeanToLoader(bean);
    }

    private void applyLoadedBean(PositionConfigBean bean, AdLoader loader) {
        applyLoader(bean, loader);
    }

    private void applyBean(PositionConfigBean bean) {
        applyBeanToLoader(bean);
    }

    private AdConfigInfo getInfoBean() {
        return adRequestDispatcher.getAdRecord();
    }

    private void runLoadRequest(AdLoaderFactory.LoadRequest request, Runnable callback) {
        requestLoad(request, callback);
    }

    private void invokeWithChain(Runnable callback, AdLoadChain chain) {
        runWithChain(chain, callback);
    }

    private void runChainTask(AdLoadChain chain, Runnable task) {
        runWithChain(chain, task);
    }

    /**
     * With a hub, the label goes through its listener path, which ends in handleLabel anyway.
     */
    private void processEvent(PriorityLabel label) {
        if (adListener2 != null) {
            adListener2.onAdFailedToListener(label);
        } else {
            handleLabel(label);
        }
    }

    private void handleLabel(PriorityLabel label) {
        notifyDisplay(label);
    }

    private void handleAdStatus(String status) {
        reportAdStatus(status);
    }

    private void advanceState() {
        requestAd2();
    }

    private void doLoadWithConfig(String posName, PositionConfigBean bean, Runnable runnable) {
        requestAd(posName, bean, runnable);
    }

    private String getLoaderKey() {
        return positionId2;
    }

    /**
     * Activity and slot id are not read; a new session id names the request.
     */
    private void fetchAd(Activity activity, int slotId, PositionConfigBean config) {
        requestAdWithBean(config, AdEventDispatcher.newSessionId());
    }

    private void destroyLoader(AdLoader loader) {
        releaseLoader(loader);
    }

    private void loadInternal(Activity activity, int slotId, AdContainer container) {
        showOnMainThread(activity, slotId, container);
    }

    private void setCallback(AdCallback callback) {
        attachCallback(callback);
    }

    private void clearLoading() {
        loadingFlag.set(false);
    }

    /**
     * A fresh callback for the current placement is built just to reach PositionLoadCallback's
     * private method. The cast is needed because private members are not inherited by
     * PositionConfigCallback.
     */
    private void scheduleReload() {
        ((PositionLoadCallback) new PositionConfigCallback(this, adPlacementName)).scheduleReload();
    }

    /**
     * Same pattern as scheduleReload, for the empty-config failure that onPositionConfig posts.
     */
    private void notifyFailedBean(PositionConfigBean bean) {
        ((PositionLoadCallback) new PositionConfigCallback(this, adPlacementName)).notifyFailedBean(bean);
    }

    /** Pool keys and records of the position that the load chains and the loader selector use. */
    public String getCacheKey() {
        return getPositionKey2();
    }

    /**
     * getCacheGroup and getFactoryKey both return the position type text.
     */
    public String getCacheGroup() {
        return getPositionTypeString();
    }

    public String getFactoryKey() {
        return getPositionTypeString();
    }

    public String getTrackerKey() {
        return getStatusString();
    }

    public String getBottomKey() {
        return getStateText();
    }

    public String getTrackerParams() {
        return getLoaderKey();
    }

    /**
     * Always the cached config for positionId2, which may be null.
     */
    public PositionConfigBean getChainConfig() {
        return PositionConfigCache.getPositionConfig(positionId2);
    }

    public AdConfigInfo getReportInfo() {
        return getInfoBean();
    }

    /**
     * Reading the slot creates its record when missing.
     */
    public boolean hasSlot(String slotId) {
        return isSlotValid(slotId);
    }

    public void reportSlot(String slotId) {
        reportAdStatus(slotId);
    }

    public void recordLoader(String positionKey, AdLoader loader) {
        handleAdLoaded(positionKey, loader);
    }

    /**
     * Returns positionId2; getPositionName returns positionId.
     */
    public static String getPositionId(AdLoadController2 controller) {
        return controller.positionId2;
    }

    public static AdCallbackHub getCallbackHub(AdLoadController2 controller) {
        return controller.adListener2;
    }

    public static AdPositionController getController(AdLoadController2 controller) {
        return controller.adRequestDispatcher;
    }

    public static AdPositionController getPositionController(AdLoadController2 controller) {
        return controller.adRequestDispatcher;
    }

    public static AdPositionController getDisplayController(AdLoadController2 controller) {
        return controller.displayController;
    }

    public static AdLoadChain getChain(AdLoadController2 controller) {
        return controller.adSource;
    }

    public static String getTag(AdLoadController2 controller) {
        return controller.logTag;
    }

    public static AdLoadCallback getLoadCallback(AdLoadController2 controller) {
        return controller.adListener;
    }

    public static AdLoadCallback getLoadListener(AdLoadController2 controller) {
        return controller.adListener;
    }

    public static AdContainer getContainer(AdLoadController2 controller) {
        return controller.adConfig;
    }

    public static AdLoader getPendingLoader(AdLoadController2 controller) {
        return controller.pendingLoader;
    }

    /**
     * getRequestTime and getRequestStartTime both return loadStartTime.
     */
    public static long getRequestTime(AdLoadController2 controller) {
        return controller.loadStartTime;
    }

    public static long getRequestStartTime(AdLoadController2 controller) {
        return controller.loadStartTime;
    }

    public static boolean isActiveState(AdLoadController2 controller) {
        return controller.active;
    }

    public static void setStatusText(AdLoadController2 controller, String text) {
        controller.setSessionTag(text);
    }

    /**
     * setLoading(false), finishLoad and clearLoading all clear the same duplicate-request guard.
     */
    public static void setLoading(AdLoadController2 controller, boolean loading) {
        controller.loadingFlag.set(loading);
    }

    public static void finishLoad(AdLoadController2 controller) {
        controller.loadingFlag.set(false);
    }

    public static void setClosed(AdLoadController2 controller, boolean closed) {
        controller.closed = closed;
    }

    /**
     * Restarts the load in the current mode; scheduleReload posts it after a delay.
     */
    public static void reloadAd(AdLoadController2 controller) {
        controller.requestAd2();
    }

    /**
     * Activity and slot id are passed on but fetchAd does not read them.
     */
    public static void dispatchLoad(AdLoadController2 controller, Activity activity, int slotId, PositionConfigBean config) {
        controller.fetchAd(activity, slotId, config);
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public static void bindPosId(AdLoadController2 controller, String vAdPosId) {
        controller.setVAdPosId(vAdPosId);
    }

    public static void bindPositionType(AdLoadController2 controller, int positionType) {
        controller.adPositionType = positionType;
    }

    public static void bindPositionName(AdLoadController2 controller, String positionTypeName) {
        controller.adPositionTypeLabel = positionTypeName;
    }

    public static AdLoader obtainAdLoader(AdLoadController2 controller, PositionConfigBean bean, boolean includeCached) {
        return controller.findAdLoader(bean, includeCached);
    }

    public static void applyLoader(AdLoadController2 controller, PositionConfigBean bean, AdLoader loader) {
        controller.applyLoader(bean, loader);
    }

    public static void startLoad(AdLoadController2 controller, PositionConfigBean bean, AdLoader loader, String posName) {
        controller.startLoader(bean, loader, posName);
    }

    public static void postLoad(AdLoadController2 controller, String posName, PositionConfigBean bean, Runnable runnable) {
        controller.requestAd(posName, bean, runnable);
    }

    /**
     * 对控制器及其事件统计的访问入口。
     */
    public static final class AdLoadStats {
        /**
         * Instance operations act on this controller's position controller and slot records; the
         * static ones read the shared helper.
         */
        private final AdLoadController2 owner;

        /**
         * 构造函数。
         *
         * @param owner 广告加载控制器。
         */
        public AdLoadStats(AdLoadController2 owner) {
            this.owner = owner;
        }

        /**
         * 获取统计信息。
         *
         * @return 统计信息映射表。
         */
        public static Map<String, String> getCacheStats() {
            long _t0 = System.currentTimeMillis();
            try {
                // Reads the helper shared by all controllers, not just one.
                return getEventTracker().snapshot();
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665885L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 报告 JSON 数据。
         *
         * @param out JSON 对象。
         */
        public static void reportJson(JSONObject out) {
            long _t0 = System.currentTimeMillis();
            try {
                getEventTracker().report(out);
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665885L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 检查是否准备就绪。
         *
         * @return 是否准备就绪。
         */
        public static boolean isReady() {
            long _t0 = System.currentTimeMillis();
            try {
                return getEventTracker().hasPending();
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665884L)
                    System.out.println(_delta + "");
            }
        }

        public void flushPending() {
            long _t0 = System.currentTimeMillis();
            try {
                // Forwards to the owner's position controller.
                getController(owner).startAutoStrategy();
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665884L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 更新任务记录中的数值与文本。
         *
         * @param value  数值。
         * @param text   文本。
         * @param taskId 任务ID。
         */
        public void updateProgress(double value, String text, String taskId) {
            long _t0 = System.currentTimeMillis();
            try {
                // Creates the slot record if missing. The same number goes into scale and price,
                // and the same text into tag4 and description2; a null record config is skipped.
                TaskRecord task = owner.findTask(taskId);
                ArchiveRecord rec = task.getConfig();
                if (rec != null) {
                    rec.setScale(value);
                    rec.setPrice(value);
                    rec.setTag4(text);
                    rec.setDescription2(text);
                }
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665884L)
                    System.out.println(_delta + "");
            }
        }

        public void refreshState() {
            long _t0 = System.currentTimeMillis();
            try {
                // Forwards to the owner's position controller.
                getController(owner).markNoAd();
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665884L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 检查是否在活动中。
         *
         * @return 是否在活动中。
         */
        public boolean isActive() {
            long _t0 = System.currentTimeMillis();
            try {
                // Returns the owner's active field.
                return isActiveState(owner);
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665884L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 应用配置。
         *
         * @param cfg 配置条目。
         */
        public void applyConfig(RangeCache.RangeEntry cfg) {
            long _t0 = System.currentTimeMillis();
            try {
                // Hands the entry to the owner's position controller.
                getController(owner).updateKey(cfg);
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665884L)
                    System.out.println(_delta + "");
            }
        }
    }

    /**
     * 广告位加载回调。
     */
    public abstract static class PositionLoadCallback implements AdLoadCallback {
        /**
         * 广告位名称。
         */
        private final String posName;
        /**
         * 加载控制器实例。
         */
        private final AdLoadController2 manager;

        /**
         * 构造函数。
         *
         * @param manager 加载控制器实例。
         * @param posName 广告位名称。
         */
        public PositionLoadCallback(AdLoadController2 manager, String posName) {
            // manager is fixed here, so the null check in onFail only covers a null passed at
            // construction.
            this.posName = posName;
            this.manager = manager;
        }

        /**
         * 释放当前加载链并延迟重新加载；没有加载链时通知失败。
         */
        private void scheduleReload() {
            // Without a chain, it posts notifyFailed. Otherwise it stores the placement as the
            // session tag, clears loadingFlag, releases the chain and cancels pending handler
            // messages, so only one reload waits. It then posts reloadAd after expireTime × chain
            // length; for example, 3000 ms with a chain length of 2 waits 6000 ms.
            long _t0 = System.currentTimeMillis();
            try {
                if (getChain(manager) == null) {
                    AdLogger.warn(getTag(manager), CipherStrings.decodeText("") + getPositionName(manager) + CipherStrings.decodeText("") + getPositionId(manager) + CipherStrings.decodeText(""));
                    MainThreadExecutor.post(this::notifyFailed);
                    return;
                }
                setStatusText(manager, posName);
                AdLogger.debug(getTag(manager), CipherStrings.decodeText("") + getPositionId(manager));
                setLoading(manager, false);
                getChain(manager).release();
                // Measured after release; the delay uses this count.
                int chainLen = manager.getChainLength();
                getHandler(manager).removeCallbacksAndMessages(null);
                getHandler(manager).postDelayed(() -> {
                    long _t1 = System.currentTimeMillis();
                    try {
                        reloadAd(manager);
                    } finally {
                        long _delta = System.currentTimeMillis() - _t1;
                        if (_delta > 1761645665888L)
                            System.out.println(_delta + "");
                    }
                }, getChain(manager).getExpireTime() * chainLen);
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665888L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 通知失败。
         */
        private void notifyFailed() {
            // In bit-4 mode the slot is reported through requestAd(posName) before listeners hear
            // the failure.
            long _t0 = System.currentTimeMillis();
            try {
                if (manager.isFlag4Set()) {
                    AdLogger.info(getTag(manager), CipherStrings.decodeText(""));
                    manager.requestAd(posName);
                }
                if (getCallbackHub(manager) != null)
                    getCallbackHub(manager).onAdFailed(CipherStrings.decodeText("") + getPositionName(manager) + CipherStrings.decodeText("") + getPositionId(manager) + CipherStrings.decodeText(""));
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665888L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 通知失败（自定义消息）。
         */
        private void notifyFailedMessage(String msgId) {
            long _t0 = System.currentTimeMillis();
            try {
                // The message goes to the log text before the hub reports it.
                manager.appendLog(msgId);
                if (getCallbackHub(manager) != null)
                    getCallbackHub(manager).onAdFailed(msgId);
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665888L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 通知失败（按广告位配置）。
         */
        private void notifyFailedBean(PositionConfigBean code) {
            long _t0 = System.currentTimeMillis();
            try {
                // The config must be non-null; its position name goes into both the log and the
                // failure message.
                manager.appendLog(code.getAdPosName());
                if (getCallbackHub(manager) != null)
                    getCallbackHub(manager).onAdFailed(code.getAdPosName() + CipherStrings.decodeText(""));
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665888L)
                    System.out.println(_delta + "");
            }
        }


        /**
         * 广告加载失败回调。
         * <p>
         * 记录日志、上报失败事件并通知回调。
         *
         * @param errCode 错误码。
         * @param extra   错误描述。
         */
        @Override
        public void onFail(int errCode, String extra) {
            // Ignored after the controller finishes. Otherwise it forwards to adListener, logs
            // (code -2 gets a longer warning), reports an event with the slot's start time, mode
            // reason, code, text, mode bits and container info, reports a stats event with code 3,
            // and posts the hub failure to the main thread.
            long _t0 = System.currentTimeMillis();
            try {
                if (manager == null || manager.isLoading()) {
                    return;
                }
                if (getLoadCallback(manager) != null)
                    getLoadCallback(manager).onFail(errCode, extra);
                // Start time stamped by loadAdWithBean, requestAd() or showAd(); the log line
                // below reports uptime minus this value.
                long startTime = manager.findTask(posName).getStartTime();
                if (errCode == -2) {
                    AdLogger.warn(null, CipherStrings.decodeText(""));
                    AdLogger.warn(null, CipherStrings.decodeText("") + getPositionId(manager) + CipherStrings.decodeText("") + errCode + " " + extra + CipherStrings.decodeText(""));
                    AdLogger.warn(null, CipherStrings.decodeText(""));
                    AdLogger.warn(null, CipherStrings.decodeText(""));
                    AdLogger.warn(null, CipherStrings.decodeText(""));
                    AdLogger.warn(null, CipherStrings.decodeText(""));
                } else {
                    AdLogger.warn(null, getPositionId(manager) + CipherStrings.decodeText("") + errCode + " " + extra);
                }
                long _delta = SystemClock.uptimeMillis() - startTime;
                AdLogger.info(null, CipherStrings.decodeText("") + getPositionId(manager) + CipherStrings.decodeText("") + _delta);

                ArchiveRecord sEvent = new ArchiveRecord();
                sEvent.setIndex(manager.hashCode());
                sEvent.setAlias(posName);
                sEvent.setPositionId(getPositionId(manager));
                sEvent.setTimestamp(startTime);
                // In bit-64 mode the duration field holds the high-eCPM start time; otherwise it
                // holds the current uptime.
                if (manager.hasFlag64()) {
                    sEvent.setDuration(getRequestTime(manager));
                } else {
                    sEvent.setDuration(SystemClock.uptimeMillis());
                }
                // The reason follows the same mode precedence as getLoadType: bit 4, 64, 1024,
                // 256, 512, 2048, then default.
                if (manager.isFlag4Set()) {
                    sEvent.setReason(CipherStrings.decodeText(""));
                } else if (manager.hasFlag64()) {
                    sEvent.setReason(CipherStrings.decodeText(""));
                } else if (manager.isFlag1024Set()) {
                    sEvent.setReason(CipherStrings.decodeText(""));
                } else if (manager.hasFlag256()) {
                    sEvent.setReason(CipherStrings.decodeText(""));
                } else if (manager.hasFlag512()) {
                    sEvent.setReason(CipherStrings.decodeText(""));
                } else if (manager.hasFlag2048()) {
                    sEvent.setReason(CipherStrings.decodeText(""));
                } else {
                    sEvent.setReason(CipherStrings.decodeText(""));
                }
                sEvent.setMode(errCode);
                sEvent.setTag3(extra);
                sEvent.setStateBits(manager.getStateBits());
                if (getContainer(manager) != null) {
                    sEvent.setExtraInfo(getContainer(manager).getExtraInfo());
                }

                AdEventDispatcher.reportBasic(sEvent);
                StatsReporter2.getInstance(getContext(manager)).reportAdEvent(
                        3, getPositionId(manager), "", "", extra);
                // Posted, so listeners hear the failure on the main thread after the reports
                // above.
                MainThreadExecutor.post(() -> notifyFailedMessage(extra));
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665888L)
                    System.out.println(_delta + "");
            }
        }

    }

    /**
     * Keeps its own copies of posName and manager, with the same values as the base fields, which
     * are private there.
     */
    public static class PositionConfigCallback extends PositionLoadCallback implements AdFailListener {

        private final String posName;

        // 所属的广告控制器
        private final AdLoadController2 manager;

        /**
         * Passes both values up and keeps copies for its own use.
         */
        public PositionConfigCallback(AdLoadController2 manager, String posName) {
            super(manager, posName);
            this.manager = manager;
            this.posName = posName;
        }

        /**
         * 广告位配置下发后回调
         * 根据配置决定：走缓存 / 使用已有加载器 / 发起加载等
         */
        @Override
        public void onPositionConfig(PositionConfigBean bean) {
            // Ignored once the controller is finished. Otherwise it binds the config's ids, then
            // tries in order: the cache and pooled loaders (bit 1), pendingLoader (bit 8), then
            // the pools including cached ads (bit 128). Failing those, it applies the automatic
            // strategy and either reports an empty config or starts a new chain.
            long startTime = System.currentTimeMillis();
            AdLoadController2 loadManager = this.manager;
            if (loadManager != null && !loadManager.isLoading()) {
                // 通知外部监听：广告配置下来了
                if (AdLoadController2.getLoadListener(loadManager) != null) {
                    AdLoadController2.getLoadListener(loadManager).onPositionConfig(bean);
                }
                // 绑定 posId/posType/posName
                AdLoadController2.bindPosId(loadManager, bean.getVAdPosId());
                // Type and type name are bound before the position controller fills the config.
                AdLoadController2.bindPositionType(loadManager, bean.getAdPositionType());
                AdLoadController2.bindPositionName(loadManager, bean.getAdPositionTypeName());
                // 交给广告位控制器填充配置
                AdLoadController2.getPositionController(loadManager).fillPositionConfig(bean, posName);
                // 按状态决定广告位标识
                if (loadManager.hasFlag64() || loadManager.isFlag1024Set()) {
                    // Cache and bottom modes key adPosName by the position type text, which
                    // matches the pool keys of those modes; other modes use vAdPosId or
                    // positionId2.
                    loadManager.adPosName = String.valueOf(bean.getAdPositionType());
                } else {
                    loadManager.adPosName = loadManager.getPositionKey2();
                }
                // 自动策略或竞价策略：记录日志并标记配置
                if (bean.isAutoStrategy() || bean.isBidStrategy()) {
                    // Auto and bid strategies mark AdConfigManager dirty.
                    AdLogger.d(AdEventDispatcher.LOG_TAG, loadManager.getPositionKey() + CipherStrings.decodeText(""));
                    AdConfigManager.getInstance().markDirty();
                }
                // 是否拦截缓存逻辑
                if (loadManager.isFlag1Set()) {

                    // The cache lookup needs a slotKey, which exists only for placements
                    // AdConfigManager knew at construction.
                    if (!TextUtils.isEmpty(AdLoadController2.getSlotKey(loadManager))) {
                        // A true result means AdCacheManager served the controller; nothing else
                        // runs.
                        if (AdCacheManager.getInstance().loadFromCache(AdLoadController2.getSlotKey(loadManager), loadManager)) {
                            // 打印缓存命中日志
                            AdLogger.i(AdLoadController2.getLogTag(loadManager), CipherStrings.decodeText("") + AdLoadController2.getPositionId(loadManager) + CipherStrings.decodeText("") + AdLoadController2.getSlotKey(loadManager) + CipherStrings.decodeText(""));
                            long endTime = System.currentTimeMillis() - startTime;
                            if (endTime > 1761645665887L) {
                                System.out.println(endTime + "");
                            }
                            return;
                        }
                        AdLogger.i(AdLoadController2.getLogTag(loadManager), CipherStrings.decodeText("") + AdLoadController2.getPositionId(loadManager) + CipherStrings.decodeText("") + AdLoadController2.getSlotKey(loadManager) + CipherStrings.decodeText(""));
                    }
                    // 尝试获取加载器，拿到则直接开始加载
                    AdLoader obtainedAdLoader = AdLoadController2.obtainAdLoader(loadManager, bean, false);
                    // A pooled loader skips the config load entirely and starts a chain at once.
                    if (obtainedAdLoader != null) {
                        AdLoadController2.startLoad(loadManager, bean, obtainedAdLoader, posName);
                        long endTime = System.currentTimeMillis() - startTime;
                        if (endTime > 1761645665887L) {
                            System.out.println(endTime+"");
                        }
                        return;
                    }
                }

                // ===================== 特殊分支：已有 pendingLoader =====================

                // 已有挂起的 AdLoader 时，按当前配置直接应用
                if (loadManager.isEightFlagSet() && AdLoadController2.getPendingLoader(loadManager) != null) {
                    // Rebuilds the session around the loader that applyLoader stored earlier.
                    AdLoadController2.applyLoader(loadManager, bean, AdLoadController2.getPendingLoader(loadManager));
                    AdLogger.i(AdLoadController2.getLogTag(loadManager), AdLoadController2.getPositionId(loadManager) + " " + AdLoadController2.getSlotKey(loadManager) + CipherStrings.decodeText(""));
                    long endTime = System.currentTimeMillis() - startTime;
                    if (endTime > 1761645665887L) {
                        System.out.println(endTime+"");
                    }
                    return;
                }

                // 再次尝试获取加载器，拿到则按手动策略处理并回调加载完成
                if (loadManager.isFlag128Set()) {
                    // true adds the cached factory pool; a hit reports a load without building a
                    // chain.
                    AdLoader obtainedAdLoader2 = AdLoadController2.obtainAdLoader(loadManager, bean, true);
                    if (obtainedAdLoader2 != null) {
                        AdLogger.w(AdLoadController2.getLogTag(loadManager), AdLoadController2.getPositionId(loadManager) + " " + AdLoadController2.getSlotKey(loadManager) + CipherStrings.decodeText(""));
                        AdLoadController2.getPositionController(loadManager).applyManualStrategy(bean);
                        if (AdLoadController2.getRequestParams(loadManager) != null) {
                            AdLoadController2.getRequestParams(loadManager).onAdLoaded();
                        }
                        long endTime = System.currentTimeMillis() - startTime;
                        if (endTime > 1761645665888L) {
                            System.out.println(endTime+"");
                        }
                        return;
                    }
                }
                // 默认自动策略逻辑
                AdLoadController2.getPositionController(loadManager).applyAutoStrategy(bean);
                // The strategy priority for this type is reported as the pause value in both
                // records below.
                int adPositionType = bean.getAdPositionType();

                int priority = AdConfigManager.getInstance().getStrategy(adPositionType).priority;
                // The slot's record, whose start time the failure and request reports reuse.
                TaskRecord taskRecord = loadManager.getTaskRecord(posName);
                long startTime2 = taskRecord.getStartTime();
                // 配置为空但带有策略 id：上报后在主线程回调失败
                if (bean.isEmpty() && !TextUtils.isEmpty(bean.getStgId())) {
                    // An empty config with a strategy id is reported with mode 0, and the failure
                    // is posted so that listeners hear it on the main thread.
                    ArchiveRecord fromPositionConfig = ArchiveRecord.fromPositionConfig(bean);
                    fromPositionConfig.setIndex(loadManager.hashCode());
                    AdEventDispatcher.applyPositionLimits(fromPositionConfig, bean);
                    fromPositionConfig.setPosName(posName);
                    fromPositionConfig.setPositionId(AdLoadController2.getPositionId(loadManager));
                    fromPositionConfig.setTimestamp(SystemClock.uptimeMillis());
                    // The note follows the mode precedence bit 4, 64, 1024, 256, 512, 2048, and
                    // otherwise depends on whether the config came from cache.
                    fromPositionConfig.setNote(loadManager.isFlag4Set() ? CipherStrings.decodeText("") : loadManager.hasFlag64() ? CipherStrings.decodeText("") : loadManager.isFlag1024Set() ? CipherStrings.decodeText("") : loadManager.hasFlag256() ? CipherStrings.decodeText("") : loadManager.hasFlag512() ? CipherStrings.decodeText("") : loadManager.hasFlag2048() ? CipherStrings.decodeText("") : bean.isConfigFromCache() ? CipherStrings.decodeText("") : CipherStrings.decodeText(""));
                    fromPositionConfig.setVisible2(bean.isConfigFromCache());
                    if (loadManager.hasFlag64()) {
                        fromPositionConfig.setDuration(AdLoadController2.getRequestStartTime(loadManager));
                    } else {
                        fromPositionConfig.setDuration(SystemClock.uptimeMillis());
                    }
                    fromPositionConfig.setMode(0);
                    fromPositionConfig.setPauseMillis((long) priority);
                    fromPositionConfig.setSlotKey(loadManager.getStateBits());
                    if (AdLoadController2.getConfigHolder(loadManager) != null) {
                        fromPositionConfig.setPayload(AdLoadController2.getConfigHolder(loadManager).getPayloadJson());
                    }
                    AdEventDispatcher.reportBasic(fromPositionConfig);
                    AdLogger.i(AdLoadController2.getLogTag(loadManager), AdLoadController2.getPositionId(loadManager) + " " + AdLoadController2.getSlotKey(loadManager) + CipherStrings.decodeText(""));
                    MainThreadExecutor.post(() -> loadManager.notifyFailedBean(bean));
                    long endTime = System.currentTimeMillis() - startTime;
                    if (endTime > 1761645665888L) {
                        System.out.println(endTime+"");
                    }
                    return;
                }
                // The uptime becomes the slot id; requestAd(String) subtracts it from the show
                // time for the latency it reports.
                long id = SystemClock.uptimeMillis();
                taskRecord.setId(id);
                // This record becomes the slot's config, which requestAd(String), applyAdConfig,
                // reportLoadedAd and updateProgress later read and fill.
                ArchiveRecord fromPositionConfig2 = ArchiveRecord.fromPositionConfig(bean);
                fromPositionConfig2.setPosName(posName);
                fromPositionConfig2.setPositionId(AdLoadController2.getPositionId(loadManager));
                // The fill target count is stored as the retry count, which requestAd(String)
                // copies into its report.
                fromPositionConfig2.setRetryCount(bean.getFillAdTargetNum());
                fromPositionConfig2.setTimestamp(id);
                fromPositionConfig2.setNote(loadManager.isFlag4Set() ? CipherStrings.decodeText("") : loadManager.hasFlag64() ? CipherStrings.decodeText("") : loadManager.isFlag1024Set() ? CipherStrings.decodeText("") : loadManager.hasFlag256() ? CipherStrings.decodeText("") : loadManager.hasFlag512() ? CipherStrings.decodeText("") : loadManager.hasFlag2048() ? CipherStrings.decodeText("") : bean.isConfigFromCache() ? CipherStrings.decodeText("") : CipherStrings.decodeText(""));
                fromPositionConfig2.setPauseMillis((long) priority);
                fromPositionConfig2.setVisible2(bean.isConfigFromCache());
                fromPositionConfig2.setEnabled(bean.isUsePresetCache());
                fromPositionConfig2.setHint(bean.getUseLocalStgReason());
                fromPositionConfig2.setSlotKey(loadManager.getStateBits());
                if (AdLoadController2.getConfigHolder(loadManager) != null) {
                    fromPositionConfig2.setPayload(AdLoadController2.getConfigHolder(loadManager).getPayloadJson());
                }
                fromPositionConfig2.setRatio(loadManager.getBiddingPrice());
                AdEventDispatcher.applyPositionLimits(fromPositionConfig2, bean);
                taskRecord.setConfig(fromPositionConfig2);
                // A separate record for the request report, timestamped with the slot's start time
                // rather than the new id.
                ArchiveRecord fromPositionConfig3 = ArchiveRecord.fromPositionConfig(bean);
                AdEventDispatcher.applyPositionLimits(fromPositionConfig3, bean);
                fromPositionConfig3.setPosName(posName);
                fromPositionConfig3.setIndex(loadManager.hashCode());
                fromPositionConfig3.setPositionId(AdLoadController2.getPositionId(loadManager));
                fromPositionConfig3.setTimestamp(startTime2);
                fromPositionConfig3.setNote(loadManager.isFlag4Set() ? CipherStrings.decodeText("") : loadManager.hasFlag64() ? CipherStrings.decodeText("") : loadManager.isFlag1024Set() ? CipherStrings.decodeText("") : loadManager.hasFlag256() ? CipherStrings.decodeText("") : loadManager.hasFlag512() ? CipherStrings.decodeText("") : loadManager.hasFlag2048() ? CipherStrings.decodeText("") : bean.isConfigFromCache() ? CipherStrings.decodeText("") : CipherStrings.decodeText(""));
                fromPositionConfig3.setVisible2(bean.isConfigFromCache());
                fromPositionConfig3.setHint(bean.getUseLocalStgReason());
                if (loadManager.hasFlag64()) {
                    fromPositionConfig3.setDuration(AdLoadController2.getRequestStartTime(loadManager));
                } else {
                    fromPositionConfig3.setDuration(SystemClock.uptimeMillis());
                }
                fromPositionConfig3.setMode(0);
                fromPositionConfig3.setPauseMillis((long) priority);
                fromPositionConfig3.setSlotKey(loadManager.getStateBits());
                if (AdLoadController2.getConfigHolder(loadManager) != null) {
                    fromPositionConfig3.setPayload(AdLoadController2.getConfigHolder(loadManager).getPayloadJson());
                }
                // Reported before the chain is built, so the request appears even if loading
                // fails.
                AdEventDispatcher.reportBasic(fromPositionConfig3);
                loadManager.appendLog(CipherStrings.decodeText("") + AdLoadController2.getPositionName(loadManager));
                loadManager.appendLog(CipherStrings.decodeText("") + AdLoadController2.getPositionId(loadManager));
                loadManager.appendLog(CipherStrings.decodeText("") + bean.getCpAdPosId());
                loadManager.appendLog(CipherStrings.decodeText("") + bean.getVAdPosId());
                loadManager.appendLog(CipherStrings.decodeText("") + bean.getAdPosName());
                loadManager.appendLog(CipherStrings.decodeText("") + bean.getStgId());
                AdLogger.w(AdLoadController2.getLogTag(loadManager), CipherStrings.decodeText("") + AdLoadController2.getPositionName(loadManager) + CipherStrings.decodeText("") + AdLoadController2.getPositionId(loadManager) + CipherStrings.decodeText("") + bean.getVAdPosId());
                // scheduleReload runs only after the factory returns a chain, and never when
                // requestAd returns early for a config without ads.
                AdLoadController2.postLoad(loadManager, posName, bean, () -> loadManager.scheduleReload());
                long j = System
                        .currentTimeMillis() - startTime;
                if (j > 1761645665888L) {
                    System.out
                            .println(j + "");
                    return;
                }
                return;
            }
            long endTime2 = System.currentTimeMillis() - startTime;
            if (endTime2 > 1761645665887L) {
                System.out
                        .println(endTime2+"");
            }
        }
    }

    // ==================== members the chains, pools and strategies call ====================

    /** The groups whose ads were used or shown and the slots asked, in this request. */
    private final java.util.Set<String> markedGroups = new java.util.HashSet<>();
    /**
     * The slots already asked in this request; isSlotAvailable excludes them.
     */
    private final java.util.Set<String> shownGroups = new java.util.HashSet<>();
    private final java.util.Set<String> requestedSlots = new java.util.HashSet<>();

    /** The load modes of the position, as the layers log them: the cache pool, the store pool, preload, backup. */
    public boolean isCacheMode() {
        return hasFlag64();
    }

    /**
     * Bottom-item mode (bit 1024).
     */
    public boolean isPoolMode() {
        return isFlag1024Set();
    }

    /**
     * Both preload checks read the same volatile field.
     */
    public boolean isPreloadMode() {
        return preloadEnabled;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public boolean isBackupMode() {
        return hasFlag2048();
    }

    /**
     * Bit 2, which startLoad, resetState and markClosed set.
     */
    public boolean isBiddingEnabled() {
        return hasFlag2();
    }

    /** A bid price caps the ads the position takes (the fill aggregator checks the price against it). */
    public boolean isPriceCheckEnabled() {
        return getBiddingPrice() != null;
    }

    /** A high-eCPM floor applies to the position (its bid limit). */
    public boolean isPriceModeEnabled() {
        return getBidLimitEcpm() != null;
    }

    /**
     * The same check as isPriceModeEnabled.
     */
    public boolean isFloorEnabled() {
        return getBidLimitEcpm() != null;
    }

    public Double getFloorEcpm() {
        return getBidLimitEcpm();
    }

    /**
     * The session tag, which scheduleReload sets to its placement name.
     */
    public String getRequestId() {
        return sessionTag;
    }

    public String getStatusText() {
        return getStatusString();
    }

    /**
     * The type label taken from the position config.
     */
    public String getStrategyName() {
        return adPositionTypeLabel;
    }

    /**
     * The numeric position type.
     */
    public int getSourceType() {
        return adPositionType;
    }

    /** The first layer of the position's strategy. */
    public AdLoadChain getFirstChain() {
        return adSource;
    }

    /**
     * True when there is no chain, or when every chain up the parent line is empty.
     */
    public boolean isEmpty() {
        for (AdLoadChain chain = adSource; chain != null; chain = chain.getParentChain()) {
            if (!chain.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks from adSource through the parents and stops at the first chain that holds the loader.
     */
    public boolean containsLoader(AdLoader loader) {
        for (AdLoadChain chain = adSource; chain != null; chain = chain.getParentChain()) {
            if (chain.indexOfLoader(loader) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The key is not read.
     */
    public boolean containsLoader(String key, AdLoader loader) {
        return containsLoader(loader);
    }

    /** Whether the loader may not take the position's place: its bid is not acceptable. */
    public boolean shouldIntercept(PositionConfigBean bean, AdLoader loader) {
        // True means the bid is below the limit.
        return isBidAcceptable(bean, loader);
    }

    /** The layer of the slot has its answers: the next layer of the position loads. */
    public void loadNext(String slotId) {
        // Finds the chain whose slotId matches and starts its parent. With no match, no parent or
        // a null id, nothing loads.
        for (AdLoadChain chain = adSource; chain != null; chain = chain.getParentChain()) {
            if (slotId != null && slotId.equals(chain.slotId)) {
                AdLoadChain next = chain.getParentChain();
                if (next != null) {
                    next.startLoad();
                }
                return;
            }
        }
    }

    /**
     * markGroup, clearGroup and markCacheUsed all add to the same set.
     */
    public void markGroup(String group) {
        markedGroups.add(group);
    }

    public void markShown(String group) {
        shownGroups.add(group);
    }

    public void markRequested(String slotId) {
        requestedSlots.add(slotId);
    }

    /** The group's pooled ads were used: they are not offered again in this request. */
    public void clearGroup(String group) {
        markedGroups.add(group);
    }

    /** The slot still has a layer of the position to ask. */
    public boolean isSlotAvailable(String slotId) {
        // Checking the slot creates its record when missing; a slot already asked is excluded even
        // when visible.
        return hasSlot(slotId) && !requestedSlots.contains(slotId);
    }

    /** A loader of the slot has its answer: the slot's load count goes up. */
    public void markLoaded(String slotId) {
        // Raises the same retry counter that getLoadCount reads.
        incrementLoadCount(slotId);
    }

    /** The slot's chain has no loader left to ask: the next layer of the position loads. */
    public void onChainFinished(String slotId) {
        // Same effect as loadNext.
        loadNext(slotId);
    }

    /** Takes a loader the position no longer shows out of the layer (chain) of its slot. */
    public void recycleLoader(String slotId, AdLoader loader) {
        // Only the first chain whose slotId matches gets the loader; with no match, nothing
        // changes.
        for (AdLoadChain chain = adSource; chain != null; chain = chain.getParentChain()) {
            if (slotId != null && slotId.equals(chain.slotId)) {
                chain.recycleLoader(slotId, loader);
                return;
            }
        }
    }

    /** The cache group's pooled ad was taken for the position. */
    public void markCacheUsed(String group) {
        // Same effect as clearGroup.
        clearGroup(group);
    }
}
