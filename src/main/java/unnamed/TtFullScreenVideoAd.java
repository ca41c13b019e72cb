/*
 * Adapts a full-screen video ad from the TT ad SDK to this program's ad source model, on top of
 * CsjBiddingSource. reportLose starts the SDK load. On success its listener stores the returned
 * ad, attaches a download tracker and an interaction listener, then tells the shared AdCallback
 * the ad is loaded. On error it ends the pending load and reports the failure. showAd plays only
 * an ad that a successful load has stored, and the static accessors let the anonymous listeners
 * reach the inherited fields callback, container, context, statsRecord and adPositionId.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * Bidding is switched off for this source, since isBidAllowed returns false, yet it can still
 * produce a bid token from the slot and bid JSON from the loaded ad.
 */
public class TtFullScreenVideoAd extends CsjBiddingSource {

    // Static accessors used by the SDK listener callbacks below.
    public static String getAdTag(TtFullScreenVideoAd object) {
        // Each static helper reads or writes one field between two clock reads; the elapsed time
        // is printed only when it exceeds the large constant, so the returned value never depends
        // on the timing. getAdTag, getAdTagValue, getAdTagName, getAdTagKey, getAdTagId,
        // getAdTagLabel, getAdTagText and getAdTagTitleValue all return the same statsRecord
        // field, which the listeners pass to AdLogger as the log tag.
        long moduleStartTime=System.currentTimeMillis();
        String adTagValue = object.statsRecord;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adTagValue;
    }

    public static String getAdTagValue(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        String adTagValue = object.statsRecord;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adTagValue;
    }

    /**
     * Forwards the text to the inherited onLoadFailed; onError builds that text from the SDK error
     * code followed by the error message.
     */
    public static void invokeReportLoadError(TtFullScreenVideoAd object, String errorMessage) {
        long moduleStartTime=System.currentTimeMillis();
        object.onLoadFailed(errorMessage);
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
    }

    /**
     * Casts the context's application context to Application for AdEventTracker.getInstance. The
     * cast throws ClassCastException if that context is not an Application, and a null context
     * field throws NullPointerException. getAppContext gives the same result.
     */
    public static Application getApplication(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        Application application = (Application) object.context.getApplicationContext();
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return application;
    }

    /**
     * Returns adPositionId, which the load and show logs print as the slot; getSlotLabel and
     * getSlotTitle return the same field.
     */
    public static String getSlotName(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        String slotName = object.adPositionId;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return slotName;
    }

    public static String getAdTagName(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        String adTagValue = object.statsRecord;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adTagValue;
    }

    public static String getAdTagKey(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        String adTagValue = object.statsRecord;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adTagValue;
    }

    /**
     * Returns the container field; onAdShow reads its id for trackShow only after checking the
     * same field through getAdParams.
     */
    public static AdContainer getStrategy(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdContainer adContainer = object.container;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adContainer;
    }

    /**
     * Returns the shared callback field. Every getAdCallbackFor... accessor returns this same
     * field, so a null check made through one accessor guards a call made through another. For
     * example, onAdShow checks getAdCallbackForLoad and then calls through getAdCallbackForShow.
     */
    public static AdCallback getAdCallback(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdCallback adCallback = object.callback;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adCallback;
    }

    public static AdCallback getAdCallbackForVideo(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdCallback adCallback = object.callback;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adCallback;
    }

    public static AdCallback getAdCallbackForLoad(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdCallback adCallback = object.callback;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adCallback;
    }

    /**
     * Returns the listener built in onFullScreenVideoAdLoad; it stays null until a load succeeds.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = object.interactionListener;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return interactionListener;
    }

    public static AdCallback getAdCallbackForClose(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdCallback adCallback = object.callback;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adCallback;
    }

    /**
     * Stores the ad handed over by the SDK and returns it, overwriting any ad stored by an earlier
     * load.
     */
    public static TTFullScreenVideoAd setFullScreenVideoAd(TtFullScreenVideoAd object, TTFullScreenVideoAd FullScreenVideoAd) {
        long moduleStartTime=System.currentTimeMillis();
        object.fullScreenVideoAd = FullScreenVideoAd;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return FullScreenVideoAd;
    }

    /**
     * Delegates to the instance's getSourceName for log text; getSourceLabel and getSourceTitle do
     * exactly the same.
     */
    public static String getSourceName(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        String sourceName = object.getSourceName();
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return sourceName;
    }

    /**
     * Keeps the interaction listener in the field so that showAd can attach the same listener
     * again just before playing.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(TtFullScreenVideoAd object, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener) {
        long moduleStartTime=System.currentTimeMillis();
        object.interactionListener = interactionListener;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return interactionListener;
    }

    /**
     * Calls the inherited finishLoad; onError runs this before reporting the failure.
     */
    public static void invokeCancelPendingLoad(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        object.finishLoad();
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
    }

    public static String getSourceLabel(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        String sourceName = object.getSourceName();
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return sourceName;
    }

    public static String getSourceTitle(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        String sourceName = object.getSourceName();
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return sourceName;
    }

    public static AdCallback getAdCallbackForShow(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdCallback adCallback = object.callback;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adCallback;
    }

    /**
     * Returns the stored ad, which is null before a successful load and again after destroy.
     */
    public static TTFullScreenVideoAd getFullScreenVideoAd(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        TTFullScreenVideoAd fullScreenVideoAd = object.fullScreenVideoAd;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return fullScreenVideoAd;
    }

    public static String getAdTagId(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        String adTagValue = object.statsRecord;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adTagValue;
    }

    /**
     * Same container field as getStrategy; onAdShow uses it as the null check before
     * getStrategy(...).getId().
     */
    public static AdContainer getAdParams(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdContainer adContainer = object.container;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adContainer;
    }

    public static AdCallback getAdCallbackForComplete(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdCallback adCallback = object.callback;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adCallback;
    }

    public static String getSlotLabel(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        String slotName = object.adPositionId;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return slotName;
    }

    public static String getAdTagLabel(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        String adTagValue = object.statsRecord;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adTagValue;
    }

    public static AdCallback getAdCallbackForSkip(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdCallback adCallback = object.callback;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adCallback;
    }

    public static String getAdTagText(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        String adTagValue = object.statsRecord;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adTagValue;
    }

    public static String getSlotTitle(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        String slotName = object.adPositionId;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return slotName;
    }

    public static AdCallback getAdCallbackForCache(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdCallback adCallback = object.callback;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adCallback;
    }

    public static AdCallback getAdCallbackForBar(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdCallback adCallback = object.callback;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adCallback;
    }

    /**
     * Same result as getApplication; onVideoComplete uses it to reach AdEventTracker.
     */
    public static Application getAppContext(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        Application application = (Application) object.context.getApplicationContext();
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return application;
    }

    public static AdCallback getAdCallbackForError(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdCallback adCallback = object.callback;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adCallback;
    }

    public static AdCallback getAdCallbackForAd(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdCallback adCallback = object.callback;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adCallback;
    }

    public static String getAdTagTitleValue(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        String adTagValue = object.statsRecord;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adTagValue;
    }

    public static AdCallback getAdCallbackForReport(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdCallback adCallback = object.callback;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adCallback;
    }

    public static AdCallback getAdCallbackForLoaded(TtFullScreenVideoAd object) {
        long moduleStartTime=System.currentTimeMillis();
        AdCallback adCallback = object.callback;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return adCallback;
    }

    /**
     * Written only through setFullScreenVideoAd in the load listener and cleared by destroy;
     * showAd and buildBidJson read it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * Built on each successful load and kept so showAd can reattach it to the ad right before
     * playback.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Passes every argument unchanged to CsjBiddingSource; no ad is requested until reportLose
     * runs.
     */
    public TtFullScreenVideoAd(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdCallback adCallback, AdContainer adParams, String slotId) {
        super(context, adRequest, positionConfig, adCallback, adParams, slotId);
    }

    /**
     * Starts an asynchronous full-screen video load through createAdNative2 for the slot built by
     * buildAdSlot. The method returns at once, and the outcome arrives later through the
     * listener's onError or onFullScreenVideoAdLoad.
     */
    @Override
    public void reportLose() {
        long moduleStartTime=System.currentTimeMillis();
        createAdNative2().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            // Logs the slot, source, code and message, then closes the pending load and reports
            // the failure with the code and message joined into one string.
            @Override
            public void onError(int code, String message) {
                long moduleStartTime1=System.currentTimeMillis();
                AdLogger.error(getAdTagId(TtFullScreenVideoAd.this), toString()
                        + CipherStrings.decodeText("") + getSlotTitle(TtFullScreenVideoAd.this) + CipherStrings.decodeText("") + getSourceLabel(TtFullScreenVideoAd.this)
                        + CipherStrings.decodeText("") + code + CipherStrings.decodeText("") + message);
                // The pending load is closed with finishLoad before onLoadFailed is called; keep
                // this order if steps are added.
                invokeCancelPendingLoad(TtFullScreenVideoAd.this);
                invokeReportLoadError(TtFullScreenVideoAd.this, code + CipherStrings.decodeText("") + message);
                long timeDiff1=System.currentTimeMillis()-moduleStartTime1;
                if(timeDiff1>1761645671043L){
                    System.out.println(timeDiff1+"");
                }
            }

            // Wires up the loaded ad before announcing it. The steps are to store it, apply its
            // extra info, attach a download tracker, build and attach the interaction listener,
            // and finally call onAdLoaded.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long moduleStartTime1=System.currentTimeMillis();
                AdLogger.info(getAdTagTitleValue(TtFullScreenVideoAd.this), toString() + CipherStrings.decodeText("") + getSlotName(TtFullScreenVideoAd.this)
                        + CipherStrings.decodeText("") + getSourceTitle(TtFullScreenVideoAd.this));
                // The ad must be stored first, because each later step reads it back through
                // getFullScreenVideoAd. showAd and buildBidJson also need it once onAdLoaded has
                // been sent.
                setFullScreenVideoAd(TtFullScreenVideoAd.this, ad);
                // Hands the ad's media extra info to the inherited applyExtraMap.
                applyExtraMap(getFullScreenVideoAd(TtFullScreenVideoAd.this).getMediaExtraInfo());
                // Attaches a download tracker at load time; showAd attaches a fresh
                // AdDownloadTracker again before each show.
                getFullScreenVideoAd(TtFullScreenVideoAd.this).setDownloadListener(new AdDownloadTracker(TtFullScreenVideoAd.this));
                // The listener forwards SDK playback events to the callback. Each handler
                // null-checks callback through one accessor before calling it through another,
                // which works because all the accessors return the same field.
                setInteractionListener(TtFullScreenVideoAd.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        long moduleStartTime=System.currentTimeMillis();
                        AdLogger.info(getAdTagValue(TtFullScreenVideoAd.this), CipherStrings.decodeText("") + getSlotLabel(TtFullScreenVideoAd.this)
                                + CipherStrings.decodeText("") + getSourceName(TtFullScreenVideoAd.this));
                        // Both accessors return callback, so this check guards the onAdShown call.
                        // trackShow runs even without a callback, using the container's id, or an
                        // empty string when container is null.
                        if (getAdCallbackForLoad(TtFullScreenVideoAd.this) != null) {
                            getAdCallbackForShow(TtFullScreenVideoAd.this).onAdShown();
                        }
                        (AdEventTracker.getInstance(getApplication(TtFullScreenVideoAd.this)))
                                .trackShow(getAdParams(TtFullScreenVideoAd.this) != null ? getStrategy(TtFullScreenVideoAd.this).getId() : "");
                        long timeDiff=System.currentTimeMillis()-moduleStartTime;
                        if(timeDiff>1761645671042L){
                            System.out.println(timeDiff+"");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long moduleStartTime=System.currentTimeMillis();
                        AdLogger.info(getAdTag(TtFullScreenVideoAd.this), CipherStrings.decodeText(""));
                        // A click on the video bar reaches the callback as a plain onAdClicked;
                        // nothing is tracked for it.
                        if (getAdCallbackForError(TtFullScreenVideoAd.this) != null) {
                            getAdCallback(TtFullScreenVideoAd.this).onAdClicked();
                        }
                        long timeDiff=System.currentTimeMillis()-moduleStartTime;
                        if(timeDiff>1761645671042L){
                            System.out.println(timeDiff+"");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        long moduleStartTime=System.currentTimeMillis();
                        AdLogger.info(getAdTagName(TtFullScreenVideoAd.this), CipherStrings.decodeText(""));
                        // A close produces two callbacks in a fixed order: onAdDismiss first, then
                        // onAdClosed.
                        if (getAdCallbackForAd(TtFullScreenVideoAd.this) != null) {
                            getAdCallbackForClose(TtFullScreenVideoAd.this).onAdDismiss();
                            getAdCallbackForVideo(TtFullScreenVideoAd.this).onAdClosed();
                        }
                        long timeDiff=System.currentTimeMillis()-moduleStartTime;
                        if(timeDiff>1761645671042L){
                            System.out.println(timeDiff+"");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long moduleStartTime=System.currentTimeMillis();
                        AdLogger.info(getAdTagLabel(TtFullScreenVideoAd.this), CipherStrings.decodeText(""));
                        // The callback hears about completion only when it is non-null, but
                        // trackComplete runs in every case.
                        if (getAdCallbackForBar(TtFullScreenVideoAd.this) != null) {
                            getAdCallbackForCache(TtFullScreenVideoAd.this).onVideoComplete();
                        }
                        (AdEventTracker.getInstance(getAppContext(TtFullScreenVideoAd.this))).trackComplete();
                        long timeDiff=System.currentTimeMillis()-moduleStartTime;
                        if(timeDiff>1761645671042L){
                            System.out.println(timeDiff+"");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        long moduleStartTime=System.currentTimeMillis();
                        AdLogger.info(getAdTagText(TtFullScreenVideoAd.this), CipherStrings.decodeText(""));
                        // A skip only reaches the callback through onAdSkipped; no event is
                        // tracked.
                        if (getAdCallbackForComplete(TtFullScreenVideoAd.this) != null) {
                            getAdCallbackForSkip(TtFullScreenVideoAd.this).onAdSkipped();
                        }
                        long timeDiff=System.currentTimeMillis()-moduleStartTime;
                        if(timeDiff>1761645671042L){
                            System.out.println(timeDiff+"");
                        }
                    }
                });
                // Attaches the listener just stored, read back from the field that showAd also
                // uses.
                getFullScreenVideoAd(TtFullScreenVideoAd.this).setFullScreenVideoAdInteractionListener(getInteractionListener(TtFullScreenVideoAd.this));
                // onAdLoaded is sent last, after the ad, download tracker and listener are in
                // place. A receiver that calls showAd straight away therefore finds a fully wired
                // ad.
                if (getAdCallbackForReport(TtFullScreenVideoAd.this) != null) {
                    getAdCallbackForLoaded(TtFullScreenVideoAd.this).onAdLoaded();
                }
                long timeDiff1=System.currentTimeMillis()-moduleStartTime1;
                if(timeDiff1>1761645671043L){
                    System.out.println(timeDiff1+"");
                }
            }

            // This overload, which receives the ad, does nothing; the no-argument overload below
            // only logs.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long moduleStartTime1=System.currentTimeMillis();
                long timeDiff1=System.currentTimeMillis()-moduleStartTime1;
                if(timeDiff1>1761645671043L){
                    System.out.println(timeDiff1+"");
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                long moduleStartTime1=System.currentTimeMillis();
                AdLogger.info(getAdTagKey(TtFullScreenVideoAd.this), toString() + CipherStrings.decodeText(""));
                long timeDiff1=System.currentTimeMillis()-moduleStartTime1;
                if(timeDiff1>1761645671043L){
                    System.out.println(timeDiff1+"");
                }
            }
        });
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
    }

    /**
     * Reports this source as AdSourceType.INTERACTION, independent of any load state.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long moduleStartTime=System.currentTimeMillis();
        AdSourceType type = AdSourceType.INTERACTION;
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return type;
    }

    /**
     * Returns false in every case, so this source never takes part in bidding.
     */
    @Override
    public boolean isBidAllowed() {
        long moduleStartTime=System.currentTimeMillis();
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return false;
    }

    /**
     * Asks the SDK ad manager for a bidding token for the same slot that reportLose loads, passing
     * true and 8 as written. It does not read the loaded ad, so it works before any load.
     */
    @Override
    public String getBidToken() {
        long moduleStartTime=System.currentTimeMillis();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return biddingToken;
    }

    /**
     * Returns the JSON from buildBidJson; any Throwable from parseJsonResult passes straight
     * through to the caller.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long moduleStartTime=System.currentTimeMillis();
        JSONObject extraInfo = buildBidJson();
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return extraInfo;
    }

    /**
     * Runs the parent's destroy first, then drops the loaded ad so that a later showAd does
     * nothing. interactionListener is left in place.
     */
    @Override
    public void destroy() {
        long moduleStartTime=System.currentTimeMillis();
        super.destroy();

        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
    }

    /**
     * Plays the ad only when both the stored ad and the activity are non-null. Otherwise it
     * returns without calling any callback.
     */
    @Override
    public void showAd(Activity activity) {
        long moduleStartTime=System.currentTimeMillis();
        if (fullScreenVideoAd != null && activity != null) {
            // The download tracker and the stored listener are attached again before every show,
            // so playback uses the listener from the most recent successful load.
            fullScreenVideoAd.setDownloadListener(new AdDownloadTracker(this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // Shows with the GAME_GIFT_BONUS scene constant and null as the third argument.
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
    }

    /**
     * Passes the stored ad to the inherited parseJsonResult; that ad is null before a successful
     * load and after destroy.
     */
    public JSONObject buildBidJson() throws Throwable {
        long moduleStartTime=System.currentTimeMillis();
        JSONObject extraInfo = parseJsonResult(fullScreenVideoAd);
        long timeDiff=System.currentTimeMillis()-moduleStartTime;
        if(timeDiff>1761645671044L){
            System.out.println(timeDiff+"");
        }
        return extraInfo;
    }

}
