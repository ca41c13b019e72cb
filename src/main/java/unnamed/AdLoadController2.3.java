package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController2 {
    private static final int CACHE_CAPACITY = 128;
    private static final int SMALL_CACHE_CAPACITY = 32;
    private final String positionId2;
    private final String positionId;
    private final AdPositionController adRequestDispatcher;
    private String adPlacementName;
    private long requestTime2;
    private AdRequest3 adRequest;
    private Context appContext;
    private boolean adShowing;
    private final Map<String, TaskRecord> adCache = new ConcurrentHashMap<>();
    private AdContainer adConfig;
    private AdLoadChain adSource;
    private static final DefaultHelper sharedHelper = new DefaultHelper();
    private final AtomicBoolean destroyedFlag;
    private AdLoadCallback adListener;
    private AdCallbackHub adListener2;
    public String adPosName;
    private String adPositionTypeLabel;
    private String logTag;
    private final Handler mainHandler;

    private void requestAd(String posId, PositionConfigBean positionConfigBean, Runnable runnable) {
        long startTime = System.currentTimeMillis();

        // 判断是否有广告配置
        if (positionConfigBean.getAdConfig() == null && !positionConfigBean.isBidStrategy()) {
            long l = System.currentTimeMillis() - startTime;
            if (l > 1761645665892L) System.out.println(l + "");
            return;
        }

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

        long l = SystemClock.uptimeMillis() - this.requestTime2;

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

        Runnable rse = () -> runLoadRequest(loadRequest, runnable);

        if (AppConfig.getAppConfig().isCoreEnabled()) {
            TaskDispatcher.execute(rse);
        } else {
            rse.run();
        }

        long endTime = System.currentTimeMillis();
        long l1 = endTime - startTime;
        if (l1 > 1761645665892L) System.out.println(l1 + "");
    }

    public static void addAction(String positionId, int eventCode) {
        long startTime = System.currentTimeMillis();
        sharedHelper.recordEvent(positionId, eventCode);
        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665896L) System.out.println(l + "");
    }

    private void dispatchEvent(PriorityLabel eventGroup) {
        long startTime = System.currentTimeMillis();

        Runnable action = () -> processEvent(eventGroup);
        MainThreadRunner.runOnMain(action);

        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665892L) System.out.println(l + "");
    }

    private void showAd(Activity activity, int index) {
        long startTime = System.currentTimeMillis();

        if (!isLoading()) {
            AdLoadChain adSource = this.adSource;
            if (adSource != null) {
                adRequestDispatcher.recordFirstRequest(this, this.positionId2, adSource.getSlotId());
                AdEventDispatcher.report(this.positionId2, this.adSource.getSlotId());
                this.adSource.showOn(activity, index);
            }
        }

        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665896L) System.out.println(l + "");
    }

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
        TaskRecord cacheObj = this.getSlotState(adStatus);
        cacheObj.setName(tag);
        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665892L) System.out.println(l + "");
    }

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

    public static boolean setAdShowing(AdLoadController2 instance, boolean showing) {
        long startTime = System.currentTimeMillis();
        instance.adShowing = showing;
        long l = System.currentTimeMillis() - startTime;
        if (l > 1761645665896L) System.out.println(l + "");
        return showing;
    }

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

}
