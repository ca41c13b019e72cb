/*
 * Base for ad slots bound to a position. The constructor fixes the slot's position key, points the
 * cache manager at that key, and builds an AdCandidateList. That list later receives each config
 * passed to setPositionConfig. The constructor leaves positionConfig null, so shouldPreload
 * reports true until a non-empty config is set.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public abstract class AbstractPositionAd extends AbstractAdSlot {
    /**
     * Field initializers run after the super constructor returns, so sourceTag here holds whatever
     * AbstractAdSlot set during its construction.
     */
    public final String key = CipherStrings.decodeText("") + sourceTag;
    public SettingsBundle context2;
    public PositionConfigBean positionConfig;

    public AbstractPositionAd(SettingsBundle context, PositionConfigBean config) {
        super(context, config);
        context2 = context;
        // positionKey must be assigned before the next line keys the cache manager with it.
        positionKey = CipherStrings.decodeText("");
        cacheManager.setKey(positionKey);
        adRequester = new AdCandidateList(this, config, context, isCacheable());
    }

    @Override
    public String getTag() {
        long startTime = System.currentTimeMillis();
        String result = key;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665639L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void setLoadTimeout(long loadTimeout) {
        long startTime = System.currentTimeMillis();
        // Writes the timeout into the pool's stored config for this slot id, not into a field of
        // this object.
        getAdPool().getSlotState(slotId).getConfig().setTimeout(loadTimeout);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665639L) {
            System.out.println(elapsed + "");
        }
    }

    public void setPositionConfig(PositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        positionConfig = config;
        // Keeps the requester's config in step with the stored one.
        adRequester.applyConfig(config);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665639L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean shouldPreload() {
        long startTime = System.currentTimeMillis();
        // True both before any config is set and after an empty one is set.
        boolean result = positionConfig == null || positionConfig.isEmpty();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665639L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void release() {
        long startTime = System.currentTimeMillis();
        super.release();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665639L) {
            System.out.println(elapsed + "");
        }
    }
}
