/*
 * Loads and shows a full-screen video ad through the TTAdSdk library for a bidding ad source.
 * reportLose builds an AdSlot with buildAdSlot2 and starts an asynchronous load. On success the
 * listener stores the ad in videoAd, builds and attaches an interaction listener, and then reports
 * onAdLoaded; on failure it calls finishLoad and then onLoadFailed. showAd displays something only
 * after that success path has filled videoAd. The anonymous listeners reach the adapter's state
 * through the static accessors, many of which read the same field under different names, while
 * getBidToken and getAdInfo serve the bidding side with the same slot builder and the loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * Keeps two private fields that are filled only by the load-success callback. Every other value it
 * reads (positionId, adPositionId, adMarkup, statsRecord, callback, container, context) is not
 * declared here, so it comes from the CsjBiddingSource hierarchy and is set through the super
 * constructor.
 */
public class FullScreenVideoAdapter extends CsjBiddingSource {
    /**
     * Stays null until onFullScreenVideoAdLoad stores the loaded ad. While it is null, showAd
     * returns without showing anything, and buildBidJson hands the null straight to
     * parseJsonResult.
     */
    private TTFullScreenVideoAd videoAd;
    /**
     * Built only inside the load-success callback. showAd passes it to the ad again before every
     * show, so the ad always reports to this same listener object.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdapter(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem config,
                                  AdCallback callback, AdContainer tracker, String codeId) {
        // Only stores the arguments through the superclass; no ad request is made here. The load
        // starts only when reportLose is called.
        super(context, request, config, callback, tracker, codeId);
    }

    // Static accessors used by the anonymous listeners below; each carries a timing check that never fires.

    public static String getExtraInfo(FullScreenVideoAdapter adapter) {
        // Returns statsRecord, the tag passed as the first argument to every AdLogger call in this
        // class. getExtraInfoCopy, getExtraInfoRef, getExtraInfoAlt and getExtraInfoB through
        // getExtraInfoE read the same field, so they all return the same value.
        long currentTimeMillis = System.currentTimeMillis();
        String s = adapter.statsRecord;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static String getExtraInfoCopy(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adapter.statsRecord;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * Forwards the failure text to the inherited onLoadFailed. onError calls release (finishLoad)
     * before this, so finishLoad has already run when the failure is reported.
     */
    public static void notifyLoadFailed(FullScreenVideoAdapter adapter, String s) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.onLoadFailed(s);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
    }

    public static Application getApplication(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        // Casts the application context to Application for AdEventTracker.getInstance. If
        // getApplicationContext returns a Context that is not an Application, the cast throws
        // ClassCastException inside the show or complete callback. getApplicationCopy does the
        // same.
        Application application = (Application) adapter.context.getApplicationContext();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return application;
    }

    public static String getSlotName(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns adPositionId, which appears only in log text. getSlotNameCopy and getSlotNameAlt
        // read the same field.
        String s = adapter.adPositionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static String getExtraInfoRef(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adapter.statsRecord;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static String getExtraInfoAlt(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adapter.statsRecord;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return s;
    }

    private AdSlot buildAdSlot2() {
        long currentTimeMillis = System.currentTimeMillis();
        // Shared by reportLose and getBidToken, so the bidding token and the later load describe
        // the same slot. The code id comes from positionId, the express view size is fixed at 500
        // by 500, deep links are allowed, and orientation is passed as 1.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500f, 500f)
                .setSupportDeepLink(true)
                .setOrientation(1);

        // TextUtils.isEmpty treats null and "" the same way. With either, the slot is built
        // without a bid response; otherwise adMarkup is attached through withBid before the slot
        // is built.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }

        // applyPrimeRit receives the builder after the bid markup is added and before build(). Any
        // change it makes therefore reaches both the load slot and the token slot.
        applyPrimeRit(builder);

        AdSlot slot = builder.build();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671040L) {
            System.out.println(l + "");
        }
        return slot;
    }

    /**
     * container may be null. onAdShow checks it through getTrackerCopy before it calls getId on
     * the value from this accessor, and getTrackerCopy reads the same field.
     */
    public static AdContainer getTracker(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdContainer container = adapter.container;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return container;
    }

    /**
     * Returns callback. getCallbackCopy, getCallbackAlt, getCallbackRef and getCallbackB through
     * getCallbackJ read the same field. The listeners null-check through one of them and call
     * through another, and both read adapter.callback at that moment, so the checked value and the
     * called value are the same reference.
     */
    public static AdCallback getCallback(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = adapter.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return callback;
    }

    public static AdCallback getCallbackCopy(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = adapter.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return callback;
    }

    public static AdCallback getCallbackAlt(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = adapter.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return callback;
    }

    /**
     * Returns whatever setInteractionListener last stored, which is null until a load has
     * succeeded.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener = adapter.interactionListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static AdCallback getCallbackRef(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = adapter.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return callback;
    }

    /**
     * Stores the ad and returns the same reference. onFullScreenVideoAdLoad calls this before any
     * getVideoAd, so the reads that follow see the new ad.
     */
    public static TTFullScreenVideoAd setVideoAd(FullScreenVideoAdapter adapter, TTFullScreenVideoAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.videoAd = ad;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return ad;
    }

    /**
     * Returns positionId, the code id given to AdSlot.Builder. getCodeIdCopy and getCodeIdAlt read
     * the same field.
     */
    public static String getCodeId(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adapter.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * Replaces the stored listener and returns it. The SDK ad keeps whichever listener it was last
     * given until setFullScreenVideoAdInteractionListener is called on it again.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter adapter,
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.interactionListener = listener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Calls the inherited finishLoad. Only onError uses it, and it runs ahead of notifyLoadFailed.
     */
    public static void release(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.finishLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
    }

    public static String getCodeIdCopy(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adapter.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671040L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static String getCodeIdAlt(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adapter.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static AdCallback getCallbackB(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = adapter.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return callback;
    }

    /**
     * Returns videoAd, which is null before a load has succeeded. Inside onFullScreenVideoAdLoad
     * it is read only after setVideoAd, so there it holds whatever ad the SDK delivered.
     */
    public static TTFullScreenVideoAd getVideoAd(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        TTFullScreenVideoAd ad = adapter.videoAd;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return ad;
    }

    public static AdCallback getCallbackC(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = adapter.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return callback;
    }

    public static String getExtraInfoB(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adapter.statsRecord;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671040L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static AdContainer getTrackerCopy(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdContainer container = adapter.container;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return container;
    }

    public static AdCallback getCallbackD(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = adapter.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return callback;
    }

    public static String getSlotNameCopy(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adapter.adPositionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static String getExtraInfoC(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adapter.statsRecord;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static AdCallback getCallbackE(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = adapter.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return callback;
    }

    public static String getExtraInfoD(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adapter.statsRecord;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static String getSlotNameAlt(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adapter.adPositionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671040L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static AdCallback getCallbackF(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = adapter.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return callback;
    }

    public static AdCallback getCallbackG(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = adapter.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return callback;
    }

    public static Application getApplicationCopy(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        Application application = (Application) adapter.context.getApplicationContext();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return application;
    }

    public static AdCallback getCallbackH(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = adapter.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return callback;
    }

    public static AdCallback getCallbackI(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = adapter.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return callback;
    }

    public static String getExtraInfoE(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adapter.statsRecord;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static AdCallback getCallbackJ(FullScreenVideoAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = adapter.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671041L) {
            System.out.println(l + "");
        }
        return callback;
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Shows only when both a loaded ad and an activity are present. Otherwise it returns
        // silently and no callback is invoked. The download and interaction listeners are set
        // again just before the show, and the ad opens with the GAME_GIFT_BONUS scene and a null
        // scene name.
        if (videoAd != null && activity != null) {
            // A new AdDownloadTracker is created on every show. It replaces the one attached when
            // the ad loaded.
            videoAd.setDownloadListener(new AdDownloadTracker(this));
            videoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            videoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671040L) {
            System.out.println(l + "");
        }
    }

    @Override
    public void reportLose() {
        long currentTimeMillis = System.currentTimeMillis();
        // Starts a new full-screen video load on each call, using a freshly built slot and the
        // loader from createAdNative2. The result does not come back from this method; it arrives
        // later in the listener callbacks below.
        AdSlot adSlot = buildAdSlot2();

        createAdNative2().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                long currentTimeMillis = System.currentTimeMillis();
                // Logs the tag, then the listener's own toString, slot name, code id, error code
                // and message, joined by CipherStrings separators.
                AdLogger.error(getExtraInfoB(FullScreenVideoAdapter.this),
                        toString() + CipherStrings.decodeText("") + getSlotNameAlt(FullScreenVideoAdapter.this) + CipherStrings.decodeText("") + getCodeIdCopy(FullScreenVideoAdapter.this) + CipherStrings.decodeText("") + code + CipherStrings.decodeText("") + msg);
                // release runs before notifyLoadFailed. The failure text is the numeric code, a
                // CipherStrings separator and then msg, so code 20001 with message "no ad" gives
                // "20001", the separator, then "no ad".
                release(FullScreenVideoAdapter.this);
                notifyLoadFailed(FullScreenVideoAdapter.this, code + CipherStrings.decodeText("") + msg);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1761645671039L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullVideoAd) {
                long currentTimeMillis1 = System.currentTimeMillis();
                AdLogger.info(getExtraInfoE(FullScreenVideoAdapter.this),
                        toString() + CipherStrings.decodeText("") + getSlotName(FullScreenVideoAdapter.this) + CipherStrings.decodeText("") + getCodeIdAlt(FullScreenVideoAdapter.this));
                // Stores the ad first, because every following step reads it back through
                // getVideoAd.
                setVideoAd(FullScreenVideoAdapter.this, fullVideoAd);
                // Passes the ad's media extra info to the inherited applyExtraMap. This happens
                // before the callback is told onAdLoaded.
                applyExtraMap(getVideoAd(FullScreenVideoAdapter.this).getMediaExtraInfo());
                // Attaches a download tracker as soon as the ad loads. showAd attaches another one
                // at show time.
                getVideoAd(FullScreenVideoAdapter.this).setDownloadListener(new AdDownloadTracker(FullScreenVideoAdapter.this));
                // This listener forwards SDK playback events to callback and AdEventTracker. Each
                // callback call is skipped when callback is null.
                setInteractionListener(FullScreenVideoAdapter.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.info(getExtraInfoCopy(FullScreenVideoAdapter.this),
                                CipherStrings.decodeText("") + getSlotNameCopy(FullScreenVideoAdapter.this) + CipherStrings.decodeText("") + getCodeId(FullScreenVideoAdapter.this));
                        // The show is reported to callback as onAdShown, but only when a callback
                        // is set.
                        if (getCallbackAlt(FullScreenVideoAdapter.this) != null) {
                            getCallbackC(FullScreenVideoAdapter.this).onAdShown();
                        }
                        // trackShow runs whether or not callback is set. It receives the container
                        // id, or an empty string when container is null.
                        AdEventTracker.getInstance(getApplication(FullScreenVideoAdapter.this))
                                .trackShow(getTrackerCopy(FullScreenVideoAdapter.this) != null ?
                                        getTracker(FullScreenVideoAdapter.this).getId() : "");
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1761645671038L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.info(getExtraInfo(FullScreenVideoAdapter.this), CipherStrings.decodeText(""));
                        // A click on the video bar is reported as onAdClicked.
                        if (getCallbackH(FullScreenVideoAdapter.this) != null) {
                            getCallback(FullScreenVideoAdapter.this).onAdClicked();
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1761645671038L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.info(getExtraInfoRef(FullScreenVideoAdapter.this), CipherStrings.decodeText(""));
                        // A close produces two calls in fixed order, onAdDismiss and then
                        // onAdClosed, and neither is made when callback is null.
                        if (getCallbackI(FullScreenVideoAdapter.this) != null) {
                            getCallbackRef(FullScreenVideoAdapter.this).onAdDismiss();
                            getCallbackCopy(FullScreenVideoAdapter.this).onAdClosed();
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1761645671038L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.info(getExtraInfoD(FullScreenVideoAdapter.this), CipherStrings.decodeText(""));
                        // A skip is reported as onAdSkipped. Unlike completion, it is not tracked.
                        if (getCallbackD(FullScreenVideoAdapter.this) != null) {
                            getCallbackE(FullScreenVideoAdapter.this).onAdSkipped();
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1761645671039L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.info(getExtraInfoAlt(FullScreenVideoAdapter.this),
                                CipherStrings.decodeText(""));
                        // Completion is reported to callback as onVideoComplete when a callback is
                        // set.
                        if (getCallbackF(FullScreenVideoAdapter.this) != null) {
                            getCallbackG(FullScreenVideoAdapter.this).onVideoComplete();
                        }
                        // As in onAdShow, AdEventTracker records the event whether or not callback
                        // is set.
                        AdEventTracker.getInstance(getApplicationCopy(FullScreenVideoAdapter.this)).trackComplete();
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1761645671038L) {
                            System.out.println(l + "");
                        }
                    }
                });
                // Attaches the new listener to the ad right away, so events are forwarded even
                // before showAd attaches it again.
                getVideoAd(FullScreenVideoAdapter.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAdapter.this));

                // onAdLoaded comes last, after the ad, the extra map and the listener are all in
                // place. A callback that reacts by calling showAd therefore finds videoAd already
                // set.
                if (getCallbackJ(FullScreenVideoAdapter.this) != null) {
                    getCallbackB(FullScreenVideoAdapter.this).onAdLoaded();
                }
                long l1 = System.currentTimeMillis() - currentTimeMillis1;
                if (l1 > 1761645671039L) {
                    System.out.println(l1 + "");
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                long currentTimeMillis = System.currentTimeMillis();
                // The parameterless cache callback only writes a log line; no state changes.
                AdLogger.info(getExtraInfoC(FullScreenVideoAdapter.this),
                        toString() + CipherStrings.decodeText(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1761645671039L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // The overload that receives the cached ad takes no action. Caching status is not
                // recorded anywhere, and isReady does not depend on it.
                long currentTimeMillis = System.currentTimeMillis();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1761645671039L) {
                    System.out.println(l + "");
                }
            }
        });

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671040L) {
            System.out.println(l + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        // Identifies this adapter as the FULL_VIDEO source type in every case.
        AdSourceType type = AdSourceType.FULL_VIDEO;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671040L) {
            System.out.println(l + "");
        }
        return type;
    }

    @Override
    public boolean isReady() {
        // Returns true in every case, whether or not videoAd has been loaded or cached.
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671040L) {
            System.out.println(l + "");
        }
        return true;
    }

    public JSONObject buildBidJson() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Passes the current videoAd, which is null before a successful load, to the inherited
        // parseJsonResult. Any Throwable it raises propagates, as the throws clause allows.
        JSONObject object = parseJsonResult(videoAd);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671040L) {
            System.out.println(l + "");
        }
        return object;
    }

    @Override
    public String getBidToken() {
        long currentTimeMillis = System.currentTimeMillis();
        // Requests the bidding token from the SDK's ad manager with the slot from buildAdSlot2.
        // That slot already includes adMarkup when it is non-empty, and the arguments true and 8
        // are passed as given.
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot2(),
                true, 8);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671040L) {
            System.out.println(l + "");
        }
        return biddingToken;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns the JSON built by buildBidJson as a plain Object, and any Throwable from
        // parseJsonResult reaches the caller unchanged.
        JSONObject object = buildBidJson();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1761645671040L) {
            System.out.println(l + "");
        }
        return object;
    }
}
