/*
 * Static factory that maps an adapter and a source configuration to an AdLoader. It returns null
 * when it has no match, so the caller can try elsewhere.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * The express-ad loaders and adapters of the platforms, by the adapter's type and the source's ad type. For a
 * platform or an ad type it has no loader for, it makes none, and AdLoaderFactory goes on to the next factory.
 */
public final class ExpressAdLoaderFactory {

    private ExpressAdLoaderFactory() {
    }

    public static AdLoader createLoader(Context context, AdRequest2 adapter, PositionConfigBean.PositionConfigItem config,
                                        AdCallback callback, AdContainer container, String positionKey) {
        // CSJ (AdAdapterImpl), by the source's ad type in CSJ's numbering: reward video, full-screen video,
        // full-screen interstitial
        if (adapter instanceof AdAdapterImpl && config != null) {
            // Reached only for an AdAdapterImpl with a config; any other adapter, or a null
            // config, gets null.
            switch (config.getAdType()) {
                case 2:
                    return new RewardVideoAd2(context, adapter, config, callback, container, positionKey);
                case 5:
                    return new FullScreenVideoAdapter(context, adapter, config, callback, container, positionKey);
                // Types 6 and 12 share one loader; every loader gets the same six arguments.
                case 6:
                case 12:
                    return new TtFullScreenVideoAd(context, adapter, config, callback, container, positionKey);
                // Any other ad type falls through to the null return.
                default:
                    break;
            }
        }
        return null;
    }

    /** The adapter of the named platform, when the factory knows it. */
    public static AdRequest2 create(String platformName) {
        return null;
    }
}
