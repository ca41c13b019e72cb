/*
 * Factory for platform native-ad loaders that always returns null, whatever the adapter,
 * configuration or container. Every caller must therefore treat null as meaning there is no
 * platform loader.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * The native-ad loaders of the platforms, by the adapter's type and the source's ad type. The app has no
 * platform's native loader: it makes none, and AdLoaderFactory falls back to the source's default loader.
 */
public final class NativeAdLoaderFactory {

    private NativeAdLoaderFactory() {
    }

    public static AdLoader createLoader(Context context, AdRequest2 adapter, PositionConfigBean.PositionConfigItem config,
                                        AdCallback callback, AdContainer container, String positionKey) {
        return null;
    }
}
