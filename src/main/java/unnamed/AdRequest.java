package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/** A preset (cached) config of an ad position, and whether it is to be used instead of asking the server. */
public class AdRequest {

    public final boolean enabled;
    private final PositionConfigBean cachedConfig;

    public AdRequest(boolean enabled, PositionConfigBean cachedConfig) {
        this.enabled = enabled;
        this.cachedConfig = cachedConfig;
    }

    public PositionConfigBean getCachedConfig() {
        return cachedConfig;
    }
}
