/*
 * An AdLoader that makes no fetch: loadAd logs the request key and platform and finishes at once,
 * showAd does nothing, and the source type is always ERROR. The constructor stores the given
 * request, or builds a FallbackPlatform for the item's platform when none is given, so adConfig is
 * not null after construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

public class PlatformAdLoader extends AdLoader {
    // 请求key
    public String platformTag;
    // 广告平台
    public String adPlatform;
    public AdRequest2 adConfig;

    public PlatformAdLoader(Context context, AdRequest2 adRequest2, PositionConfigBean.PositionConfigItem item, AdCallback callback, AdContainer adContainer, String adScene) {
        super(context, adRequest2, item, callback, adContainer, adScene);
        // A null request gives an empty tag rather than null, so the loadAd log still prints a tag
        // value.
        this.platformTag = adRequest2 != null ? adRequest2.getRequestKey() : "";
        // item is dereferenced here, so it must not be null.
        this.adPlatform = item.getAdPlatform();
        adConfig = adRequest2 == null ? new FallbackPlatform(adPlatform) : adRequest2;
    }

    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665717L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        AdLogger.debug(null, CipherStrings.decodeText("") + logPrefix);
        logLoadDetails(CipherStrings.decodeText("") + logPrefix + CipherStrings.decodeText("") + platformTag + CipherStrings.decodeText("") + adPlatform + CipherStrings.decodeText(""));
        // Finishes straight after logging, with no request made in between, so the load completes
        // at once.
        finishLoad();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665717L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public AdRequest2 getAdSource() {
        long start = System.currentTimeMillis();
        AdRequest2 result = adConfig;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665717L) {
            System.out.println(cost + "");
        }
        return result;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType type = AdSourceType.ERROR;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665717L) {
            System.out.println(cost + "");
        }
        return type;
    }
}
