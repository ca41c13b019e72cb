/*
 * The layer hands its candidate holders to setLoaderList. Loaders are then marked as loading or
 * done through setLoaderVisible and updateLoader, and hasPendingLoad is true while any mark
 * remains. reset, onLoaderShown and destroy all empty the loading set, and destroy also drops the
 * candidates. The loading set is concurrent, while the candidate list is a plain ArrayList. The
 * remaining methods only log through AdLogger or set a loader's index.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A position layer's bookkeeping of its candidate ads (the layer's {@link LoadController}): the position key, the
 * candidates the pools handed it, and which of their loaders are loading now.
 */
public class AdCacheManagerImpl implements LoadController {

    /**
     * Read only for its logTag when a click is logged.
     */
    private final AbstractAdSlot slot;
    /**
     * The position key, used as the log key. It stays null until setKey is called.
     */
    private String key;
    private final List<AdSlotHolder> holders = new ArrayList<>();
    /**
     * Concurrent, so loaders can add and remove themselves from other threads.
     */
    private final Set<AdLoader> loading = ConcurrentHashMap.newKeySet();

    public AdCacheManagerImpl(AbstractAdSlot slot) {
        this.slot = slot;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void destroy() {
        holders.clear();
        loading.clear();
    }

    /** The new loader comes before the one it is compared with when it bids more. */
    @Override
    public boolean isSameLoader(AdLoader target, AdLoader check) {
        // Strictly greater, so equal eCPMs give false and the earlier loader keeps its place. For
        // example, check at 12.5 against target at 10 gives true. Either loader being null gives
        // false.
        return target != null && check != null && check.getEcpm() > target.getEcpm();
    }

    @Override
    public boolean hasPendingLoad() {
        return !loading.isEmpty();
    }

    @Override
    public void reset() {
        loading.clear();
    }

    /** A loader started loading (shown) or finished its load (not shown). */
    @Override
    public void setLoaderVisible(AdLoader loader, boolean show) {
        if (show) {
            loading.add(loader);
        } else {
            loading.remove(loader);
        }
    }

    @Override
    public void onLoaderShown() {
        // Once a loader is shown, every loading mark is dropped and hasPendingLoad turns false.
        loading.clear();
    }

    @Override
    public void onError(String errorMsg) {
        AdLogger.error(key, errorMsg);
    }

    @Override
    public void setLoaderList(List<AdSlotHolder> list) {
        // Replaces the list rather than appending to it, and a null list leaves the layer with no
        // candidates.
        holders.clear();
        if (list != null) {
            holders.addAll(list);
        }
    }

    /** A loader can load when it is one of the layer's candidates and has not failed. */
    @Override
    public boolean isLoaderValid(AdLoader loader) {
        // Matches by reference, so a different loader object is not a candidate. A matching loader
        // that has failed gives false at once.
        for (AdSlotHolder holder : holders) {
            if (holder.adLoader == loader) {
                return !loader.isLoadFailed();
            }
        }
        return false;
    }

    @Override
    public void onClick() {
        // Logs under the key the slot's logTag followed directly by the candidate count, so three
        // candidates append 3.
        AdLogger.debug(key, slot.logTag + holders.size());
    }

    @Override
    public void updateLoader(AdLoader loader, boolean refresh) {
        // Only a refresh removes the loading mark; with refresh false the call does nothing.
        if (refresh) {
            loading.remove(loader);
        }
    }

    @Override
    public void reportEvent(String eventType, String eventDesc, String extraInfo) {
        // eventDesc, extraInfo and the candidate count are joined with no separator, and eventType
        // is used as the log key.
        AdLogger.info(eventType, eventDesc + extraInfo + holders.size());
    }

    @Override
    public String getLoaderTitle(AdLoader loader) {
        // A source "A" bidding 10.5 gives "A 10.5".
        return loader.getSourceName() + " " + loader.getEcpm();
    }

    @Override
    public void setLoaderPriority(AdLoader target, int currentVisible) {
        // The caller's currentVisible becomes the loader's index as it is.
        target.setIndex(currentVisible);
    }
}
