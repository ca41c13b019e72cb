/*
 * Pairs an on/off flag with a locally kept position config. The default constructor makes an
 * enabled request with no config, to be filled later through setPositionConfig.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/** A preset (cached) config of an ad position, and whether it is to be used instead of asking the server. */
public class AdRequest {

    /**
     * Fixed at construction; only the config and reload can change afterwards.
     */
    public final boolean enabled;
    private PositionConfigBean cachedConfig;
    /** Whether the position loads again once its preset config is in (a preset config wrapped by AdConfigHolder). */
    public boolean reload;

    public AdRequest() {
        this(true, null);
    }

    public AdRequest(boolean enabled, PositionConfigBean cachedConfig) {
        this.enabled = enabled;
        this.cachedConfig = cachedConfig;
    }

    public void setPositionConfig(PositionConfigBean config) {
        cachedConfig = config;
    }

    public PositionConfigBean getCachedConfig() {
        return cachedConfig;
    }
}
