package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** A loaded ad that waits in one of the pools, as the pools' listeners and the selector's listing see it. */
public class PoolEvent {

    public final AdLoader loader;

    public PoolEvent(AdLoader loader) {
        this.loader = loader;
    }
}
