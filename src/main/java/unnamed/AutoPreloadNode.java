/*
 * Builds on PositionAdLoader and changes only four things: which loaders it accepts, that its ads
 * count as cacheable, that it never advances the chain itself, and that showOn does nothing.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * The fill layer of an auto-strategy position (the other layer is {@link SplashAdLoader2}): as the fill layers of
 * the other strategies (PositionAdLoader2, AdLoadLogger), it takes only the loaders that can load and does not
 * move on along the chain by itself.
 */
public class AutoPreloadNode extends PositionAdLoader {

    public AutoPreloadNode(SettingsBundle settings, PositionConfigBean positionConfig) {
        super(settings, positionConfig);
    }

    @Override
    public void addLoader(AdLoader loader) {
        // A loader that reports itself unavailable is only logged and never reaches the parent's
        // list, so the layer holds only loaders that can load.
        if (!loader.isAvailable()) {
            AdLogger.logDebug(logTag, logPrefix + loader);
            return;
        }
        super.addLoader(loader);
    }

    /** The fill layer's ads may come from the cache (as PositionAdLoader2's). */
    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean tryAdvanceChain(AdLoader loader) {
        return false;
    }

    @Override
    public void showOn(Activity activity, int positionIdx) {
    }
}
