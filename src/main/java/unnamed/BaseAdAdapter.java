/*
 * Fills the AdLoader contract for a source that has no platform loader. loadAd logs the config's
 * platform name as an error, then fails the load with that same name as the message. showAd does
 * nothing. Subclasses inherit the four tag fields, which the constructor reads once from the
 * request and the config.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

/**
 * The loader of an ad source for which no platform loader exists: it names the platform the source's config
 * asks for and the adapter it got, loads nothing and tells its callback that nothing filled.
 */
public abstract class BaseAdAdapter extends AdLoader {

    /** The platform the source's config names, the adapter's name, the adapter's platform and the position. */
    protected final String platformTag;
    protected final String defaultTag;
    protected final String adPlatform2;
    protected final String adPositionName;

    public BaseAdAdapter(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem adInfo,
                         AdCallback listener, AdContainer container, String adId) {
        super(context, request, adInfo, listener, container, adId);
        // A null config or request leaves these tags empty rather than null, so the log entry and
        // the failure message never receive null.
        platformTag = adInfo != null ? adInfo.getAdPlatform() : "";
        defaultTag = request != null ? request.getSourceName() : "";
        adPlatform2 = request != null ? request.getPlatform() : "";
        adPositionName = adId;
    }

    @Override
    public void loadAd() {
        // The reason is logged first, so it is recorded before onLoadFailed lets the callback side
        // react.
        logEvent(platformTag);
        onLoadFailed(platformTag);
    }

    /** Logs why this source cannot load. */
    public void logEvent(String message) {
        AdLogger.logError(statsRecord, message);
    }

    @Override
    public void showAd(Activity activity) {
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.OTHER;
    }
}
