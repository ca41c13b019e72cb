/*
 * Reuses the inherited adapter unchanged apart from giving it its own tag.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public class SplashAdVariant extends KsInterstitialAdapter {
    public SplashAdVariant(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem item, AdCallback callback, AdContainer container,
                           String adSdk) {
        super(context, request, item, callback, container, adSdk);
        // Assigned after super, so it replaces any tag the superclass constructor set.
        this.tag = CipherStrings.decodeText("");
    }
}
