package unnamed;

import android.app.Activity;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理广告加载生命周期的控制器，协调 AdLoadChain、缓存与事件回调。
 */
public class AdLoadController2 {
    private int adPositionType;
    private AdLoadChain adSource;
    private boolean active;
    private AdLoader currentLoader;
    private long timestamp;
    private String adPlacementName;
    private AdLoadStrategy loadStrategy;
    private AdCallbackHub adListener2;
    private BottomAdHolder bgConfig;
    private boolean finished;
    private ValueBean biddingInfo;
    private String logTag;
    private StringBuilder logBuilder;
    private int retryCount = 0;
    private final Map<String, TaskRecord> adCache = new ConcurrentHashMap<>();
    private boolean cancelled2 = false;
    private AdLoader pendingLoader = null;
    private final String adId;
    private AdContainer adConfig;
    private String vAdPosId;
    private final AdPositionController adRequestDispatcher;
    public volatile boolean adShowing;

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

    public boolean isSlotValid(String slotId) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = getSlotState(slotId).isValid();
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

    public String getStateText() {
        long currentTimeMillis = System.currentTimeMillis();
        String text = String.valueOf(adPositionType);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
        return text;
    }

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

    public void applyFlag16() {
        long currentTimeMillis = System.currentTimeMillis();
        addLoadFlag(16);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665892L) {
            System.out.println(elapsed + "");
        }
    }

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

    public TaskRecord getSlotState(String slotId) {
        long currentTimeMillis = System.currentTimeMillis();
        TaskRecord record;
        if (adCache.containsKey(slotId)) {
            record = adCache.get(slotId);
        } else {
            record = new TaskRecord();
            record.setLoadAllowed(LoadPolicy.getInstance()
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

    public int getSlotValue(String slotId) {
        long currentTimeMillis = System.currentTimeMillis();
        int value = getSlotState(slotId).getValue();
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

    public PositionState getPositionState() {
        long currentTimeMillis = System.currentTimeMillis();
        PositionState state = adRequestDispatcher.getPositionState();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665893L) {
            System.out.println(elapsed + "");
        }
        return state;
    }

    public void showLoadedAd() {
        long currentTimeMillis = System.currentTimeMillis();
        handleAdLoadResult(resolveLoader());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665895L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isBidAcceptable(PositionConfigBean bean, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = false;
        if (loader != null && loader.isBidding()) {
            if (bean == null) {
                bean = PositionConfigCache.getConfig(adId);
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
        String tag = getSlotState(slotId).getTag();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665894L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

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

    public void dispatchEvent(String event) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoaderRegistry provider = getAdProvider();
        if (isFlag64Set()) {
            AdPool.cachePool().onEvent(event, provider);
        } else if (hasFlag2048()) {
            AdPool.fallbackPool().onEvent(event, provider);
        } else {
            AdPool.defaultPool().onEvent(event, provider);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665894L) {
            System.out.println(elapsed + "");
        }
    }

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

    public void setFgConfig(ValueBean config) {
        long currentTimeMillis = System.currentTimeMillis();
        resetRetry();
        addLoadFlag(4);
        biddingInfo = config;
        requestAd2();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665893L) {
            System.out.println(elapsed + "");
        }
    }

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

    public boolean isAdLoaded() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = hasFlag(2);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665891L) {
            System.out.println(elapsed + "");
        }
        return result;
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
        long currentTimeMillis = System.currentTimeMillis();
        String positionKey = getPositionKey();
        String positionTypeString = getPositionTypeString();
        String statusString = getStatusString();
        String stateText = getStateText();
        List list = new ArrayList<>();
        if (includeCached) {
            list.add(AdPool.cachePool().findLoader(positionTypeString, checkAvailability));
        }
        list.add(AdPool.biddingPool()
                .findBiddingLoader(statusString, getLoaderKey(), getSignature(), checkAvailability));
        list.add(AdPool.defaultPool().findCachedLoader(positionKey, checkAvailability));
        PositionConfigBean bean = PositionConfigCache.getConfig(adId);
        if (PositionRules.getInstance().allowsFallback(adId, bean)) {
            list.add(AdPool.fallbackPool().findFallbackLoader(stateText));
        }
        Collections.sort(list, new LoaderComparator());
        AdLoader loader = (AdLoader) list.get(0);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665894L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }
}
