/*
 * Lets an implementation supply only its own abstract methods. The four AdLoaderRegistry methods
 * are default methods that forward to them, so registry callers and direct callers reach the same
 * code. The remaining methods create, find, cache, remove and filter loaders by hash key.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * The registry of loader pools keyed by hash (implemented by {@link AdLoaderManager2}); its own names for the
 * registry's members hand on to them.
 */
public interface ChainedAdSource extends AdLoaderRegistry {

    /**
     * posId arrives as poolName, and the registry is passed on unchanged.
     */
    @Override
    default void addChild(String posId, AdLoaderRegistry registry) {
        selectLoaders(posId, registry);
    }

    /**
     * The source string is used as the hash key.
     */
    @Override
    default Set<AdItem> getCandidates(String source) {
        return getAdLoaderSet(source);
    }

    @Override
    default Collection<? extends SortedSet<AdItem>> getAllCandidateSets() {
        return getAllLoaderSets();
    }

    /**
     * bidControl is handed on as the second argument of fetchLoaders.
     */
    @Override
    default Set<AdItem> getFilteredCandidates(String source, boolean bidControl) {
        return fetchLoaders(source, bidControl);
    }


    void selectLoaders(String poolName, AdLoaderRegistry registry);

    AdLoader getLoader(String poolName, boolean isUnique);

    AdLoader[] getLoaders(String hashed, @Nullable AdLoader parent, boolean simple);

    AdLoader createLoader(String key, String seed, int ownerPoolType);

    AdLoader findLoader(String hashed);

    Set<AdItem> getAdLoaderSet(String hashKey);

    Collection<? extends SortedSet<AdItem>> getAllLoaderSets();

    boolean hasLoader(String hashKey);

    void cacheLoader(String adHashKey, AdLoader adLoader);

    void removeLoaders(String hashed);

    void putLoader(String hashKey, AdLoader adLoader);

    Set<AdItem> fetchLoaders(String hashKey, boolean removeAll);

    void bindLoader(String key, AdLoader loader);

    AdLoader buildLoader(String hashed, @Nullable AdLoader root, boolean checkIp, boolean unique);

    ConcurrentSkipListSet<AdItem> filterPool(ConcurrentSkipListSet<AdItem> pool);
}
