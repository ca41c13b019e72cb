/*
 * Loads and shows a Baidu full-screen video ad for one position within the bidding loader
 * framework. loadAd builds the SDK ad with a listener, applies request parameters and the app sid,
 * then starts the load, and from there the SDK drives everything through listener callbacks. Each
 * callback logs against positionId and forwards to the shared AdCallback when one is set, reaching
 * both fields through the static helpers at the bottom. Price data is reported only once the video
 * has downloaded, and both failure paths go through onLoadFailed and then finishLoad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

public class FullScreenVideoLoader extends BiddingAdLoader2 {

    /**
     * Created by loadAd and null until then, so getAdObject returns null and showAd and
     * prepareBiddingAd depend on loadAd having run first.
     */
    private FullScreenVideoAd fullScreenAd;

    public FullScreenVideoLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem configItem, AdCallback listener, AdContainer adContainer, String posId) {
        super(context, adRequest, configItem, listener, adContainer, posId);
    }

    @Override
    public Object getAdObject() {
        return fullScreenAd;
    }

    /**
     * Keeps the inherited bidding rule unchanged.
     */
    @Override
    public boolean isBidAllowed() {
        return super.isBidAllowed();
    }

    @Override
    public void showAd(Activity activity) {
        // The activity argument is not used; the SDK object loaded by loadAd shows itself.
        fullScreenAd.show();
    }

    @Override
    public Object prepareBiddingAd() throws Throwable {
        // Reads a nested field of the SDK ad object by reflection
        ReflectUtils reflect = ReflectUtils.reflect(fullScreenAd);
        // Two chained field reads: the first takes an inner object out of the SDK ad, the second
        // takes a field out of that inner object, and that value is what the bidding code
        // receives. If either field is absent in the SDK build in use, ReflectUtils throws and the
        // Throwable reaches the caller.
        Object fullScreenVideoAdRef = reflect.field(CipherStrings.decodeText("")).get();
        Object renderer = ReflectUtils.reflect(fullScreenVideoAdRef).field(CipherStrings.decodeText("")).get();
        return renderer;
    }

    /**
     * The listener goes into the constructor, so it is attached before any event can arrive.
     * Request parameters and the app sid are set on the same object before load(), because load()
     * starts the request that uses them.
     */
    @Override
    public void loadAd() {
        (fullScreenAd = new FullScreenVideoAd(context, positionId,
                new FullScreenVideoAd.FullScreenVideoAdListener() {
                    @Override
                    public void onAdClick() {
                        // Every callback follows one pattern: log the event under positionId, then
                        // notify the shared callback only if it is not null. With no callback
                        // registered, the event is logged and dropped.
                        AdLogger.logEvent(getPosIdForClick(FullScreenVideoLoader.this), CipherStrings.decodeText(""));
                        if (getClickListenerRef(FullScreenVideoLoader.this) != null) {
                            getClickListener(FullScreenVideoLoader.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose(float v) {
                        // The float from the SDK is ignored here and in onAdSkip.
                        AdLogger.logEvent(getPosIdForClose(FullScreenVideoLoader.this), CipherStrings.decodeText(""));
                        if (getCloseListenerRef(FullScreenVideoLoader.this) != null) {
                            getCloseListener(FullScreenVideoLoader.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        // The SDK message is appended to the logged text and also passed to
                        // onLoadFailed before finishLoad, so the failure reason is recorded before
                        // the load ends.
                        AdLogger.logError(getPosIdForFailure(FullScreenVideoLoader.this), CipherStrings.decodeText("") + msg);
                        setErrorMessageOnAdFailed(FullScreenVideoLoader.this, msg);
                        reloadAdOnAdFailure(FullScreenVideoLoader.this);
                    }

                    @Override
                    public void onAdLoaded() {
                        // Only logged: the caller is not told the ad loaded until the video has
                        // downloaded, in onVideoDownloadSuccess.
                        AdLogger.logEvent(getPosIdForRequest(FullScreenVideoLoader.this), CipherStrings.decodeText(""));
                    }

                    @Override
                    public void onAdShow() {
                        AdLogger.logEvent(getPosIdForShow(FullScreenVideoLoader.this), CipherStrings.decodeText(""));
                        if (getShowListenerRef(FullScreenVideoLoader.this) != null) {
                            getShowListener(FullScreenVideoLoader.this).onAdShown();
                        }
                    }

                    @Override
                    public void onAdSkip(float v) {
                        AdLogger.logEvent(getPosIdForSkip(FullScreenVideoLoader.this), CipherStrings.decodeText(""));
                        if (getSkipListenerRef(FullScreenVideoLoader.this) != null) {
                            getSkipListener(FullScreenVideoLoader.this).onAdSkipped();
                        }
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        AdLogger.logError(getPosIdForDownloadFailed(FullScreenVideoLoader.this), CipherStrings.decodeText(""));
                        // This case has no SDK message, so a fixed text becomes the failure
                        // reason; the rest matches onAdFailed.
                        setErrorMessageOnVideoFailed(FullScreenVideoLoader.this, CipherStrings.decodeText(""));
                        reloadAdOnVideoFailure(FullScreenVideoLoader.this);
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        AdLogger.logEvent(getPosIdForDownloadSuccess(FullScreenVideoLoader.this), CipherStrings.decodeText(""));
                        // The price from getPECPM and the ECPM level go to handleBidResult before
                        // the loaded callback fires, so onAdLoaded always follows the bid report.
                        handleBidResult(getFullScreenAd(FullScreenVideoLoader.this).getPECPM(), getFullScreenAd(FullScreenVideoLoader.this).getECPMLevel());
                        if (getLoadedListenerRef(FullScreenVideoLoader.this) != null) {
                            getLoadedListener(FullScreenVideoLoader.this).onAdLoaded();
                        }
                    }

                    @Override
                    public void playCompletion() {
                        AdLogger.logEvent(getPosIdForCompletion(FullScreenVideoLoader.this), CipherStrings.decodeText(""));
                        if (getCompletionListenerRef(FullScreenVideoLoader.this) != null) {
                            getCompletionListener(FullScreenVideoLoader.this).onVideoComplete();
                        }
                    }
                }, false)).setRequestParameters(buildRequestParameters().build());
        fullScreenAd.setAppSid(AppConfig.getAppConfig().getAppSid());
        fullScreenAd.load();
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Tags this loader's ads as full-screen video for the shared framework.
        return AdSourceType.FULL_VIDEO;
    }

    /**
     * Static helpers give the anonymous listener access to positionId, callback and fullScreenAd.
     * Each Ref/non-Ref pair returns the same callback field, so the null check and the call in a
     * listener read one value.
     */
    public static String getPosIdForSkip(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.positionId;
    }

    public static String getPosIdForRequest(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.positionId;
    }

    public static AdCallback getCloseListenerRef(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.callback;
    }

    public static AdCallback getClickListener(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.callback;
    }

    /**
     * Used by onVideoDownloadSuccess to read price data from the loaded SDK ad.
     */
    public static FullScreenVideoAd getFullScreenAd(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.fullScreenAd;
    }

    /**
     * Both failure setters forward the message to onLoadFailed unchanged.
     */
    public static void setErrorMessageOnAdFailed(FullScreenVideoLoader fullScreenVideoLoader, String msg) {
        fullScreenVideoLoader.onLoadFailed(msg);
    }

    public static AdCallback getClickListenerRef(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.callback;
    }

    public static AdCallback getShowListenerRef(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.callback;
    }

    public static String getPosIdForDownloadSuccess(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.positionId;
    }

    public static AdCallback getSkipListener(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.callback;
    }

    public static AdCallback getCompletionListener(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.callback;
    }

    public static AdCallback getLoadedListener(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.callback;
    }

    public static void setErrorMessageOnVideoFailed(FullScreenVideoLoader fullScreenVideoLoader, String msg) {
        fullScreenVideoLoader.onLoadFailed(msg);
    }

    public static AdCallback getLoadedListenerRef(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.callback;
    }

    public static AdCallback getSkipListenerRef(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.callback;
    }

    public static String getPosIdForShow(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.positionId;
    }

    public static String getPosIdForFailure(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.positionId;
    }

    public static AdCallback getCloseListener(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.callback;
    }

    /**
     * Calls finishLoad; this and reloadAdOnAdFailure are the last step of the two failure paths in
     * the listener.
     */
    public static void reloadAdOnVideoFailure(FullScreenVideoLoader fullScreenVideoLoader) {
        fullScreenVideoLoader.finishLoad();
    }

    public static String getPosIdForClose(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.positionId;
    }

    public static AdCallback getShowListener(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.callback;
    }

    public static String getPosIdForDownloadFailed(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.positionId;
    }

    public static String getPosIdForClick(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.positionId;
    }

    public static AdCallback getCompletionListenerRef(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.callback;
    }

    public static String getPosIdForCompletion(FullScreenVideoLoader fullScreenVideoLoader) {
        return fullScreenVideoLoader.positionId;
    }

    public static void reloadAdOnAdFailure(FullScreenVideoLoader fullScreenVideoLoader) {
        fullScreenVideoLoader.finishLoad();
    }
}
