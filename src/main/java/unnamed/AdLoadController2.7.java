package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述 ：单个广告位的广告加载与展示控制。
 */
public class AdLoadController2 {

    private static final int FLAG_CACHED = 4;
    private static final int FLAG_BIDDING = 2;
    private static final int FLAG_EXPIRED = 32;
    private static final int STATE_IDLE = 1;
    private static final DefaultHelper sLogger = new DefaultHelper();
    @Deprecated
    public static final String EMPTY_TEXT = CipherStrings.decodeText("");

    private final Handler mainHandler;
    private String vAdPosId;
    private List<AdCallback> listeners = new CopyOnWriteArrayList<>();
    private ValueBean biddingInfo;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    public String adPosName;

    private Context appContext;

    private boolean enabled;
    private AdLoadCallback adListener;
    private AdCallbackHub adListener2;
    private final String positionId;
    private final String positionId2;
    private BottomAdHolder bgConfig;

    private final AdPositionController adRequestDispatcher;
    private final AtomicBoolean destroyedFlag;
    private final AtomicBoolean callbackInvoked = new AtomicBoolean();
    private AdLoader currentLoader;
    private int adPositionType;
    private int retryCount = 0;
    private AdContainer adConfig;
    private AdRequest3 adRequest;
    private AdLoaderRegistry adProvider;
    private String adPlacementName;
    private String logTag;
    private StringBuilder logBuilder;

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

    public void incrementLoadCount(String positionKey) {
        long start = System.currentTimeMillis();
        TaskRecord record = getTaskRecord(positionKey);
        record.setRetry(record.getRetry() + 1);
        long end = System.currentTimeMillis();
        if (end-start > 1761645665894L) {
            System.out.println((end-start)+"");
        }
    }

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

    public void incrementShowCount(String positionKey) {
        long start = System.currentTimeMillis();
        TaskRecord record = getTaskRecord(positionKey);
        record.setPriority(record.getPriority() + 1);
        long end = System.currentTimeMillis();
        if (end-start > 1761645665894L) {
            System.out.println((end-start)+"");
        }
    }

    public boolean isPositionEnabled(String positionKey) {
        long start = System.currentTimeMillis();
        boolean active = getTaskRecord(positionKey).isActive();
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
        EventTracker config = record.getConfig();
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
        TaskRecord record = getTaskRecord(positionKey);
        EventTracker info = loader.getRecord();
        EventTracker config = record.getConfig();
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
            adProvider = AdPool.createFactory(adPosName);
        } else if (isFlag1024Set()) {
            adProvider = AdPool.createStore(adPosName);
        } else {
            adProvider = AdPool.createSettings(adPosName);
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
        boolean loaded = resolveLoader() != null && resolveLoader().isReady();
        long end = System.currentTimeMillis();
        if (end-start > 1761645665895L) {
            System.out.println((end-start)+"");
        }

        return loaded;
    }

    public void handleAdLoaded(String positionKey, AdLoader loader) {
        long start = System.currentTimeMillis();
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

    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        loadInternal(activity, -1, null);
        long end = System.currentTimeMillis();
        if (end-start > 1761645665894L) {
            System.out.println((end-start)+"");
        }
    }

    public AdLoadController2(Context mContext, @NonNull AdRequest3 request, AdContainer adPage) {
        this(mContext, request, adPage, null);
    }

    public AdLoadController2(Context mContext, @NonNull AdRequest3 request, AdContainer adPage, AdCallback adListener) {
        appContext = mContext;
        mainHandler = new Handler(Looper.getMainLooper());
        if (ConfigManager.getInstance().containsPlacement(request.getPlacementId())) {
            positionId = request.getPlacementId();
            positionId2 = ConfigManager.getInstance().getPositionId(positionId);
        } else {
            positionId = null;
            positionId2 = request.getPlacementId();
        }
        adConfig = adPage;
        setCallback(adListener);
        this.adRequest = request;
        this.logTag = CipherStrings.decodeText("") + positionId2;
        this.destroyedFlag = new AtomicBoolean(false);
        this.adRequestDispatcher = new AdPositionController(positionId2);
        this.cancelled2 = false;
    }

    public volatile boolean cancelled2;
}
