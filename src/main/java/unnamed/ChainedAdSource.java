package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/** Loader pools keyed by hash that chain to other registries (implemented by {@link AdLoaderManager2}). */
public interface ChainedAdSource {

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
