/*
 * Declares operations for a registry of ad loaders keyed by position id and source: nesting child
 * registries, creating and storing loaders, and reading candidate AdItem sets, optionally
 * filtered.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

public interface AdLoaderRegistry {

    void addChild(String posId, AdLoaderRegistry ctrl);

    String getPositionKey(String posId);

    AdLoader createLoader(String posId, String source, int timeoutMs);

    Set<AdItem> getCandidates(String source);

    Collection<? extends SortedSet<AdItem>> getAllCandidateSets();

    void putLoader(String source, AdLoader loader);

    Set<AdItem> getFilteredCandidates(String source, boolean bidControl);
}
