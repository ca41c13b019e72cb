/*
 * A channel's pool: addLoader reports whether the loader got in, removeLoader can also ping, and
 * size counts the loaders held.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** A bounded pool of loaders of one channel (implemented by {@link AbstractLoaderPool}). */
public interface AdStrategy {

    boolean addLoader(AdLoader loader);

    void removeLoader(AdLoader loader, boolean withPing);

    void setMaxSize(int maxSize);

    int size();

    String getChannelName();
}
