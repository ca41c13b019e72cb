/*
 * Loads and shows a Baidu SDK splash ad as one bidding source. loadAd builds request parameters
 * sized to the screen, creates the SplashAd with a listener and starts the load. The listener
 * later reports the price through handleBidResult and tells the shared callback about load, click,
 * show, skip and close events, logging each against statsRecord. showAd renders the ad into the
 * container view. The splashAd field is the state these methods share, and it is assigned only in
 * loadAd. So loadAd must run before showAd, getAdObject or prepareBiddingAd, and only destroy
 * checks it for null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

/**
 * The static accessors below give the anonymous listener in loadAd a way to reach this instance's
 * statsRecord, callback and splashAd. Several accessors with different names read the same field,
 * so they are interchangeable.
 */
public class BaiduSplashSource extends BiddingAdLoader2 {

    /**
     * Null until loadAd runs, and replaced on every later call to loadAd. Each replacement gets
     * its own listener.
     */
    private SplashAd splashAd;

    /**
     * Only hands the arguments to the base class. No SDK object exists until loadAd is called.
     */
    public BaiduSplashSource(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem configItem, AdCallback adCallback, AdContainer adContainer, String fallbackPosId) {
        super(context, adRequest, configItem, adCallback, adContainer, fallbackPosId);
    }

    /**
     * Returns the SDK splash object itself, or null if loadAd has not run yet.
     */
    @Override
    public Object getAdObject() {
        long start = System.currentTimeMillis();
        Object result = splashAd;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public boolean isBidAllowed() {
        long start = System.currentTimeMillis();
        boolean result = super.isBidAllowed();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        // With no container view there is nowhere to render. The failure is logged against
        // statsRecord and reported through onLoadFailed, and show is never called.
        if (container.getContainerView() == null) {
            String errorMessage = CipherStrings.decodeText("");
            AdLogger.logFailure(statsRecord, errorMessage);
            onLoadFailed(errorMessage);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1761645672549L) {
                System.out.println(duration + "");
            }
            return;
        }
        // The container view is known to be non-null here. splashAd must already have been created
        // by loadAd.
        splashAd.show(container.getContainerView());
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public Object prepareBiddingAd() throws Throwable {
        // Walks two nested fields of the SDK object whose names are encoded strings. If the SDK
        // changes those fields, the reflective lookup fails at runtime, which is one reason the
        // method declares Throwable. The caller gets whatever object the inner field holds.
        long start = System.currentTimeMillis();
        // Reads a nested field of the SDK's splash object through reflection
        Object result = ReflectUtils.reflect(
                (Object) ReflectUtils.reflect(splashAd).field(CipherStrings.decodeText("")).get()).field(CipherStrings.decodeText("")).get();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        // The base class supplies the builder. This method only adds the size and three extra
        // key/value pairs before building.
        RequestParameters.Builder builder = buildRequestParameters();
        // Width and height are in dp, not pixels. For example, a 1080×2340 px screen at density 3
        // gives a width of 360 and a height of 780.
        RequestParameters requestParameters = builder.setHeight(
                context.getResources().getConfiguration().screenHeightDp
        ).setWidth(
                context.getResources().getConfiguration().screenWidthDp
        ).addExtra(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
        ).addExtra(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
        ).addExtra(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
        ).build();
        // The SDK object receives the application context rather than the context passed in, and
        // it uses the base class positionId.
        splashAd = new SplashAd(context.getApplicationContext(), positionId, requestParameters,
                new SplashInteractionListener() {
                    @Override
                    public void onADLoaded() {
                        long start = System.currentTimeMillis();
                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1761645672548L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onAdCacheFailed() {
                        long start = System.currentTimeMillis();
                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1761645672548L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onAdCacheSuccess() {
                        long start = System.currentTimeMillis();
                        AdLogger.logEvent(getCacheSuccessPosId(BaiduSplashSource.this), CipherStrings.decodeText(""));
                        // The price and level are recorded before onAdLoaded fires, so the load
                        // listener sees the bid result already in place. splashAd is set at this
                        // point because the listener is created together with it in loadAd.
                        handleBidResult(getSplashAd(BaiduSplashSource.this).getPECPM(), getSplashAd(
                                BaiduSplashSource.this
                        ).getECPMLevel());
                        // Both accessors return the same callback field. The null check guards
                        // against a source built without a callback.
                        if (getLoadListener(BaiduSplashSource.this) != null) {
                            getLoadedListener(BaiduSplashSource.this).onAdLoaded();
                        }
                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1761645672548L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onAdClick() {
                        long start = System.currentTimeMillis();
                        AdLogger.logEvent(getEcpmPosId(BaiduSplashSource.this), CipherStrings.decodeText(""));
                        // Same null guard on the shared callback before forwarding the click.
                        if (getClickListener(BaiduSplashSource.this) != null) {
                            getClickedListener(BaiduSplashSource.this).onAdClicked();
                        }
                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1761645672548L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        long start = System.currentTimeMillis();
                        AdLogger.logEvent(getDismissPosId(BaiduSplashSource.this), CipherStrings.decodeText(""));
                        // Dismissal reaches the callback as onAdClosed.
                        if (getDismissListener(BaiduSplashSource.this) != null) {
                            getCloseListener(BaiduSplashSource.this).onAdClosed();
                        }
                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1761645672548L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onAdExposed() {
                        long start = System.currentTimeMillis();
                        // Exposure is only logged and is not forwarded to the callback.
                        AdLogger.logEvent(getExposePosId(BaiduSplashSource.this), CipherStrings.decodeText(""));
                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1761645672548L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        long start = System.currentTimeMillis();
                        // The logged message is an encoded prefix followed by the SDK's own reason
                        // text.
                        AdLogger.logFailure(getFailurePosId(BaiduSplashSource.this), CipherStrings.decodeText("") + s);
                        // The failure is reported through onLoadFailed first, and finishLoad runs
                        // after it.
                        notifyFailure(BaiduSplashSource.this, s);
                        triggerFallback(BaiduSplashSource.this);
                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1761645672548L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onAdPresent() {
                        long start = System.currentTimeMillis();
                        AdLogger.logEvent(getPresentPosId(BaiduSplashSource.this), CipherStrings.decodeText(""));
                        // Presentation reaches the callback as onAdShown.
                        if (getPresentCheckListener(BaiduSplashSource.this) != null) {
                            getPresentListener(BaiduSplashSource.this).onAdShown();
                        }
                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1761645672548L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        long start = System.currentTimeMillis();
                        AdLogger.logEvent(getPosId(BaiduSplashSource.this), CipherStrings.decodeText(""));
                        // A skip is forwarded as onAdSkipped, separate from the onAdClosed sent by
                        // onAdDismissed.
                        if (getSkipListener(BaiduSplashSource.this) != null) {
                            getSkippedListener(BaiduSplashSource.this).onAdSkipped();
                        }
                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1761645672548L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onLpClosed() {
                        long start = System.currentTimeMillis();
                        // Closing the landing page is only logged.
                        AdLogger.logEvent(getLpClosedPosId(BaiduSplashSource.this), CipherStrings.decodeText(""));
                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1761645672548L) {
                            System.out.println(duration + "");
                        }
                    }
                });
        // The app id from the global config is set on the SDK object before load is called.
        splashAd.setAppSid(AppConfig.getAppConfig().getAppSid());
        // Results arrive only through the listener above. This method returns without knowing
        // whether the load succeeded.
        splashAd.load();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        // Always reports the splash type, whatever the load state.
        AdSourceType result = AdSourceType.SPLASH;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public void destroy() {
        long start = System.currentTimeMillis();
        // The base class is torn down first. The SDK object is released only if loadAd ever
        // created it.
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns statsRecord, the value the listener logs skip events against.
     */
    public static String getPosId(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        String result = baiduSplashSource.statsRecord;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * May return null. Callers in the listener check it before use.
     */
    public static AdCallback getLoadListener(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        AdCallback result = baiduSplashSource.callback;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static String getCacheSuccessPosId(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        String result = baiduSplashSource.statsRecord;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdCallback getLoadedListener(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        AdCallback result = baiduSplashSource.callback;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Gives the listener the current SDK object, so it can read the price fields from it.
     */
    public static SplashAd getSplashAd(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        SplashAd result = baiduSplashSource.splashAd;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static String getEcpmPosId(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        String result = baiduSplashSource.statsRecord;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdCallback getClickListener(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        AdCallback result = baiduSplashSource.callback;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdCallback getClickedListener(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        AdCallback result = baiduSplashSource.callback;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static String getDismissPosId(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        String result = baiduSplashSource.statsRecord;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdCallback getDismissListener(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        AdCallback result = baiduSplashSource.callback;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdCallback getCloseListener(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        AdCallback result = baiduSplashSource.callback;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static String getExposePosId(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        String result = baiduSplashSource.statsRecord;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static String getFailurePosId(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        String result = baiduSplashSource.statsRecord;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Passes the SDK's raw reason string straight to the base onLoadFailed.
     */
    public static void notifyFailure(BaiduSplashSource baiduSplashSource, String s) {
        long start = System.currentTimeMillis();
        baiduSplashSource.onLoadFailed(s);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Calls the base finishLoad. The failure handler calls this after onLoadFailed.
     */
    public static void triggerFallback(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        baiduSplashSource.finishLoad();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
    }

    public static String getPresentPosId(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        String result = baiduSplashSource.statsRecord;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdCallback getPresentCheckListener(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        AdCallback result = baiduSplashSource.callback;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdCallback getPresentListener(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        AdCallback result = baiduSplashSource.callback;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static String getLpClosedPosId(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        String result = baiduSplashSource.statsRecord;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdCallback getSkipListener(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        AdCallback result = baiduSplashSource.callback;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdCallback getSkippedListener(BaiduSplashSource baiduSplashSource) {
        long start = System.currentTimeMillis();
        AdCallback result = baiduSplashSource.callback;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645672549L) {
            System.out.println(duration + "");
        }
        return result;
    }
}
