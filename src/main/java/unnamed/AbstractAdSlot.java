/*
 * Manages one ad position by handing most loader bookkeeping to a LoadController that is built
 * around this slot. release() resets shared state and then either stops, takes the subclass's
 * preload path, or asks adRequester for ads. The fetched list comes back through handleLoadedList,
 * which stores it, passes it to the cache manager and calls reloadData to start the chain from
 * headLoader. The other overrides either pass straight to the cache manager or wrap the base
 * class's call with cache-manager updates. adRequester must be set before release() or
 * resetState() runs, because the constructor does not assign it.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public abstract class AbstractAdSlot extends BaseAdController {

    /**
     * getTag() returns this value, so it becomes the log tag in showOrLoad and the tag given to
     * reportEvent and saveAd.
     */
    public static final String EMPTY_TAG = CipherStrings.decodeText("");
    public String positionKey;
    public final LoadController cacheManager;
    /**
     * Stays null until handleLoadedList runs, and destroy() sets it back to null; isEmpty() treats
     * null and an empty list the same way.
     */
    public List<AdSlotHolder> adList;
    public AdPoolManager2 adRequester;
    /** The slot has been set up. */
    public boolean initialized;

    /**
     * Marks the slot as initialized and builds the cache manager with a reference to this slot.
     */
    public AbstractAdSlot(SettingsBundle context, PositionConfigBean positionConfig) {
        super(context);
        initialized = true;
        cacheManager = new AdCacheManagerImpl(this);
    }

    @Override
    public void requestLoad(AdLoader loader) {
        long cacheStartTime = System.currentTimeMillis();
        // The first branch runs only when the chain is shorter than threshold and a cycle exists;
        // it then uses the chain size as the loader's priority (chain 2, threshold 3 gives
        // priority 2). If the chain has reached threshold, the second branch logs when threshold
        // is above 1 and the third logs an error when it is at most 1 (threshold 1, chain 1).
        // Without a cycle nothing happens.
        if (loadChain.size() < threshold && hasCycle()) {
            AdLogger.debug(logCategory, logTag + CipherStrings.decodeText("") + loadChain.size() + CipherStrings.decodeText("") + threshold + CipherStrings.decodeText(""));
            cacheManager.setLoaderPriority(loader, loadChain.size());
        } else if (hasCycle() && threshold > 1 && loadChain.size() >= threshold) {
            AdLogger.debug(logCategory, logTag + CipherStrings.decodeText("") + loadChain.size() + CipherStrings.decodeText("") + threshold + CipherStrings.decodeText(""));
        } else if (hasCycle() && threshold <= 1) {
            AdLogger.error(logCategory, logTag + CipherStrings.decodeText(""));
        }
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665642L) {
            System.out.println(cacheElapsed + "");
        }
    }

    @Override
    public void destroy() {
        long cacheStartTime = System.currentTimeMillis();
        // The base class is torn down first, then the cache manager, and the list is dropped last,
        // so isEmpty() reports true afterwards.
        super.destroy();
        cacheManager.destroy();
        adList = null;
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665642L) {
            System.out.println(cacheElapsed + "");
        }
    }

    @Override
    public boolean isEmpty() {
        long cacheStartTime = System.currentTimeMillis();
        // The checks short-circuit, so a null adList is caught before size() is read.
        boolean result = super.isEmpty() || adList == null || adList.size() == 0;
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665641L) {
            System.out.println(cacheElapsed + "");
        }
        return result;
    }

    @Override
    public boolean isLoaderValid(AdLoader loader) {
        long cacheStartTime = System.currentTimeMillis();
        // loader.isLoaded() is reached only when the base check fails, and in that case loader
        // must be non-null.
        boolean result = super.isLoaderValid(loader) || loader.isLoaded();
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665641L) {
            System.out.println(cacheElapsed + "");
        }
        return result;
    }

    @Override
    public void doNothing() {
        long cacheStartTime = System.currentTimeMillis();
        // Forwards to the cache manager's shown callback and does nothing else.
        cacheManager.onLoaderShown();
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665641L) {
            System.out.println(cacheElapsed + "");
        }
    }

    @Override
    public boolean isLoadable(AdLoader loader) {
        long cacheStartTime = System.currentTimeMillis();
        // Asks the cache manager's validity check and does not use this class's isLoaderValid.
        boolean result = cacheManager.isLoaderValid(loader);
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665641L) {
            System.out.println(cacheElapsed + "");
        }
        return result;
    }

    public void reloadData() {
        long cacheStartTime = System.currentTimeMillis();
        // A released slot ignores reloads entirely.
        if (released) {
            long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
            if (cacheElapsed > 1761645665642L) {
                System.out.println(cacheElapsed + "");
            }
            return;
        }
        // Pending loaders are cleared before the emptiness check, so even an empty result leaves
        // none behind.
        pendingLoaders.clear();
        if (isEmpty()) {
            AdLogger.info(logCategory, logTag + CipherStrings.decodeText(""));
            // When there are no ads, the slot closes instead of starting the chain.
            onClose();
            long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
            if (cacheElapsed > 1761645665642L) {
                System.out.println(cacheElapsed + "");
            }
            return;
        }
        debugLog.append(positionKey).append(CipherStrings.decodeText(""));
        cacheManager.onClick();
        // Points the holder at the current chain head so loading starts from the first loader.
        loaderHolder.head = headLoader;
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665642L) {
            System.out.println(cacheElapsed + "");
        }
    }

    @Override
    public void showOrLoad() {
        long cacheStartTime = System.currentTimeMillis();
        // In debug builds, walks the chain from headLoader through getNext and logs each loader's
        // id, label and cache-manager title; it also logs any pending loader at error level with
        // its state. super.showOrLoad() runs whether or not logging is enabled.
        if (isLogEnabled()) {
            AdLogger.info(getTag(), logTag + CipherStrings.decodeText(""));
            AdLoader loader = headLoader;
            while (loader != null) {
                String loaderTitle = cacheManager.getLoaderTitle(loader);
                AdLogger.info(getTag(), logTag + CipherStrings.decodeText("") + loader.getLoaderId() + CipherStrings.decodeText("") + loader.label + CipherStrings.decodeText("") + loaderTitle);
                loader = loader.getNext();
            }
            if (pendingLoader != null) {
                AdLogger.error(getTag(), logTag + CipherStrings.decodeText("") + pendingLoader.getLoaderId() + CipherStrings.decodeText("") + pendingLoader.label + CipherStrings.decodeText("") + pendingLoader.getState() + CipherStrings.decodeText(""));
            }
            AdLogger.info(getTag(), logTag + CipherStrings.decodeText(""));
        }
        super.showOrLoad();
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665641L) {
            System.out.println(cacheElapsed + "");
        }
    }

    public boolean isLogEnabled() {
        long cacheStartTime = System.currentTimeMillis();
        boolean isDebuggable = AdLogger.isDebug();
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665641L) {
            System.out.println(cacheElapsed + "");
        }
        return isDebuggable;
    }

    @Override
    public boolean isPartiallyFilled() {
        long cacheStartTime = System.currentTimeMillis();
        // Both conditions must hold: a load is pending and threshold is above 1.
        boolean result = cacheManager.hasPendingLoad() && threshold > 1;
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665642L) {
            System.out.println(cacheElapsed + "");
        }
        return result;
    }

    @Override
    public void loadAd(AdLoader loader) {
        long cacheStartTime = System.currentTimeMillis();
        // The cache manager is updated before the base call and the visibility flag is set after
        // it; here both use false, while startLoad uses true.
        cacheManager.updateLoader(loader, false);
        super.loadAd(loader);
        cacheManager.setLoaderVisible(loader, false);
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665641L) {
            System.out.println(cacheElapsed + "");
        }
    }

    @Override
    public void release() {
        long cacheStartTime = System.currentTimeMillis();
        AdLogger.info(logCategory, logTag + CipherStrings.decodeText("") + positionKey + CipherStrings.decodeText(""));
        // State is reset and reported before the disabled check, so even a disabled slot clears
        // its cache manager.
        resetState();
        // In this class isDisabled() always returns false, so this exit applies only when a
        // subclass overrides it.
        if (isDisabled()) {
            long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
            if (cacheElapsed > 1761645665642L) {
                System.out.println(cacheElapsed + "");
            }
            return;
        }
        // On the preload path no fetch happens; onInit() runs and then onClose() ends the cycle.
        if (shouldPreload()) {
            AdLogger.warn(logCategory, positionKey + CipherStrings.decodeText(""));
            onInit();
            onClose();
            long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
            if (cacheElapsed > 1761645665642L) {
                System.out.println(cacheElapsed + "");
            }
            return;
        }
        // The callback replaces adList with the fetched list and triggers reloadData.
        adRequester.fetchAds(list -> handleLoadedList(list));
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665642L) {
            System.out.println(cacheElapsed + "");
        }
    }

    private void handleLoadedList(List adList) {
        long cacheStartTime = System.currentTimeMillis();
        // The field is set before the cache manager and reloadData see the list, so the isEmpty()
        // call inside reloadData judges the new list.
        this.adList = adList;
        cacheManager.setLoaderList(adList);
        reloadData();
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665642L) {
            System.out.println(cacheElapsed + "");
        }
    }

    @Override
    public void scheduleRetry() {
        long cacheStartTime = System.currentTimeMillis();
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665641L) {
            System.out.println(cacheElapsed + "");
        }
    }

    @Override
    public void startLoad(AdLoader loader) {
        long cacheStartTime = System.currentTimeMillis();
        cacheManager.updateLoader(loader, true);
        super.startLoad(loader);
        cacheManager.setLoaderVisible(loader, true);
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665641L) {
            System.out.println(cacheElapsed + "");
        }
    }

    @Override
    public boolean isHigherPriority(AdLoader prevLoader, AdLoader newLoader) {
        long cacheStartTime = System.currentTimeMillis();
        // Returns whatever the cache manager's same-loader check gives.
        boolean result = cacheManager.isSameLoader(prevLoader, newLoader);
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665641L) {
            System.out.println(cacheElapsed + "");
        }
        return result;
    }

    public void resetState() {
        long cacheStartTime = System.currentTimeMillis();
        // Resets the cache manager, reports an event with the category, log tag and getTag(), then
        // asks adRequester to save under the same tags.
        cacheManager.reset();
        cacheManager.reportEvent(logCategory, logTag, getTag());
        adRequester.saveAd(getTag(), logTag);
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665641L) {
            System.out.println(cacheElapsed + "");
        }
    }

    @Override
    public void clearHead(boolean isPassive) {
        long cacheStartTime = System.currentTimeMillis();
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665641L) {
            System.out.println(cacheElapsed + "");
        }
    }

    /**
     * Always returns EMPTY_TAG unless a subclass overrides it.
     */
    public String getTag() {
        long cacheStartTime = System.currentTimeMillis();
        String tag = EMPTY_TAG;
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665641L) {
            System.out.println(cacheElapsed + "");
        }
        return tag;
    }

    /**
     * Empty hook, called only on the preload path of release().
     */
    public void onInit() {
        long cacheStartTime = System.currentTimeMillis();
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665642L) {
            System.out.println(cacheElapsed + "");
        }
    }

    public boolean isDisabled() {
        long cacheStartTime = System.currentTimeMillis();
        long cacheElapsed = System.currentTimeMillis() - cacheStartTime;
        if (cacheElapsed > 1761645665642L) {
            System.out.println(cacheElapsed + "");
        }
        return false;
    }

    /**
     * release() checks this after the disabled check to decide whether to skip fetching.
     */
    public abstract boolean shouldPreload();
    public abstract boolean isCacheable();
}
