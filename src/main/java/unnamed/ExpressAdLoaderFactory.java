package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * The express-ad loaders and adapters of the platforms, by the adapter's type and the source's ad type. No
 * platform's express loader is in the build yet: it makes none, and AdLoaderFactory goes on to the next factory.
 */
public final class ExpressAdLoaderFactory {

    private ExpressAdLoaderFactory() {
    }

    public static AdLoader createLoader(Context context, AdRequest2 adapter, PositionConfigBean.PositionConfigItem config,
                                        AdCallback callback, AdContainer container, String positionKey) {
        return null;
    }

    /** The adapter of the named platform, when the factory knows it. */
    public static AdRequest2 create(String platformName) {
        return null;
    }
}
