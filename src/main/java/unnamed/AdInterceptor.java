/*
 * Runs the request and show flow for one ad position. requestAd2 checks, in order, that the app is
 * initialized, that no load is running and that the position is not on the flow config's blocked
 * list, then schedules one background task picked by flag checks. fetchAd either reuses a resolved
 * loader or picks the best one from fetchBestLoaders, rebuilding it when needed, records the
 * request and shows it. findAdLoader compares a pool loader, a tracker-synced loader and a cached
 * loader and returns the winner. The int retryCount is a bit set changed through addLoadFlag and
 * removeLoadFlag.
 */
package unnamed;

import android.app.Activity;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdInterceptor{
    @Deprecated
    public static final String LEGACY_NAME = CipherStrings.decodeText("");
    /**
     * Single-bit masks: 1<<8 is 256, 1<<1 is 2 and 1<<5 is 32. Because each is one distinct bit,
     * or-ing or and-not-ing one of them changes only that bit of retryCount.
     */
    private static final int FLAG_LOG_DETAIL = 1 << 8;
    private static final int FLAG_BIDDING = 1 << 1;
    private static final int FLAG_FAILED = 1 << 5;
    /**
     * Plain state numbers, not bit masks, so they are compared as values rather than combined.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_FAILED = 4;
    /**
     * Static, public and mutable, so one value in milliseconds is shared by every instance and can
     * be changed from outside.
     */
    public static long timeoutMillis = 5000; // 5s
    public String adPosName;

    private AdCallback adListener2;
    private final String positionId2;
    private String vAdPosId;
    private int adPositionType;
    private String adPositionTypeLabel;
    private String adPlacementName;
    /**
     * Holds a bit set of load flags despite its name. fetchAd treats zero as no flags set and
     * returns at once.
     */
    private int retryCount = 0;
    /**
     * Cleared together with cancelled at the start of each accepted request so that state from an
     * earlier request does not carry over.
     */
    public volatile boolean cancelled2;
    private AdLoadChain adSource;
    /**
     * Final, so the same AtomicBoolean is kept for the object's life; release only clears it,
     * through compareAndSet.
     */
    private final AtomicBoolean destroyedFlag;
    private boolean cancelled = false;
    private AdLoader currentLoader;
    /**
     * Set to the loader handed to show, at the same point where cancelled is set to true.
     */
    private AdLoader pendingLoader = null;
    private String logTag;
    private AdContainer adConfig;
    private boolean enabled;
    private boolean finished;
    /**
     * Reset once a request passes every gate in requestAd2, and told about the first request in
     * fetchAd before the loader is shown.
     */
    private final AdCacheManager adRequestDispatcher;

    /**
     * The gates run in a fixed order and each failing gate returns at once, so at most one of
     * retryLoad, scheduleReload or prepareAd is scheduled per call.
     */
    private void requestAd2() {
        long ENTRY1 = System.currentTimeMillis();
        // Before initialization the request fails through the listener, if one is set, and nothing
        // is loaded.
        if (!AppConfig.isInitialized()) {
            if (adListener2 != null) {
                adListener2.onAdFailed(CipherStrings.decodeText(""));
            }
            long EXIT1 = System.currentTimeMillis();
            if ((EXIT1 - ENTRY1) > 1761645665893L) {
                System.out.println(EXIT1 - ENTRY1 + "");
            }
            return;
        }



        // A load already in progress only logs a warning; the listener gets no callback on this
        // path.
        if (isLoading()) {
            Logger.warn(logTag, CipherStrings.decodeText(""));
            long EXIT2 = System.currentTimeMillis();
            if ((EXIT2 - ENTRY1) > 1761645665893L) {
                System.out.println(EXIT2 - ENTRY1 + "");
            }
            return;
        }

        cancelled2 = false;
        cancelled = false;

        List<String> blackList = null;
        AdConfig2 flowConfig = PositionConfigCache.getFlowConfig();
        if (flowConfig != null) {
            blackList = flowConfig.blockedPositionIds;
        }
        // Blocking needs a non-null, non-empty list that contains positionId2; a null flow config
        // or null list lets the request through.
        if (blackList != null && blackList.size() > 0 && blackList.contains(positionId2)) {
            CipherStrings.decodeText("");
            Logger.error(logTag, CipherStrings.decodeText(""));
            if (adListener2 != null) {
                adListener2.onAdFailed(CipherStrings.decodeText(""));
            }
            long EXIT3 = System.currentTimeMillis();
            if ((EXIT3 - ENTRY1) > 1761645665893L) {
                System.out.println(EXIT3 - ENTRY1 + "");
            }
            return;
        }

        // Placed after the rejecting gates, so a blocked or uninitialized request leaves the
        // dispatcher as it was.
        adRequestDispatcher.reset();

        // hasFlag64 is checked before isFlag1024Set, so when both are true only retryLoad is
        // scheduled.
        if (hasFlag64()) {
            Logger.info(logTag, CipherStrings.decodeText("") + positionId2);
            TaskRunner.getInstance().execute(this::retryLoad);
            long EXIT4 = System.currentTimeMillis();
            if ((EXIT4 - ENTRY1) > 1761645665893L) {
                System.out.println(EXIT4 - ENTRY1 + "");
            }
            return;
        }

        if (isFlag1024Set()) {
            Logger.info(logTag, CipherStrings.decodeText("") + positionId2);
            TaskRunner.getInstance().execute(this::scheduleReload);
            long EXIT5 = System.currentTimeMillis();
            if ((EXIT5 - ENTRY1) > 1761645665893L) {
                System.out.println(EXIT5 - ENTRY1 + "");
            }
            return;
        }

        // The default path uses the static runAsync instead of the TaskRunner instance's execute.
        TaskRunner.runAsync(this::prepareAd);
        long EXIT6 = System.currentTimeMillis();
        if ((EXIT6 - ENTRY1) > 1761645665893L) {
            System.out.println(EXIT6 - ENTRY1 + "");
        }
    }

    /**
     * Shows an ad at the given position. It takes the loader from resolveLoader when one exists;
     * otherwise it picks, rebuilds if needed, reports and shows the best candidate, and reports
     * error code 701 when there is none.
     */
    private void fetchAd(Activity activity, int position, PositionConfigBean posConfig) {
        long ENTRY1 = System.currentTimeMillis();
        Logger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + positionId2 + CipherStrings.decodeText("") + (adSource != null) + CipherStrings.decodeText("") + enabled + CipherStrings.decodeText("") + this);
        // Returns silently while loading, when no flag bit is set in retryCount, or without a
        // position config.
        if (isLoading() || retryCount == 0 || posConfig == null) {
            long EXIT2 = System.currentTimeMillis();
            if ((EXIT2 - ENTRY1) > 1761645665895L) {
                System.out.println(EXIT2 - ENTRY1 + "");
            }
            return;
        }

        AdLoader loader = resolveLoader();
        // A resolved loader is shown only when enabled is true; on this path the position fields
        // below are left unchanged.
        if (enabled && loader != null) {
            cancelled = true;
            pendingLoader = loader;
            showAdAt(activity, position);
            long EXIT3 = System.currentTimeMillis();
            if ((EXIT3 - ENTRY1) > 1761645665895L) {
                System.out.println(EXIT3 - ENTRY1 + "");
            }
            return;
        }

        // Position metadata is copied from the config before the loaders are picked.
        vAdPosId = posConfig.getVAdPosId();
        adPositionType = posConfig.getAdPositionType();
        adPositionTypeLabel = posConfig.getAdPositionTypeName();

        // Element 0 is the primary loader and element 1 is passed on as a fallback, so the array
        // needs at least two slots.
        AdLoader[] loaders = fetchBestLoaders();
        AdLoader bestLoader = loaders[0];

        Logger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + bestLoader);
        // A missing, expired or rejected candidate goes to onNoLoaderAvailable and, if a listener
        // exists, gets an AdEvent with priority 701.
        if (bestLoader == null || bestLoader.isExpired() || isBidAcceptable(posConfig, bestLoader)) {
            onNoLoaderAvailable(posConfig, position);
            if (adListener2 != null) {
                AdEvent event = new AdEvent();
                event.setPriority(701);
                event.setLabel(CipherStrings.decodeText(""));
                adListener2.onAdError(event);
            }

            long EXIT5 = System.currentTimeMillis();
            if ((EXIT5 - ENTRY1) > 1761645665895L) {
                System.out.println(EXIT5 - ENTRY1 + "");
            }
            return;
        }

        Logger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + bestLoader.getAdSource() + CipherStrings.decodeText("") + bestLoader.getLoaderId() + CipherStrings.decodeText("") + bestLoader.getAdType() + CipherStrings.decodeText("") + bestLoader.needsRebuild() + CipherStrings.decodeText("") + bestLoader.getEcpm() + CipherStrings.decodeText("") + bestLoader.getPriority() + CipherStrings.decodeText("") + bestLoader.getStatus() + CipherStrings.decodeText("") + adPlacementName);
        // rebuild can return null. The host is set on the new loader only when adSource exists.
        if (bestLoader.needsRebuild()) {
            bestLoader = bestLoader.rebuild(activity, this, adConfig, adPlacementName, adListener2);
            if (bestLoader != null && adSource != null) {
                bestLoader.setAdHost(adSource);
            }
        }

        // A null result from rebuild is reported with the same 701 event as a missing candidate.
        if (bestLoader == null) {
            onNoLoaderAvailable(posConfig, position);
            if (adListener2 != null) {
                AdEvent event = new AdEvent();
                event.setPriority(701);
                event.setLabel(CipherStrings.decodeText(""));
                adListener2.onAdError(event);
            }

            long EXIT6 = System.currentTimeMillis();
            if ((EXIT6 - ENTRY1) > 1761645665895L) {
                System.out.println(EXIT6 - ENTRY1 + "");
            }
            return;
        }

        // The dispatcher records the request before the handoff flags are set and before show
        // runs.
        adRequestDispatcher.recordFirstRequest(this, positionId2, adPlacementName);

        cancelled = true;
        pendingLoader = bestLoader;

        // Falls back to the default source name when no adSource is attached; the same name is
        // used later to look up the result.
        String provider = adSource != null ? adSource.getSourceName() : getDefaultSourceName();
        AdEventReporter.reportSource(positionId2, provider);

        // The fallback chain is set up only for one source type. It receives bestLoader in both of
        // the first two arguments and the second array element as the third.
        if (bestLoader.getAdSource() != null && CipherStrings.decodeText("").equals(bestLoader.getAdSource().getSourceType())) {
            AdChainHelper.loadWithFallbacks(bestLoader, bestLoader, loaders[1]);
        }
        bestLoader.show(activity, position, true);

        // Checked after show: a failed result for this provider marks the position config as
        // failed.
        AdResult result = findAdResult(provider);
        if (result != null && result.isFailed()) {
            markFailedBean(posConfig);
        }


        long EXIT7 = System.currentTimeMillis();
        if ((EXIT7 - ENTRY1) > 1761645665895L) {
            System.out.println(EXIT7 - ENTRY1 + "");
        }
    }

    /**
     * Static entry point that delegates to the controller's findAdLoader; controller must not be
     * null.
     */
    public static AdLoader obtainAdLoader(AdInterceptor controller, PositionConfigBean posConfig, boolean skipCache) {
        long ENTRY = System.currentTimeMillis();
        AdLoader RETURN_VALUE = controller.findAdLoader(posConfig, skipCache);
        long EXIT = System.currentTimeMillis();
        if ((EXIT - ENTRY) > 1761645665896L) {
            System.out.println(EXIT - ENTRY + "");
        }
        return RETURN_VALUE;
    }

    private AdLoader findAdLoader(PositionConfigBean posConfig, boolean skipCache) {
        long ENTRY = System.currentTimeMillis();
        AdLoader syncedLoader = null, localLoader = null, cachedLoader = null, bestLoader = null;

        String sPositionId = getPositionId();
        String lPositionId = getLocalPositionId();
        String cachePositionId = getCachePositionId();

        // The pool is tried only when the container is null or has no mota array, and
        // AdSwitchManager allows a pool load for this position.
        boolean motaArrayEmpty = getAdContainer() == null || !getAdContainer().hasMotaArray();
        if (motaArrayEmpty && AdSwitchManager.getInstance().shouldLoadPool(positionId2, posConfig)) {
            Logger.log(logTag, CipherStrings.decodeText(""), 2);
            // On a pool miss, preloadIfReady is called for the local position id so that a later
            // request may find a loader.
            localLoader = AdFilters.getFactory().takeLoader(lPositionId, false);
            if (localLoader != null) {
                Logger.debug(logTag, CipherStrings.decodeText("") + localLoader.getLoaderId());
                Logger.debug(logTag, CipherStrings.decodeText("") + localLoader.getEcpm());
            } else {
                Logger.log(logTag, CipherStrings.decodeText(""), 2);
                AdSwitchManager.getInstance().preloadIfReady(lPositionId);
            }
        } else {
            if (!motaArrayEmpty) {
                Logger.debug(logTag, CipherStrings.decodeText(""));
            } else {
                Logger.debug(logTag, CipherStrings.decodeText(""));
            }
        }

        // The synced loader is looked up by cache position id plus scene and sub-scene. hasLoader
        // is checked separately with both the normal and the cache position ids.
        syncedLoader = AdFilters.getTracker().findLoader(cachePositionId, getSceneId(), getSubSceneId(), false);
        boolean hasSyncedLoader = AdFilters.getTracker().hasLoader(sPositionId, cachePositionId);
        if (syncedLoader != null) {
            Logger.debug(logTag, CipherStrings.decodeText("") + syncedLoader.getLoaderId());
            Logger.debug(logTag, CipherStrings.decodeText("") + syncedLoader.getEcpm());
        } else {
            Logger.log(logTag, CipherStrings.decodeText(""), 2);
        }

        // The cache is consulted only when the position config enables caching; otherwise
        // cachedLoader stays null.
        if (posConfig.isEnableCache()) {
            Logger.log(logTag, CipherStrings.decodeText(""), 2);
            cachedLoader = AdFilters.getConfig().getCachedLoader(sPositionId);
            if (cachedLoader != null) {
                Logger.debug(logTag, CipherStrings.decodeText("") + cachedLoader.getLoaderId());
                Logger.debug(logTag, CipherStrings.decodeText("") + cachedLoader.getEcpm());
            } else {
                Logger.log(logTag, CipherStrings.decodeText(""), 2);
            }
        } else {
            Logger.debug(logTag, CipherStrings.decodeText(""));
        }

        // choose among the pool, synced and cached loaders
        bestLoader = pickBetterLoader(cachedLoader, pickBetterLoader(localLoader, syncedLoader));
        // Even when syncedLoader is non-null, the result is discarded if the pool and cache both
        // missed and hasLoader returned false.
        if (localLoader == null && cachedLoader == null && !hasSyncedLoader) {
            Logger.info(logTag, CipherStrings.decodeText(""));
            bestLoader = null;
        }

        if (bestLoader != null) {
            // When the pool loader loses, its bid info records both prices. For example, an own
            // ecpm of 1.5 against a winner of 2.0 stores 1.5 as own price and 2.0 as winner price.
            if (localLoader != null && bestLoader != localLoader) {
                localLoader.getBidInfo().setOwnPrice(localLoader.getEcpm());
                double bestPrice = bestLoader.getEcpm();
                localLoader.getBidInfo().setWinnerPrice(bestPrice);
            }

            Logger.debug(logTag, CipherStrings.decodeText("") + bestLoader.getLoaderId());
            // The loader is marked as used only when skipCache is false, so a call with true
            // leaves it unmarked.
            if (!skipCache) {
                bestLoader.markUsed();
            }

            if (bestLoader.isPoolLoader()) {
                adPosName = lPositionId;
            }
            if (bestLoader.isSharedLoader()) {
                adPosName = cachePositionId;
            }
            adPosName = sPositionId;

            long EXIT4 = System.currentTimeMillis();
            if ((EXIT4 - ENTRY) > 1761645665893L) {
                System.out.println(EXIT4 - ENTRY + "");
            }
            return bestLoader;
        }

        long EXIT5 = System.currentTimeMillis();
        if ((EXIT5 - ENTRY) > 1761645665893L) {
            System.out.println(EXIT5 - ENTRY + "");
        }
        return null;
    }

    /**
     * Sets bits with OR. From 0, adding 2 gives 2, then adding 32 gives 34; adding a bit that is
     * already set changes nothing.
     */
    private void addLoadFlag(int flag) {
        long ENTRY = System.currentTimeMillis();
        retryCount = (retryCount | flag);
        long EXIT = System.currentTimeMillis();
        if ((EXIT - ENTRY) > 1761645665891L) {
            System.out.println(EXIT - ENTRY + "");
        }
    }

    /**
     * Clears bits with AND-NOT. From 34, removing 2 leaves 32; removing a bit that is not set
     * changes nothing.
     */
    private void removeLoadFlag(int flag) {
        long ENTRY = System.currentTimeMillis();
        retryCount = (retryCount & (~flag));
        long EXIT = System.currentTimeMillis();
        if ((EXIT - ENTRY) > 1761645665891L) {
            System.out.println(EXIT - ENTRY + "");
        }
    }

    /**
     * Clears destroyedFlag only if it is true, and unregisters from the preload scheduler only
     * when enabled is false.
     */
    private void release() {
        long ENTRY = System.currentTimeMillis();
        destroyedFlag.compareAndSet(true, false);
        if (!enabled) {
            AdPreloadScheduler.getInstance().unregister(this);
        }
        long EXIT1 = System.currentTimeMillis();
        if ((EXIT1 - ENTRY) > 1761645665894L) {
            System.out.println(EXIT1 - ENTRY + "");
        }
    }
}
