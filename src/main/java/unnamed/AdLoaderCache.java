package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** A registry of loaders by position that also hands loaders out (implemented by {@link AdLoaderRegistry2}). */
public interface AdLoaderCache extends AdLoaderRegistry {

    void putLoader2(String positionId, AdLoader loader);

    AdLoader[] getLoaders(String tag, @Nullable String value, @Nullable String positionId, @Nullable AdLoader excluded,
            boolean recursive);

    AdLoader obtainLoader(String tag, @Nullable String value, @Nullable String positionId, @Nullable AdLoader excluded,
            boolean recursive, boolean allowExpired);

    boolean containsLoader(String queryKey, String contextId);

    void clearLoaders(String positionId);

    void removeLoader(String positionName, AdLoader loader);

    AdLoader takeLoader(String baseId, @Nullable String adSource, @Nullable String tag, boolean allowExpired);

    boolean canLoad(String prefix, @Nullable String adSource, @Nullable String tag);

    AdLoader peekLoader(String prefix, @Nullable String adSource, @Nullable String tag);
}
