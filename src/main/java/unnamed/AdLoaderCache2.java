/*
 * Declares a per-position registry of AdLoader instances: loaders are registered and unregistered
 * under a position id, then counted, fetched singly or as an array, checked for, or removed as a
 * group, with a valid flag narrowing several of the queries.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderCache2 extends AdLoaderRegistry {

  String cacheKey = CipherStrings.decodeText("");

  int countLoaders(String postion, boolean valid);

  AdLoader obtainLoader(String positionId, @Nullable AdLoader adLoader, boolean valid);

  void registerLoader(String positionId, AdLoader adLoader);

  void unregisterLoader(String positionId, AdLoader adLoader);

  /**
   * Convenience alias that simply delegates to obtainAnyLoader.
   */
  default AdLoader getLoader(String positionId) {
    return obtainAnyLoader(positionId);
  }

  /**
   * Convenience alias that simply delegates to obtainLoaderSilently.
   */
  default AdLoader peekLoader(String positionId) {
    return obtainLoaderSilently(positionId);
  }

  AdLoader obtainAnyLoader(String positionId);

  AdLoader obtainLoaderSilently(String positionId);

  AdLoader[] getLoaders(String positionId, @Nullable AdLoader adLoader, boolean valid);

  void removeLoaders(String positionId);

  boolean hasLoader(String positionId, boolean valid);
}
