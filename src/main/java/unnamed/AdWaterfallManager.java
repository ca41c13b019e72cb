package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class AdWaterfallManager extends AdLoadChain implements Observer {
    private boolean isReadyToShow;
    public boolean isStarted;
    public static final int UNSET_VALUE = -1;
    private Scheduler tracker;
    private static final int MAX_CHAIN_LENGTH = 25;
    public BaseAdController adSource;
    public AdLoader selectedLoader;
    public boolean isShowing;
    private final Map<AdLoader, Boolean> loaderShownMap = new HashMap<>();
    public AdLoadChain primaryController;
    public boolean isPreloadEnabled;
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private boolean isCompleted = false;
    private boolean needsReload;
    public boolean isRefreshing;
    private AdLoader lastShownLoader;
    private AdLoader pendingShowLoader;
    public boolean isSourceExhausted;
    private double floorPrice = -1.0;
    public final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            long startTime = System.currentTimeMillis();
            if (msg.what == 1) {
                AdLoader loader = (AdLoader) msg.obj;
                getLoaderShownMap(AdWaterfallManager.this).put(loader, Boolean.TRUE);
                AdLogger.infoIf(AdWaterfallManager.this.logTag2,
                        AdWaterfallManager.this.logPrefix + CipherStrings.decodeText("")
                        + loader.getAdSource().getSourceName()
                        + CipherStrings.decodeText("")
                        + loader.getPositionId()
                        + CipherStrings.decodeText(""),
                        AdWaterfallManager.this.debugMode);
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665620L) {
                System.out.println(duration + "");
            }
        }
    };
    public static final int MSG_LOAD_FINISHED = 1;
    public boolean waterfallEnabled = false;

    /** The chain's parts under the names the waterfall uses for them. */
    public final AdLoadController2 adListener = adPool;
    public final AdEventListener loadListener = loadCallback;
    public final StringBuffer logBuilder = debugLog;
    public String logPrefix = logCategory;
    public String logTag2 = logTag;
    public final boolean debugMode = AdLogger.isDebug();
    public boolean biddingMode = bidEnabled;

    /** Whether the waterfall has asked its loaders, runs them in parallel, and delivered a cached ad. */
    public boolean hasBeenRequested;
    public boolean concurrentMode;
    public boolean deliveredCached;

    public AdWaterfallManager(SettingsBundle bundle) {
        super(bundle);
    }

    private boolean isWaterfallIdle() {
        long startTime = System.currentTimeMillis();
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
            if (loader.isBidding() && loader.isCacheable() && loader.isPending()) {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665623L) {
                    System.out.println(duration + "");
                }
                return false;
            }

            if (loader.loadFinished) {
                if (loader.loadSuccess) {
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1761645665623L) {
                        System.out.println(duration + "");
                    }
                    return false;
                }
            } else {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665623L) {
                    System.out.println(duration + "");
                }
                return false;
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
        return true;
    }

    private void beginRefresh(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        isRefreshing = true;
        AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
        restartFrom(loader);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665624L) {
            System.out.println(duration + "");
        }
    }

    private void handleUpdateEvent(AdStats stats) {
        long startTime = System.currentTimeMillis();
        setFloorPrice(stats.score); // 只处理价格更新
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665624L) {
            System.out.println(duration + "");
        }
    }

    public static Map getLoaderShownMap(AdWaterfallManager manager) {
        long startTime = System.currentTimeMillis();
        Map<AdLoader, Boolean> map = manager.loaderShownMap;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665625L) {
            System.out.println(duration + "");
        }
        return map;
    }

    private AdLoader findBestLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = headLoader;
        if (headLoader == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return null;
        } else {
            AdLoader result;
            for (result = null; loader != null; loader = loader.getNext()) {
                if (isLoaderReadyToShow(loader) && (result == null && loader.cachedEcpm != null
                        || loader.cachedEcpm != null && loader.cachedEcpm > result.cachedEcpm)) {
                    result = loader;
                }
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return result;
        }
    }

    private AdLoader findRunnerUpLoader(AdLoader excludeLoader) {
        long startTime = System.currentTimeMillis();
        AdLoader current = headLoader;
        if (headLoader == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return null;
        } else {
            AdLoader result = null;
            while (current != null) {
                if (current != excludeLoader) {
                    boolean isReadyToShow = current.isBidding() && current.isCacheable();
                    if (isReadyToShow) {
                        if (result == null && current.cachedEcpm != null) {
                            result = current;
                        } else if (current.cachedEcpm != null && current.cachedEcpm > result.cachedEcpm) {
                            result = current;
                        }
                    }

                    if (current.loadFinished && current.loadSuccess) {
                        if (result == null && current.cachedEcpm != null) {
                            result = current;
                        } else if (current.cachedEcpm != null && current.cachedEcpm > result.cachedEcpm) {
                            result = current;
                        }
                    }
                }

                current = current.getNext();
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }

            return result;
        }
    }

    private void onLoaderReady(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.setLoaded(true);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
    }

    private void restartFrom(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader != null) {
            logBuilder.append(CipherStrings.decodeText(""));
            insertLoaderFirst(loader);
        }

        isShowing = false;
        hasBeenRequested = false;
        isReadyToShow = true;
        if (biddingMode) {
            scheduleNextLoad();
        } else {
            scheduleShow();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
    }

    private void reportLoadedAd() {
        long startTime = System.currentTimeMillis();
        if (adListener != null) {
            AdLoader topLoader = peekLoader();
            if (topLoader != null) {
                adListener.appendLog(CipherStrings.decodeText("")
                        + topLoader.getAdSource().getSourceName());
                adListener.appendLog(CipherStrings.decodeText("")
                        + topLoader.getPlacementName());
                adListener.appendLog(CipherStrings.decodeText("")
                        + topLoader.getPriceInfo());
                adListener.appendLog(CipherStrings.decodeText("")
                        + adListener.getRequestId());
                adListener.appendLog(CipherStrings.decodeText("")
                        + topLoader.getPositionId());
            }
        }

        if (loadListener != null) {
            String adInfo = "";
            AdLoader topLoader = peekLoader();
            if (topLoader != null) {
                adInfo = topLoader.getPositionId();
            }

            String logMsg = logPrefix + CipherStrings.decodeText("") + adInfo + CipherStrings.decodeText("");
            AdLogger.info(logTag2, logMsg);
            loadListener.onAdLoaded();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665624L) {
            System.out.println(duration + "");
        }
    }

    private void updateStatusUI() {
        long startTime = System.currentTimeMillis();
        boolean shouldShowStatus = isStarted || isNextReady();

        boolean isPrimaryEmpty = primaryController == null;

        boolean shouldPreload = false;
        if (isPreloadEnabled && adSource == null) {
            shouldPreload = true;
        }

        boolean shouldUpdateSource = false;
        AdLoadChain source = adSource;
        if (source != null) {
            shouldUpdateSource = source.hasCycle() || adSource.reportEnabled;
        }

        boolean hasUpdateNeeds = isPrimaryEmpty || shouldPreload || shouldUpdateSource;
        AdLogger.infoDepth(logTag2,
                logPrefix + CipherStrings.decodeText("") + shouldShowStatus + CipherStrings.decodeText("") + hasUpdateNeeds,
                2);
        if (shouldShowStatus && hasUpdateNeeds) {
            getAdPool().loadNext(slotId);
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
    }

    private void cancelPendingLoad() {
        long startTime = System.currentTimeMillis();
        if (isCompleted) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return;
        }
        String logSegment = CipherStrings.decodeText("");
        String fullLog = logPrefix + logSegment;
        AdLogger.warnDepth(logTag2, fullLog, 2);
        if (headLoader == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return;
        }

        AdLoader topLoader = findActiveLoader();
        if (topLoader == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return;
        }

        AdLoader currentLoader = headLoader;
        while (currentLoader != null) {
            if (currentLoader != topLoader && currentLoader.isBidding()) {
                if (currentLoader.isCacheable()) {
                    currentLoader.reportBidResult(topLoader);
                } else if (currentLoader.loadFinished && currentLoader.loadSuccess) {
                    currentLoader.reportBidResult(topLoader);
                }
            }
            currentLoader = currentLoader.getNext();
        }

        setAllFinished(false);
        prependLoader(topLoader);
        String completionMsg = CipherStrings.decodeText("");
        String finalLog = logPrefix + completionMsg;
        AdLogger.info(logTag2, finalLog);
        isCompleted = true;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
    }

    private void tryShowAd() {
        long startTime = System.currentTimeMillis();
        if (isShowing) {
            String alreadyMsg = CipherStrings.decodeText("");
            AdLogger.info(logTag2, logPrefix + alreadyMsg);
            if (getAdPool() != null) {
                getAdPool().markShown(groupName);
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665624L) {
                System.out.println(duration + "");
            }
            return;
        }

        boolean canLoad = isStarted || hasCycle();

        if (!canLoad) {
            String refreshMsg = CipherStrings.decodeText("");
            AdLogger.info(logTag2, logPrefix + refreshMsg);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665624L) {
                System.out.println(duration + "");
            }
            return;
        }

        AdLoader bestLoader = findBestLoader();
        AdLoader topLoader = findTopLoader();

        if (topLoader == null) {
            String noLoaderMsg = CipherStrings.decodeText("");
            AdLogger.info(logTag2, logPrefix + noLoaderMsg);
        } else {
            String priceMsg = CipherStrings.decodeText("");
            String scoreMsg = CipherStrings.decodeText("");
            String topLoaderMsg = priceMsg + topLoader.getPositionId() + scoreMsg + topLoader.getEcpm();
            AdLogger.info(logTag2, logPrefix + topLoaderMsg);
        }

        boolean shouldSkipShow = false;
        boolean preloadReady = false;

        if (!isPreloadEnabled) {
            String loadMsg = CipherStrings.decodeText("");
            AdLogger.debug(logTag2, logPrefix + loadMsg);
            if (floorPrice >= 0.0) {
                if (topLoader != null) {
                    double loaderScore = topLoader.getEcpm();
                    if (loaderScore >= floorPrice) {
                        String priceLog = CipherStrings.decodeText("");
                        String scoreLog = CipherStrings.decodeText("");
                        String floorLog = CipherStrings.decodeText("");
                        String thresholdMsg = priceLog + loaderScore + scoreLog + floorPrice + floorLog;
                        AdLogger.info(logTag2, logPrefix + thresholdMsg);
                        preloadReady = true;
                    }
                }
            }

            if (!preloadReady) {
                String floorMsg = CipherStrings.decodeText("");
                AdLogger.debug(logTag2, logPrefix + floorMsg);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665624L) {
                    System.out.println(duration + "");
                }
                return;
            }
        } else {
            boolean bestFound = bestLoader != null;
            if (bestFound && !isSourceExhausted
                    && selectedLoader.getBidEcpm() > bestLoader.getEcpm()) {
                shouldSkipShow = true;
            }
            if (shouldSkipShow) {
                AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText("")
                        + selectedLoader.getBidEcpm()
                        + CipherStrings.decodeText("")
                        + bestLoader.getEcpm()
                        + CipherStrings.decodeText(""));
            } else if (!bestFound) {
                AdLogger.debug(logTag2, logPrefix + CipherStrings.decodeText(""));
            }
        }

        boolean shouldShowAd;
        if (shouldSkipShow) {
            AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText("")
                    + selectedLoader.getBidEcpm()
                    + CipherStrings.decodeText("")
                    + bestLoader.getEcpm()
                    + CipherStrings.decodeText(""));
            hasBeenRequested = true;
            AdLoadChain handler = selectedLoader.getChain();
            if (handler != null) {
                String updateMsg = CipherStrings.decodeText("");
                logBuilder.append(updateMsg);
                handler.insertLoader(selectedLoader, false);
            }
            prependLoader(selectedLoader);
            shouldShowAd = true;
        } else if (preloadReady) {
            if (topLoader.isBidding() && topLoader.isCacheable()) {
                needsReload = true;
            }
            prependLoader(topLoader);
            shouldShowAd = true;
        } else {
            if (!isNextReady() && !isStarted) {
                String finishMsg = CipherStrings.decodeText("");
                AdLogger.info(logTag2, logPrefix + finishMsg);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665625L) {
                    System.out.println(duration + "");
                }
                return;
            }

            if (topLoader == null) {
                shouldShowAd = true;
                if (handleLoaderExhausted()) {
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1761645665625L) {
                        System.out.println(duration + "");
                    }
                    return;
                }
            } else {
                String loadingMsg = CipherStrings.decodeText("");
                AdLogger.info(logTag2, logPrefix + loadingMsg);
                if (isPreloadEnabled && isSourceExhausted) {
                    String exhaustMsg = CipherStrings.decodeText("");
                    AdLogger.info(logTag2, logPrefix + exhaustMsg);
                    if (topLoader.isBidding() && topLoader.isCacheable()) {
                        needsReload = true;
                    }
                    prependLoader(topLoader);
                    shouldShowAd = true;
                } else {
                    AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText("")
                            + topLoader.getEcpm()
                            + CipherStrings.decodeText("")
                            + selectedLoader.getEcpm());

                    if (!(topLoader.getEcpm() >= selectedLoader.getEcpm())) {
                        String preloadCompleteMsg = CipherStrings.decodeText("");
                        AdLogger.info(logTag2, logPrefix + preloadCompleteMsg);
                        shouldShowAd = true;
                        hasBeenRequested = true;

                        AdLoader bestLoader2 = selectedLoader;
                        if (bestLoader2 != null) {
                            AdLoadChain syncHandler = bestLoader2.getChain();
                            if (syncHandler != null) {
                                String syncMsg = CipherStrings.decodeText("");
                                logBuilder.append(syncMsg);
                                syncHandler.insertLoader(selectedLoader, false);
                            }
                        }

                        prependLoader(selectedLoader);
                    } else {
                        String preloadingMsg = CipherStrings.decodeText("");
                        AdLogger.info(logTag2, logPrefix + preloadingMsg);
                        if (topLoader.isBidding() && topLoader.isCacheable()) {
                            needsReload = true;
                        }
                        prependLoader(topLoader);
                        shouldShowAd = true;
                    }
                }
            }
        }

        if (needsReload) {
            hasBeenRequested = findTopLoader() == null ? false : shouldShowAd;
            AdLoader currentShowing = findActiveLoader();
            if (currentShowing instanceof BiddingAdLoader) {
                if (currentShowing.isBidding() && currentShowing.isCacheable()) {
                    lastShownLoader = currentShowing;
                }
            }
        }

        deliverTopLoader();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665625L) {
            System.out.println(duration + "");
        }
    }

    private void showNextAd() {
        long startTime = System.currentTimeMillis();
        if (isShowing) {
            if (selectedLoader != null) {
                AdLoader currentLoader = peekLoader();
                if (currentLoader == null || currentLoader != selectedLoader) {
                    if (selectedLoader.getChain() != null) {
                        selectedLoader.getChain().recordEvent(groupName, selectedLoader);
                        if (selectedLoader.getGroupCallback() != null) {
                            selectedLoader.getGroupCallback().onGroupShown(groupName);
                        }
                    }
                }
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665624L) {
                System.out.println(duration + "");
            }
            return;
        }

        boolean canLoad = isStarted || isRefreshing || hasCycle();
        if (!canLoad) {
            String notStartedMsg = CipherStrings.decodeText("");
            AdLogger.info(logTag2, logPrefix + notStartedMsg);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665624L) {
                System.out.println(duration + "");
            }
            return;
        }

        AdLoader bestLoader = null;
        if (!isReadyToShow) {
            bestLoader = findBestLoader();
        }

        if (bestLoader == null) {
            String noLoaderMsg = CipherStrings.decodeText("");
            AdLogger.info(logTag2, logPrefix + noLoaderMsg);
        } else {
            String loaderMsg = CipherStrings.decodeText("");
            String scoreMsg = CipherStrings.decodeText("");
            AdLogger.info(logTag2,
                    logPrefix + loaderMsg + bestLoader.getPositionId() + scoreMsg + bestLoader.getEcpm());
        }

        boolean shouldShowCurrent = false;
        AdLoader highScoreLoader = null;

        if (!isPreloadEnabled) {
            String fallbackMsg = CipherStrings.decodeText("");
            AdLogger.info(logTag2, logPrefix + fallbackMsg);
            if (bestLoader != null) {
                if (primaryController != null) {
                    LoaderHolder trackerHolder = primaryController.getTracker();
                    highScoreLoader = trackerHolder.highestLoader;
                    AdLoader missedLoader = trackerHolder.fallbackLoader;
                    double currentPrice = bestLoader.getBidEcpm();

                    if (highScoreLoader != null) {
                        double highScorePrice = highScoreLoader.getBidEcpm();
                        String highScoreMsg = CipherStrings.decodeText("");
                        String loaderName = highScoreLoader.getPositionId();
                        String priceMsg = CipherStrings.decodeText("");
                        AdLogger.info(logTag2,
                                logPrefix + highScoreMsg + loaderName + priceMsg + highScorePrice);

                        if (currentPrice >= highScorePrice) {
                            String loadedMsg = CipherStrings.decodeText("");
                            AdLogger.info(logTag2, logPrefix + loadedMsg);
                            shouldShowCurrent = true;
                        } else if (highScoreLoader.loadSuccess) {
                            highScoreLoader = null;
                        } else {
                            if (missedLoader == null) {
                                String missingMsg = CipherStrings.decodeText("");
                                AdLogger.info(logTag2, logPrefix + missingMsg);
                                shouldShowCurrent = true;
                                highScoreLoader = null;
                            } else {
                                double missedPrice = missedLoader.getBidEcpm();
                                String hiddenMissMsg = CipherStrings.decodeText("");
                                String missedName = missedLoader.getPositionId();
                                String finalPriceMsg = CipherStrings.decodeText("");
                                AdLogger.warnDepth(logTag2,
                                        logPrefix + hiddenMissMsg + missedName + finalPriceMsg + missedPrice, 2);

                                if (currentPrice >= missedPrice) {
                                    String finalLoadedMsg = CipherStrings.decodeText("");
                                    AdLogger.info(logTag2, logPrefix + finalLoadedMsg);
                                    shouldShowCurrent = true;
                                    highScoreLoader = missedLoader;
                                } else {
                                    highScoreLoader = null;
                                }
                            }
                        }
                    } else {
                        if (missedLoader != null) {
                            double missedPrice = missedLoader.getBidEcpm();
                            String myLoaderMsg = CipherStrings.decodeText("");
                            String loaderIdInfo = missedLoader.getPositionId();
                            String priceDetailsMsg = CipherStrings.decodeText("");
                            AdLogger.info(logTag2,
                                    logPrefix + myLoaderMsg + loaderIdInfo + priceDetailsMsg + missedPrice);

                            if (currentPrice >= missedPrice) {
                                String successMsg = CipherStrings.decodeText("");
                                AdLogger.info(logTag2, logPrefix + successMsg);
                                shouldShowCurrent = true;
                                highScoreLoader = missedLoader;
                            }
                        }
                    }
                }
            }

            if (!shouldShowCurrent) {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665624L) {
                    System.out.println(duration + "");
                }
                return;
            }
        }

        if (bestLoader != null) {
            String exploreLogMsg = CipherStrings.decodeText("");
            AdLogger.info(logTag2, logPrefix + exploreLogMsg);
            boolean showCurrentAd = !adListener.isFloorEnabled();
            boolean floorEnabled = adListener.isFloorEnabled();
            Double comparisonThreshold = adListener.getFloorEcpm();

            if (floorEnabled) {
                if (comparisonThreshold != null && bestLoader.getEcpm() < comparisonThreshold) {
                    Double savedPrice = adListener.getFloorEcpm();
                    String saveMsg = CipherStrings.decodeText("");
                    String compareMsg = CipherStrings.decodeText("");
                    String savePriceMsg = CipherStrings.decodeText("");
                    AdLogger.warn(logTag2,
                            logPrefix + saveMsg + bestLoader.getSourceName() + compareMsg + savedPrice + savePriceMsg);

                    saveLoaderToStorage(bestLoader, bestLoader, false);

                    if (handleLoaderExhausted()) {
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime;
                        if (duration > 1761645665624L) {
                            System.out.println(duration + "");
                        }
                        return;
                    }
                } else {
                    String keepMsg = CipherStrings.decodeText("");
                    AdLogger.infoIf(logTag2,
                            logPrefix + keepMsg + adListener.getFloorEcpm(),
                            debugMode);
                    showCurrentAd = true;
                }
            }

            if (showCurrentAd) {
                if (!shouldShowCurrent && (!isPreloadEnabled || !isSourceExhausted)) {
                    String currentPriceMsg = CipherStrings.decodeText("");
                    String selectionMsg = CipherStrings.decodeText("");
                    AdLogger.infoIf(logTag2,
                            logPrefix + currentPriceMsg + bestLoader.getEcpm() + selectionMsg + selectedLoader.getEcpm(),
                            debugMode);

                    if (bestLoader.getEcpm() >= selectedLoader.getEcpm()) {
                        AdLogger.infoIf(logTag2, logPrefix + CipherStrings.decodeText(""), debugMode);
                        AdLoader runnerUpLoader = findRunnerUpLoader(bestLoader);
                        AdLoader currentSelected = selectedLoader;
                        bestLoader.setRunnerUp(runnerUpLoader == null
                                || !(runnerUpLoader.getEcpm() > selectedLoader.getEcpm())
                                ? currentSelected : runnerUpLoader);
                        if (bestLoader.isBidding() && bestLoader.isCacheable()) {
                            needsReload = true;
                        }
                        prependLoader(bestLoader);
                    } else {
                        String requestMsg = CipherStrings.decodeText("");
                        AdLogger.info(logTag2, logPrefix + requestMsg);
                        hasBeenRequested = true;

                        if (adListener.isFloorEnabled()
                                && adListener.getFloorEcpm() != null
                                && bestLoader.getBidEcpm() >= adListener.getFloorEcpm()) {
                            String loaderInUseMsg = CipherStrings.decodeText("");
                            AdLogger.infoIf(logTag2,
                                    logPrefix + loaderInUseMsg + adListener.getFloorEcpm(), debugMode);

                            logBuilder.append(CipherStrings.decodeText(""));
                            insertLoader(bestLoader, false);
                            bestLoader.setRunnerUp(null);

                            if (bestLoader.isCacheable()) {
                                if (!bestLoader.loadSuccess) {
                                    isShowing = true;
                                    pendingShowLoader = bestLoader;
                                    AdLoader handleLoader = bestLoader;
                                    timeoutHandler.postDelayed(
                                            () -> beginRefresh(handleLoader),
                                            expireTime);
                                    ((BiddingAdLoader) bestLoader).playEnded();
                                }
                            } else if (bestLoader.loadSuccess) {
                                String transferMsg = CipherStrings.decodeText("");
                                AdLogger.info(logTag2, logPrefix + transferMsg);
                                this.recordEvent(groupName, bestLoader);
                                reportLoader(bestLoader);
                            }
                        }

                        AdLoader bestLoader2 = selectedLoader;
                        if (bestLoader2 != null) {
                            AdLoadChain chain = bestLoader2.getChain();
                            if (chain != null) {
                                String clickLogMsg = CipherStrings.decodeText("");
                                logBuilder.append(clickLogMsg);
                                chain.insertLoader(selectedLoader, false);
                            }
                        }

                        prependLoader(selectedLoader);
                    }

                } else {
                    if (shouldShowCurrent) {
                        String alreadyShownMsg = CipherStrings.decodeText("");
                        AdLogger.infoIf(logTag2, logPrefix + alreadyShownMsg, debugMode);
                    }
                    if (isPreloadEnabled && isSourceExhausted) {
                        String exhaustedMsg = CipherStrings.decodeText("");
                        AdLogger.infoIf(logTag2, logPrefix + exhaustedMsg, debugMode);
                    }

                    AdLoader runnerUpLoader = findRunnerUpLoader(bestLoader);

                    AdLoader bestChoice = runnerUpLoader;
                    if (highScoreLoader != null) {
                        if ((!highScoreLoader.loadFinished ||
                                !highScoreLoader.loadSuccess) ||
                                (runnerUpLoader != null && !(highScoreLoader.getEcpm() > runnerUpLoader.getEcpm()))) {
                        } else {
                            bestChoice = highScoreLoader;
                        }
                    }
                    bestLoader.setRunnerUp(bestChoice);

                    if (bestLoader.isBidding() && bestLoader.isCacheable()) {
                        needsReload = true;
                    }

                    prependLoader(bestLoader);
                }
            }
        } else if (handleLoaderExhausted()) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665624L) {
                System.out.println(duration + "");
            }
            return;
        }

        cancelPendingLoad();
        if (needsReload) {
            String reloadMsg = CipherStrings.decodeText("");
            AdLogger.info(logTag2, logPrefix + reloadMsg);
            AdLoader currentPlayingLoader = findActiveLoader();

            if (currentPlayingLoader == null) {
                if (!hasBeenRequested) {
                    String noActiveMsg = CipherStrings.decodeText("");
                    AdLogger.warn(logTag2, logPrefix + noActiveMsg);
                }
            } else {
                currentPlayingLoader.onSelected();
            }

            if (currentPlayingLoader instanceof BiddingAdLoader
                    && currentPlayingLoader.isBidding() && currentPlayingLoader.isCacheable()
                    && !currentPlayingLoader.loadSuccess) {
                String handleMsg = CipherStrings.decodeText("");
                AdLogger.warnDepth(logTag2, logPrefix + handleMsg, 2);

                lastShownLoader = currentPlayingLoader;
                isShowing = true;
                timeoutHandler.postDelayed(() -> startNextLoader(), expireTime);
                ((BiddingAdLoader) lastShownLoader).playEnded();
                lastShownLoader.requestStats.setBidStartTime(SystemClock.uptimeMillis());

                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665624L) {
                    System.out.println(duration + "");
                }
                return;
            }
        }

        AdLoader topLoader = peekLoader();
        if (topLoader != null) {
            if (topLoader.isBidding() || topLoader.isCached()) {
                onLoaderChanged(topLoader, selectedLoader);
            }
            topLoader.onSelected();
        }

        notifyStatusChange();
        String sourceInfo = "";
        if (topLoader != null) {
            String sourceName = CipherStrings.decodeText("");
            String priceInfo = CipherStrings.decodeText("");
            String scoreInfo = CipherStrings.decodeText("");
            sourceInfo = sourceName + topLoader.getSourceId() +
                    priceInfo + topLoader.getPositionId() +
                    scoreInfo + topLoader.getEcpm() +
                    CipherStrings.decodeText("");
        }
        String listMsg = CipherStrings.decodeText("");
        AdLogger.info(logTag2, logPrefix + listMsg + sourceInfo);

        String exhaustLogMsg = CipherStrings.decodeText("");
        AdLogger.infoIf(logTag2, logPrefix + exhaustLogMsg, debugMode);

        logCurrent(topLoader);
        AdLoader updatedLoader = peekLoader();
        String updatedInfo = "";
        if (updatedLoader != null) {
            String sourceName = CipherStrings.decodeText("");
            String priceInfo = CipherStrings.decodeText("");
            String scoreInfo = CipherStrings.decodeText("");
            updatedInfo = sourceName + updatedLoader.getSourceId() +
                    priceInfo + updatedLoader.getPositionId() +
                    scoreInfo + updatedLoader.getEcpm() +
                    CipherStrings.decodeText("");
        }
        String finalListMsg = CipherStrings.decodeText("");
        AdLogger.info(logTag2, logPrefix + finalListMsg + updatedInfo);

        MainThreadExecutor.post(() -> onAdLoadedCallback());
        isShowing = true;

        if (adListener != null) {
            adListener.dispatchEvent(groupName);
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665624L) {
            System.out.println(duration + "");
        }
    }

    private boolean handleLoaderExhausted() {
        long startTime = System.currentTimeMillis();
        AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
        if (isSourceExhausted) {
            checkExhaustedAndRetry();
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665622L) {
                System.out.println(duration + "");
            }
            return true;
        } else {
            AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText("") + sceneId);
            hasBeenRequested = true;

            if (selectedLoader != null) {
                AdLoadChain builder = selectedLoader.getChain();
                if (builder != null) {
                    String str1 = CipherStrings.decodeText("");
                    logBuilder.append(str1);
                    builder.insertLoader(selectedLoader, false);
                }
            }
            prependLoader(selectedLoader);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665622L) {
                System.out.println(duration + "");
            }
            return false;
        }
    }

    private void setFloorPrice(double price) {
        long startTime = System.currentTimeMillis();
        floorPrice = price;
        if (isShowing) {
            String logMsg = logPrefix + CipherStrings.decodeText("") +
                    price + CipherStrings.decodeText("");
            AdLogger.debug(logTag2, logMsg);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665624L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (isStarted) {
            String logMsg = logPrefix + CipherStrings.decodeText("") +
                    price + CipherStrings.decodeText("");
            AdLogger.debug(logTag2, logMsg);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665624L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (!isNextReady()) {
            String logMsg = logPrefix + CipherStrings.decodeText("") +
                    price + CipherStrings.decodeText("");
            AdLogger.debug(logTag2, logMsg);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665624L) {
                System.out.println(duration + "");
            }
            return;
        }

        AdLoader topLoader = findTopLoader();
        if (topLoader != null) {
            double currentPrice = topLoader.getEcpm();
            if (currentPrice >= price && price >= 0.0) {
                String successMsg = logPrefix + CipherStrings.decodeText("") +
                        price + CipherStrings.decodeText("") +
                        topLoader.getEcpm() + CipherStrings.decodeText("");
                AdLogger.debug(logTag2, successMsg);
                prependLoader(topLoader);
                deliverTopLoader();
            } else {
                String failMsg = logPrefix + CipherStrings.decodeText("") +
                        price + CipherStrings.decodeText("") +
                        topLoader.getEcpm() + CipherStrings.decodeText("");
                AdLogger.debug(logTag2, failMsg);
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665624L) {
                System.out.println(duration + "");
            }
            return;
        }

        String noLoaderMsg = logPrefix + CipherStrings.decodeText("") +
                price + CipherStrings.decodeText("");
        AdLogger.debug(logTag2, noLoaderMsg);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665624L) {
            System.out.println(duration + "");
        }
    }

    private void updateLoaderPrice(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader.needsBidReport()) {
            AdLoader activeLoader = findActiveLoader();
            AdLoader targetLoader = loader;
            if (activeLoader != null && activeLoader.getEcpm() >= loader.getEcpm()) {
                targetLoader = activeLoader;
            }
            loader.reportBidResult(targetLoader);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
    }

    private void appendSourceLog(BaseAdController controller) {
        long startTime = System.currentTimeMillis();
        StringBuffer logBuffer = null;
        if (controller != null) {
            logBuffer = controller.getLogBuffer();
        }

        // 空值检查
        if (logBuffer != null) {
            String prefixStr = CipherStrings.decodeText("");
            logBuilder.append(prefixStr);
            logBuilder.append(logBuffer);
            String suffixStr = CipherStrings.decodeText("");
            logBuilder.append(suffixStr);
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665624L) {
            System.out.println(duration + "");
        }
    }

    private void startNextLoader() {
        long startTime = System.currentTimeMillis();
        isRefreshing = true;
        String logMsg = logPrefix + CipherStrings.decodeText("");
        AdLogger.info(logTag2, logMsg);

        AdLoader targetLoader = lastShownLoader;
        restartFrom(targetLoader);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665624L) {
            System.out.println(duration + "");
        }
    }

    private void deliverTopLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader topLoader = peekLoader();
        if (topLoader != null) {
            if (topLoader.isBidding() || topLoader.isCached()) {
                onLoaderChanged(topLoader, selectedLoader);
            }
            topLoader.onSelected();
        }

        String adName = "";
        if (topLoader != null) {
            String label1 = CipherStrings.decodeText("");
            String label2 = CipherStrings.decodeText("");
            adName = label1 + topLoader.getSourceId() +
                    label2 + topLoader.getPositionId() +
                    CipherStrings.decodeText("") +
                    topLoader.getEcpm() +
                    CipherStrings.decodeText("");
        }

        String fullLog = logPrefix + CipherStrings.decodeText("") + adName;
        AdLogger.info(logTag2, fullLog);

        String emptyLog = logPrefix + CipherStrings.decodeText("");
        AdLogger.info(logTag2, emptyLog);
        notifyStatusChange();
        logCurrent(topLoader);

        AdLoader updatedLoader = peekLoader();
        String updatedInfo = "";
        if (updatedLoader != null) {
            updatedInfo = CipherStrings.decodeText("") + updatedLoader.getSourceId() +
                    CipherStrings.decodeText("") + updatedLoader.getPositionId() +
                    CipherStrings.decodeText("") + updatedLoader.getEcpm() +
                    CipherStrings.decodeText("");
        }
        AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText("") + updatedInfo);
        MainThreadExecutor.post(() -> deliverLoadedResult());
        isShowing = true;
        if (adListener != null) {
            adListener.dispatchEvent(groupName);
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
    }

    private void onSourceReady(BaseAdController controller) {
        long startTime = System.currentTimeMillis();
        adSource = controller;
        isPreloadEnabled = true;
        if (controller == null) {
            isSourceExhausted = true;
        } else {
            selectedLoader = controller.peekLoader();
            isSourceExhausted = selectedLoader == null;
        }
        if (!hasCycle() && !isStarted) {
            AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
        } else if (biddingMode) {
            scheduleNextLoad();
        } else {
            scheduleShow();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
    }

    private void saveLoaderToStorage(AdLoader loader, AdLoader winner, boolean requested) {
        long startTime = System.currentTimeMillis();
        for (; loader != null; loader = loader.getNext()) {
            if (loader.isBidding()) {
                if (loader.isCacheable()) {
                    loader.reportBidResult(winner);
                } else if (loader.loadFinished && loader.loadSuccess) {
                    loader.reportBidResult(winner);
                }
            }
        }
        setAllFinished(false);
        hasBeenRequested = requested;
        needsReload = false;
        AdLoader current = selectedLoader;
        if (current != null) {
            AdLoadChain chain = current.getChain();
            if (chain != null) {
                logBuilder.append(CipherStrings.decodeText(""));
                chain.insertLoader(selectedLoader, false);
            }
            prependLoader(selectedLoader);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
    }

    private void deliverLoadedResult() {
        long startTime = System.currentTimeMillis();
        AdLoader topLoader = peekLoader();
        AdStatusListener listener = adListener;
        if (listener != null && topLoader != null) {
            listener.appendLog(CipherStrings.decodeText("")
                    + topLoader.getAdSource().getSourceName());
            adListener.appendLog(CipherStrings.decodeText("")
                    + topLoader.getPlacementName());
            adListener.appendLog(CipherStrings.decodeText("")
                    + topLoader.getPriceInfo());
            adListener.appendLog(CipherStrings.decodeText("")
                    + adListener.getRequestId());
            adListener.appendLog(CipherStrings.decodeText("")
                    + topLoader.getPositionId());
        }
        String adInfo = topLoader != null ? topLoader.getPositionId() : "";
        AdLogger.info(logTag2,
                logPrefix + CipherStrings.decodeText("") + adInfo + CipherStrings.decodeText(""));
        onLoaderDelivered(topLoader);
        AdEventListener callback = loadListener;
        if (callback != null) {
            callback.onAdLoaded();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665624L) {
            System.out.println(duration + "");
        }
    }

    private boolean isChainFinished() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = headLoader;
        int remaining = MAX_CHAIN_LENGTH;
        while (loader != null && remaining > 0) {
            if (loader.loadFinished) {
                if (loader.loadSuccess) {
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1761645665623L) {
                        System.out.println(duration + "");
                    }
                    return false;
                }
                remaining--;
                loader = loader.getNext();
                continue;
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return false;
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
        return true;
    }

    private void scheduleLoadTimeout(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Message message = Message.obtain(loadHandler, 1, loader);
        loadHandler.sendMessageDelayed(message, expireTime);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
    }

    private void onAdLoadedCallback() {
        long startTime = System.currentTimeMillis();
        AdLoader topLoader = peekLoader();
        AdStatusListener listener = adListener;
        if (listener != null && topLoader != null) {
            listener.appendLog(CipherStrings.decodeText("")
                    + topLoader.getAdSource().getSourceName());
            adListener.appendLog(CipherStrings.decodeText("")
                    + topLoader.getPlacementName());
            adListener.appendLog(CipherStrings.decodeText("")
                    + topLoader.getPriceInfo());
            adListener.appendLog(CipherStrings.decodeText("")
                    + adListener.getRequestId());
            adListener.appendLog(CipherStrings.decodeText("")
                    + topLoader.getPositionId());
        }
        String adInfo = topLoader != null ? topLoader.getPositionId() : "";
        AdLogger.info(logTag2,
                logPrefix + CipherStrings.decodeText("") + adInfo + CipherStrings.decodeText(""));
        AdEventListener callback = loadListener;
        if (callback != null) {
            callback.onAdLoaded();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665624L) {
            System.out.println(duration + "");
        }
    }

    private void onAdFailedCallback() {
        long startTime = System.currentTimeMillis();
        AdStatusListener listener = adListener;
        if (listener != null) {
            listener.appendLog(CipherStrings.decodeText(""));
        }
        AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
        AdEventListener callback = loadListener;
        if (callback != null) {
            callback.onAdFailed(CipherStrings.decodeText(""));
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665624L) {
            System.out.println(duration + "");
        }
    }

    private void onCachedAdLoaded(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText("")
                + loader.getPositionId() + CipherStrings.decodeText(""));
        AdEventListener callback = loadListener;
        if (callback != null) {
            callback.onAdLoaded();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665624L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        long startTime = System.currentTimeMillis();
        if (!(arg instanceof AdStats)) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return;
        }
        AdStats stats = (AdStats) arg;
        String eventType = stats.name;
        if (CipherStrings.decodeText("").equals(eventType)) {
            if (biddingMode) {
                scheduleNextLoad();
            } else {
                scheduleShow();
            }
            notifyStatusChange();
        } else if (CipherStrings.decodeText("").equals(eventType)) {
            appendSourceLog(stats.config);
            onSourceReady(stats.config);
        } else if (CipherStrings.decodeText("").equals(eventType)) {
            AdLogger.debug(logTag2, logPrefix + CipherStrings.decodeText("") + stats.score);
            MainThreadExecutor.post(() -> handleUpdateEvent(stats));
        } else if (CipherStrings.decodeText("").equals(eventType)) {
            AdLogger.debug(logTag2, logPrefix + CipherStrings.decodeText(""));
            if (biddingMode) {
                scheduleNextLoad();
            } else {
                scheduleShow();
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        super.destroy();
        AdLoadChain chain = primaryController;
        if (chain != null) {
            chain.destroy();
        }
        timeoutHandler.removeCallbacksAndMessages(null);
        loadHandler.removeCallbacksAndMessages(null);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665624L) {
            System.out.println(duration + "");
        }
    }

    public boolean isLoaderReadyToShow(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean bidding = loader.isBidding();
        boolean ready = true;
        if (bidding && loader.isCacheable() && loader.isPending()
                && !loader.priceRejected) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665622L) {
                System.out.println(duration + "");
            }
            return true;
        }
        if (!loader.loadFinished || !loader.loadSuccess) {
            ready = false;
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
        return ready;
    }

    public AdLoadChain getPrimaryController() {
        long startTime = System.currentTimeMillis();
        AdLoadChain chain = primaryController;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
        return chain;
    }

    @Override
    public void notifyStatusChange() {
        long startTime = System.currentTimeMillis();
        if (biddingMode) {
            updateStatusUI();
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return;
        }
        AdLoadChain source = adSource;
        if (source != null) {
            if (!isPreloadEnabled) {
                AdLogger.infoDepth(logTag2, logPrefix + CipherStrings.decodeText(""), 2);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665623L) {
                    System.out.println(duration + "");
                }
                return;
            }
            if (!source.reportEnabled && !source.hasCycle()) {
                AdLogger.infoDepth(logTag2, logPrefix + CipherStrings.decodeText(""), 2);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665623L) {
                    System.out.println(duration + "");
                }
                return;
            }
        } else if (!isPreloadEnabled && !isStarted) {
            AdLogger.infoDepth(logTag2, logPrefix + CipherStrings.decodeText(""), 2);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (needsReload) {
            if (isShowing && peekLoader() != null) {
                AdLogger.infoDepth(logTag2, logPrefix + CipherStrings.decodeText(""), 2);
                getAdPool().loadNext(slotId);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665623L) {
                    System.out.println(duration + "");
                }
                return;
            }
            if (!isReadyToShow) {
                AdLogger.infoDepth(logTag2, logPrefix + CipherStrings.decodeText(""), 2);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665623L) {
                    System.out.println(duration + "");
                }
                return;
            }
        }
        if (!isStarted && !hasCycle()) {
            AdLogger.infoDepth(logTag2, logPrefix + CipherStrings.decodeText(""), 2);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return;
        }
        AdLogger.debug(logTag2, logPrefix + CipherStrings.decodeText(""));
        getAdPool().loadNext(slotId);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
    }

    public void handleBiddingResult(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (isDestroyed()) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return;
        }
        Boolean shown = loaderShownMap.get(loader);
        if (loader.loadSuccess) {
            boolean shouldReport;
            if (loader.isCacheable() && Boolean.TRUE.equals(shown)) {
                loaderShownMap.remove(loader);
                shouldReport = true;
            } else {
                shouldReport = (loader.isBidding() || loader.isCached()) && isStarted;
            }
            if (shouldReport) {
                AdLogger.warn(logTag2, logTag2 + CipherStrings.decodeText("")
                        + loader.getPositionId());
                logBuilder.append(CipherStrings.decodeText(""));
                insertLoaderFirst(loader);
                recordEvent(groupName, loader);
                if (isShowing) {
                    AdStatusListener listener = adListener;
                    if (listener != null) {
                        listener.dispatchEvent(groupName);
                    }
                }
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665623L) {
                    System.out.println(duration + "");
                }
                return;
            }
        }
        if (isStarted) {
            if (loader.isCacheable() && loader.isPending()
                    && !loaderShownMap.containsKey(loader)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getStatistics().setLoadEndTime(uptimeMillis);
                if (loader.isCacheable()) {
                    loader.getStatistics().setCacheEndTime(uptimeMillis);
                }
                AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
                AdStatReporter.reportError(loader.getStatistics(), 500, CipherStrings.decodeText(""));
            } else {
                AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
            }
            notifyLoadFinished();
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (adListener.isFloorEnabled() && loader.isBidding()) {
            Double floorEcpm = adListener.getFloorEcpm();
            double loaderEcpm = loader.getEcpm();
            if (loaderEcpm < floorEcpm) {
                loader.loadFinished = true;
                loader.loadSuccess = false;
                loader.priceRejected = true;
                AdLogger.warn(logTag2, CipherStrings.decodeText("") + getPositionName()
                        + CipherStrings.decodeText("")
                        + loader.getPositionId() + CipherStrings.decodeText("") + loaderEcpm
                        + CipherStrings.decodeText("") + floorEcpm
                        + CipherStrings.decodeText(""));
                if (loader.isPending()) {
                    loader.onLoadFailed(515, CipherStrings.decodeText(""));
                }
            }
        }
        if (hasCycle()) {
            timeoutHandler.removeCallbacksAndMessages(null);
            tracker.stop();
        }
        if (!loaderShownMap.containsKey(loader) && loader instanceof BiddingAdLoader && loader.isBidding()
                && loader.isCacheable() && !loader.loadSuccess
                && !loader.priceRejected) {
            loaderShownMap.put(loader, Boolean.FALSE);
            scheduleLoadTimeout(loader);
            AdLogger.debug(logTag2, logPrefix + CipherStrings.decodeText("")
                    + loader.getSourceId() + CipherStrings.decodeText("")
                    + loader.getPositionId() + CipherStrings.decodeText(""));
            ((BiddingAdLoader) loader).playEnded();
            loader.requestStats.setBidStartTime(SystemClock.uptimeMillis());
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return;
        }
        AdLogger.debug(logTag2, logPrefix + CipherStrings.decodeText("")
                + loader.getSourceId() + CipherStrings.decodeText("")
                + loader.getPositionId()
                + CipherStrings.decodeText(""));
        loadHandler.removeMessages(1, loader);
        loaderShownMap.remove(loader);
        if (isLoaderReadyToShow(loader)) {
            if (loader.loadSuccess) {
                reportLoader(loader);
                logBuilder.append(CipherStrings.decodeText(""));
                insertLoader(loader, false);
                recordEvent(groupName, loader);
                logBuilder.append(CipherStrings.decodeText(""));
                recordSuccess(loader);
            }
            AdLoader topLoader = findTopLoader();
            if (topLoader != null) {
                topLoader.bindManager(this);
                AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText("")
                        + topLoader.getPositionId() + CipherStrings.decodeText("")
                        + topLoader.getEcpm());
                if (!isShowing) {
                    logBuilder.append(CipherStrings.decodeText(""));
                    insertLoader(topLoader, false);
                    prependLoader(topLoader);
                }
            }
            if (isNextReady()) {
                timeoutHandler.removeCallbacksAndMessages(null);
                if (topLoader != null) {
                    hasBeenRequested = true;
                    AdLogger.info(logTag2, logPrefix + topLoader.getPositionId()
                            + CipherStrings.decodeText("")
                            + topLoader.getAdSource().getSourceName()
                            + CipherStrings.decodeText(""));
                }
                scheduleNextLoad();
            } else {
                AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (isNextReady() && findTopLoader() != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            hasBeenRequested = true;
            scheduleNextLoad();
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (isChainFinished()) {
            timeoutHandler.removeCallbacksAndMessages(null);
            AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
            tracker.flush();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
    }

    public void scheduleNextLoad() {
        long startTime = System.currentTimeMillis();
        MainThreadExecutor.execute(() -> tryShowAd(), false);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
    }

    public void setPrimaryController(AdLoadChain chain) {
        long startTime = System.currentTimeMillis();
        primaryController = chain;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
    }

    public void handleWaterfallResult(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (isDestroyed()) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665622L) {
                System.out.println(duration + "");
            }
            return;
        }
        AdLoader shownLoader = lastShownLoader;
        if (shownLoader != null && loader == shownLoader) {
            if (isRefreshing) {
                AdLogger.infoIf(logTag2, logPrefix + CipherStrings.decodeText(""), debugMode);
                if (loader.isBidding() && loader.isCacheable()
                        && loader.loadSuccess) {
                    pendingLoaders.add(loader);
                }
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665622L) {
                    System.out.println(duration + "");
                }
                return;
            }
            if (loader.isBidding() && loader.isCacheable()) {
                timeoutHandler.removeCallbacksAndMessages(null);
                if (loader.loadSuccess) {
                    reportLoader(loader);
                    onLoaderChanged(loader, selectedLoader);
                    AdLoader topLoader = peekLoader();
                    String sourceInfo = topLoader != null
                            ? CipherStrings.decodeText("") + topLoader.getSourceId()
                            + CipherStrings.decodeText("") + topLoader.getPositionId()
                            + CipherStrings.decodeText("") + topLoader.getEcpm()
                            + CipherStrings.decodeText("") : "";
                    AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText("") + sourceInfo);
                    AdLogger.infoIf(logTag2, logPrefix + CipherStrings.decodeText(""), debugMode);
                    logCurrent(topLoader);
                    AdLoader updatedLoader = peekLoader();
                    String updatedInfo = updatedLoader != null
                            ? CipherStrings.decodeText("") + updatedLoader.getSourceId()
                            + CipherStrings.decodeText("") + updatedLoader.getPositionId()
                            + CipherStrings.decodeText("") + updatedLoader.getEcpm()
                            + CipherStrings.decodeText("") : "";
                    AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText("") + updatedInfo);
                    MainThreadExecutor.post(() -> reportLoadedAd());
                    isShowing = true;
                    AdStatusListener listener = adListener;
                    if (listener != null) {
                        listener.dispatchEvent(groupName);
                    }
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1761645665622L) {
                        System.out.println(duration + "");
                    }
                    return;
                }
                AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText("")
                        + lastShownLoader.getPositionId());
                AdLogger.infoIf(logTag2, logPrefix + CipherStrings.decodeText("")
                        + lastShownLoader.getPositionId(), debugMode);
                restartFrom(lastShownLoader);
            }
        }
        AdLoader pendingLoader = pendingShowLoader;
        if (pendingLoader != null && loader == pendingLoader) {
            if (loader.loadSuccess) {
                timeoutHandler.removeCallbacksAndMessages(null);
                recordEvent(groupName, loader);
                pendingShowLoader = null;
                AdLogger.infoIf(logTag2, logPrefix + CipherStrings.decodeText(""), debugMode);
            } else {
                AdLogger.infoIf(logTag2, logPrefix + CipherStrings.decodeText(""), debugMode);
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665622L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (isStarted) {
            if (loader.isCacheable() && loader.isPending()
                    && !loader.loadFinished) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getStatistics().setLoadEndTime(uptimeMillis);
                if (loader.isCacheable()) {
                    loader.getStatistics().setCacheEndTime(uptimeMillis);
                }
                AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
                AdStatReporter.reportError(loader.getStatistics(), 500, CipherStrings.decodeText(""));
            } else {
                AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
            }
            if (isPreloadEnabled) {
                notifyLoadFinished();
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665622L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (isLoaderReadyToShow(loader)) {
            if (loader.loadSuccess) {
                reportLoader(loader);
            }
            AdLoader bestLoader = findBestLoader();
            if (bestLoader != null) {
                AdLogger.warnDepth(logTag2, logPrefix + CipherStrings.decodeText("")
                        + bestLoader.getPositionId() + CipherStrings.decodeText("")
                        + bestLoader.getEcpm(), 2);
                logBuilder.append(CipherStrings.decodeText(""));
                insertLoader(bestLoader, false);
                prependLoader(bestLoader);
            }
            if (hasCycle()) {
                timeoutHandler.removeCallbacksAndMessages(null);
                if (bestLoader != null) {
                    hasBeenRequested = true;
                }
                scheduleShow();
            } else {
                AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665622L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (hasCycle() && hasBestLoader()) {
            timeoutHandler.removeCallbacksAndMessages(null);
            hasBeenRequested = true;
            scheduleShow();
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665622L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (isWaterfallIdle()) {
            timeoutHandler.removeCallbacksAndMessages(null);
            AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
            setAllFinished(true);
            notifyAllFailed();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void onLoaderFailed(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText("") + loader.getIndex()
                + CipherStrings.decodeText("") + loader.getPositionId()
                + CipherStrings.decodeText(""));
        logBuilder.append(CipherStrings.decodeText(""))
                .append(loader.getPositionId()).append(CipherStrings.decodeText(""))
                .append(loader.getPriceInfo()).append(CipherStrings.decodeText(""));
        if (biddingMode) {
            handleBiddingResult(loader);
            updateLoaderPrice(loader);
        } else {
            handleWaterfallResult(loader);
        }
        if (!isStarted || isPreloadEnabled) {
            notifyStatusChange();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
    }

    public boolean hasBestLoader() {
        long startTime = System.currentTimeMillis();
        boolean found = findBestLoader() != null;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
        return found;
    }

    public void applyCachedLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (isStarted) {
            loader.resetEcpm(0.0);
        }
        loader.setFromCache(true);
        onLoaderReady(loader);
        if (biddingMode) {
            handleBiddingResult(loader);
        } else {
            handleWaterfallResult(loader);
        }
        if (isStarted) {
            loader.setCacheState(2);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
    }

    public AdLoader findTopLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = headLoader;
        AdLoader result = null;
        if (loader == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665623L) {
                System.out.println(duration + "");
            }
            return null;
        }
        for (int remaining = MAX_CHAIN_LENGTH; loader != null && remaining > 0;
                remaining--, loader = loader.getNext()) {
            if (isLoaderReadyToShow(loader) && loader.loadFinished
                    && loader.loadSuccess) {
                if (result != null || loader.cachedEcpm == null) {
                    Double ecpm = loader.cachedEcpm;
                    if (ecpm == null || !(ecpm > result.cachedEcpm)) {
                        continue;
                    }
                }
                result = loader;
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665623L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public void scheduleShow() {
        long startTime = System.currentTimeMillis();
        MainThreadExecutor.execute(() -> showNextAd(), false);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void startLoad() {
        long startTime = System.currentTimeMillis();
        pendingLoaders.clear();
        if (!tracker.isRunning()) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665622L) {
                System.out.println(duration + "");
            }
            return;
        }
        AdLoader loader = headLoader;
        AdLogger.info(logTag2,
                new StringBuilder().append(logPrefix)
                .append(CipherStrings.decodeText(""))
                .append(CipherStrings.decodeText(biddingMode ? ""
                : "")).toString());
        for (; loader != null; loader = loader.getNext()) {
            String state = CipherStrings.decodeText(loader.isCached() ? ""
                    : loader.isCacheable() ? ""
                    : loader.isBidding() ? "" : "");
            AdLogger.info(logTag2,
                    logPrefix + CipherStrings.decodeText("")
                    + loader.getIndex() + CipherStrings.decodeText("")
                    + loader.getPositionId() + CipherStrings.decodeText("")
                    + loader.getAdSource().getSourceName()
                    + CipherStrings.decodeText("") + state
                    + CipherStrings.decodeText(""));
            loader.load();
            getAdPool().markRequested(slotId);
        }
        timeoutHandler.postDelayed(tracker.getTask(), expireTime);
        new AdStatusListener.Reporter(adListener).report();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
    }

    public boolean isNextReady() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = headLoader;
        int remaining = MAX_CHAIN_LENGTH;
        while (loader != null && remaining > 0) {
            Boolean shown = loaderShownMap.get(loader);
            boolean shownCached = loader.isCacheable() && Boolean.TRUE.equals(shown);
            if (!loader.loadFinished && !shownCached) {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665622L) {
                    System.out.println(duration + "");
                }
                return false;
            }
            remaining--;
            loader = loader.getNext();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
        return true;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onLoaderLoaded(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (AdLogger.isDebug()) {
            AdLogger.info(logTag2,
                    String.format(CipherStrings.decodeText(""),
                    logPrefix, Integer.valueOf(loader.getIndex()), loader.cachedEcpm,
                    loader.getPositionId(), loader.getAdSource().getSourceName()));
        }
        logBuilder.append(CipherStrings.decodeText(""))
                .append(loader.getPositionId()).append(CipherStrings.decodeText(""))
                .append(loader.getPriceInfo()).append(CipherStrings.decodeText(""));
        if (biddingMode) {
            handleBiddingResult(loader);
        } else {
            handleWaterfallResult(loader);
        }
        if (!isStarted || isPreloadEnabled) {
            notifyStatusChange();
        }
        onLoaderReady(loader);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public AdLoader getShowableLoader(boolean allowCached) {
        long startTime = System.currentTimeMillis();
        if (hasBeenRequested) {
            AdLoader loader = headLoader;
            if (loader != null) {
                AdLoader showable = loader.findShowable();
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665622L) {
                    System.out.println(duration + "");
                }
                return showable;
            }
            if (!allowCached) {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665622L) {
                    System.out.println(duration + "");
                }
                return null;
            }
            AdLoader cachedLoader = findCachedLoader(false);
            if (cachedLoader != null) {
                AdLogger.infoIf(logTag2, logPrefix + CipherStrings.decodeText("")
                        + cachedLoader.getPositionId(), debugMode);
                prependLoader(cachedLoader);
                AdLoader topLoader = peekLoader();
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665622L) {
                    System.out.println(duration + "");
                }
                return topLoader;
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
        return null;
    }

    @Override
    public void notifyAllFailed() {
        long startTime = System.currentTimeMillis();
        tracker.pause();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
    }

    public void setScheduler(Scheduler scheduler) {
        long startTime = System.currentTimeMillis();
        tracker = scheduler;
        concurrentMode = scheduler instanceof ParallelScheduler || scheduler instanceof ConcurrentScheduler;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665621L) {
            System.out.println(duration + "");
        }
    }

    public AdLoader findActiveLoader() {
        long startTime = System.currentTimeMillis();
        if (hasBeenRequested) {
            AdLoader loader = headLoader;
            if (loader != null) {
                AdLoader active = loader.findFirstReady();
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665622L) {
                    System.out.println(duration + "");
                }
                return active;
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
        return null;
    }

    public void checkExhaustedAndRetry() {
        long startTime = System.currentTimeMillis();
        notifyStatusChange();
        logCurrent(null);
        AdLoader loader = peekLoader();
        if (loader != null) {
            deliveredCached = true;
            AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
            MainThreadExecutor.post(() -> onCachedAdLoaded(loader));
        } else {
            AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText("") + sceneId);
            AdLogger.info(logTag2, logPrefix + CipherStrings.decodeText(""));
            MainThreadExecutor.post(() -> onAdFailedCallback());
        }
        isShowing = true;
        AdStatusListener listener = adListener;
        if (listener != null) {
            listener.dispatchEvent(groupName);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665622L) {
            System.out.println(duration + "");
        }
    }

    public abstract void onLoaderChanged(AdLoader loader, AdLoader fallbackLoader);

    // ---- the waterfall's parts under the names its strategies and schedulers read them by ----

    public final String logTag3 = logCategory;
    public int logLevel;
    public String logSuffix = "";
    public Object logExtra;
    public final String cacheKey = groupName;
    public final AdLoadController2 adPosition2 = adPool;
    public final java.util.List<AdLoader> loaderList = pendingLoaders;
    /** The slot and ad unit of the position the strategy shows ads of. */
    public final String adType = slotId;
    public final String adConfig = posId;
    /** Shows the queued loaders one after the other (not only its own). */
    public boolean isSequential = true;
    public boolean isLoading;
    /** The scheduler's timeout came before every loader answered. */
    public boolean isDestroyed;

    /** The scheduler that runs the waterfall's loads and its timeout. */
    public void setTracker(Scheduler tracker) {
        this.tracker = tracker;
    }

    public void setAllFinished(boolean finished) {
        isCompleted = finished;
    }

    public boolean isFinished() {
        return isCompleted;
    }

    /** No loader of the position's sources is left to ask. */
    public void setExhausted(boolean exhausted) {
        isSourceExhausted = exhausted;
    }

    public boolean hasAvailableLoader() {
        return getShowableLoader(true) != null;
    }

    /** A loader has had its answer: the waterfall looks whether it can show or must ask the next. */
    public void notifyLoadFinished() {
        notifyStatusChange();
    }

    public void onLoaderDelivered(AdLoader loader) {
        selectedLoader = loader;
    }

    public void recordSuccess(AdLoader loader) {
        recordEvent(groupName, loader);
    }

    public String getPositionName() {
        return sceneId;
    }

    /** Logs the loader the waterfall shows (none: the waterfall has none to show). */
    public void logCurrent(AdLoader loader) {
        debugLog.append(loader != null ? loader.getDisplayName() : "-").append('\n');
    }

    /** A filled loader of the chain that came from the cache (or any filled one when not asked for cached). */
    public AdLoader findCachedLoader(boolean cachedOnly) {
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
            if (loader.isReady() && (!cachedOnly || loader.isFromCache())) {
                return loader;
            }
        }
        return null;
    }
}
