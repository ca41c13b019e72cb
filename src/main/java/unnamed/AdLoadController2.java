package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helper that loads and shows ads for a single position.
 */
public class AdLoadController2 {

    @Deprecated
    public static final String TAG = CipherStrings.decodeText("");

    public static long timeoutMillis = 5000L;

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

    private static final int STATE_IDLE = 1;
    private static final int STATE_FAILED = 4;

    private static final DefaultHelper sharedHelper = new DefaultHelper();

    private AdRequest3 adRequest;

    public String adPosName;

    private String vAdPosId;
    private int adPositionType;
    private String adPositionTypeLabel;

    private Context appContext;
    private AdContainer adConfig;

    private final String positionId;

    private final String positionId2;

    public volatile boolean preloadEnabled;

    private boolean adShowing;
    private String adPlacementName;

    private ValueBean biddingInfo;

    private AdLoadCallback adListener;

    private StringBuilder logBuilder;

    private List<AdCallback> listeners = new CopyOnWriteArrayList<>();
    private String logTag;
    private AdLoader currentLoader;

    private final AtomicBoolean callbackInvoked = new AtomicBoolean();
    private int retryCount = 0;

    private final Map<String, TaskRecord> adCache = new ConcurrentHashMap<>();
    private final Handler mainHandler;
    private boolean cancelled = false;
    private AdLoader cachedLoader = null;
    private final AtomicBoolean destroyedFlag;
    private boolean enabled;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private boolean finished;

    private long lastLoadTime;
    private long requestTime;
    private long lastUpdateTime;
    private long lastRequestTime;
    private BottomAdHolder bgConfig;
    private AdCallbackHub adListener2;

    private AdLoadChain adSource;

    private final AdPositionController adRequestDispatcher;

    private AdLoaderRegistry adProvider;

    public AdLoadController2(Context context, @NonNull AdRequest3 request) {
        this(context, request, null, null);
    }

    public static void fetchAdTimed(AdLoadController2 controller, Activity activity, int positionType, PositionConfigBean configBean) {
        long startTime = System.currentTimeMillis();
        controller.fetchAd(activity, positionType, configBean);
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
    }

    public static String getLogTag(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        String result = controller.logTag;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
        return result;
    }

    public static int setAdPositionType(AdLoadController2 controller, int positionType) {
        long startTime = System.currentTimeMillis();
        controller.adPositionType = positionType;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
        return positionType;
    }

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

    private void showAdOnMainThread() {
        long startTime = System.currentTimeMillis();
        MainThreadExecutor.runOnMainThread(() -> showAd());
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665893L) {
            System.out.println(durationNs + "");
        }
    }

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

    private void resetRetry() {
        long startTime = System.currentTimeMillis();
        retryCount = 0;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665891L) {
            System.out.println(durationNs + "");
        }
    }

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

    private void requestAd() {
        long startTime = System.currentTimeMillis();
        logMessage(CipherStrings.decodeText("") + positionId2);
        if (highEcpmItem != null) {
            String sessionId = AdEventDispatcher.newSessionId();
            getSlotState(sessionId).setStartTime(requestTime);
            if (highEcpmItem.isSuccess()) {
                new SlotLoadCallback(this, sessionId).onSuccess(highEcpmItem);
            } else {
                new SlotLoadCallback(this, sessionId).onFailure(-1,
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

    private boolean hasFlag(int flag) {
        long startTime = System.currentTimeMillis();
        boolean result = (retryCount & flag) == flag;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665891L) {
            System.out.println(durationNs + "");
        }
        return result;
    }

    private void finishRequest() {
        long startTime = System.currentTimeMillis();
        AdLogger.debug(logTag, this + CipherStrings.decodeText(""));
        callbackInvoked.set(true);
        if (adListener2 != null) {
            adListener2.onAdDestroyed(null);
        }
        AdLoader loader = resolveLoader();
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
        appContext = null;
        adConfig = null;
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
    }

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
                new SlotLoadCallback(this, sessionId).onSuccess(bgConfig.getItem());
            } else {
                new SlotLoadCallback(this, sessionId).onFailure(-1,
                        bgConfig.getItem().errorMsg);
            }
        }
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665896L) {
            System.out.println(durationNs + "");
        }
    }

    private void retryLoad() {
        long startTime = System.currentTimeMillis();
        MainThreadExecutor.runOnMainThread(() -> requestAd());
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665893L) {
            System.out.println(durationNs + "");
        }
    }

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
        AdEventDispatcher.report(archive, getInfoBean(), 701,
                CipherStrings.decodeText(""));
        long durationNs = System.currentTimeMillis() - startTime;
        if (durationNs > 1761645665895L) {
            System.out.println(durationNs + "");
        }
    }
}
