/*
 * Views one ad source through its loader, reading the platform, id, price and place from it on
 * every call. It also carries a cache tag that is set separately.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * One ad source of a position as its loader reports it (its platform, id, price and place) and the cache tag
 * under which a preloaded ad of it is kept.
 */
public class AdSourceConfig {

    private final AdLoader loader;

    /**
     * Null until setCacheTag is called.
     */
    private String cacheTag;

    public AdSourceConfig(AdLoader loader) {
        this.loader = loader;
    }

    /** The platform's type. */
    public String getSourceType() {
        return loader.getSourceType();
    }

    /** The ad source's id (its code id). */
    public String getSourceId() {
        return loader.getPositionId();
    }

    /** The price of the ad source. */
    public double getSourceKey() {
        return loader.getEcpm();
    }

    /** The ad source's place in its position. */
    public String getSourceIndex() {
        // Example: an index of 2 gives "2".
        return String.valueOf(loader.getIndex());
    }

    public String getCacheTag() {
        return cacheTag;
    }

    public void setCacheTag(String cacheTag) {
        this.cacheTag = cacheTag;
    }
}
