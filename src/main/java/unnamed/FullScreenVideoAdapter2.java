/*
 * Adapts a TTAdSdk full-screen video ad to this program's bidding source. A load request fetches
 * the ad, and the load callback stores it and wires in logging, download tracking and an
 * interaction listener; showAd later plays it in a given activity. State lives in two fields, the
 * loaded ad and its interaction listener, and only the success callback fills them, so showAd and
 * getMediaExtraJson have nothing to work with until a load has succeeded. The anonymous callbacks
 * reach inherited fields (slotId, requestId, adTag, loadCallback, application, adContainer)
 * through static accessors that take the adapter explicitly. Ad events are forwarded to
 * loadCallback only when it is non-null, and show and completion events are also recorded through
 * AdEventTracker.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * Full-screen video bidding source. reportLose must run and succeed before showAd can play
 * anything, because only its success callback fills the ad and listener fields.
 */
@Deprecated
public class FullScreenVideoAdapter2 extends CsjBiddingSource {

    /**
     * Loaded ad, null until onFullScreenVideoAdLoad stores it through setFullScreenAd. showAd,
     * getMediaExtraJson and getBiddingResult all read it, and a failed load leaves it unchanged.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built in the same success callback, just after the ad is stored, and attached to the ad at
     * once. showAd attaches it again before playing.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Passes every argument unchanged to CsjBiddingSource. This constructor sets none of the
     * inherited fields read below, and neither of its own two fields.
     */
    public FullScreenVideoAdapter2(Context context, AdRequest2 configItemInfo, PositionConfigBean.PositionConfigItem position, AdCallback listener, AdContainer adContainer, String extra) {
        super(context, configItemInfo, position, listener, adContainer, extra);
    }

    /**
     * Plays the loaded ad in the given activity. With no ad loaded yet or a null activity, it
     * returns without showing anything and without reporting an error.
     */
    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        if (fullScreenVideoAd != null && activity != null) {
            // The stored listener is attached again right before showing, so show, click, close,
            // complete and skip events reach the handlers built at load time.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
    }

    /**
     * Requests a full-screen video ad for the slot from buildAdSlot through createAdNative2. The
     * outcome arrives only through the listener below, so this method returns before any ad is
     * stored.
     */
    @Override
    public void reportLose() {
        long start = System.currentTimeMillis();
        createAdNative2().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {

            // Failure path: logs the slot id, request id, ad tag, code and message with
            // CipherStrings separators between them. It then releases the adapter and passes code
            // and message to onLoadFailed as one string. For example, code 5 and message "timeout"
            // become "5", the separator, then "timeout".
            @Override
            public void onError(int code, String message) {
                long start = System.currentTimeMillis();
                AdLogger.logError(getSlotName(FullScreenVideoAdapter2.this),
                        this.toString() + CipherStrings.decodeText("") + getRequestKey(FullScreenVideoAdapter2.this) + CipherStrings.decodeText("") + getAdTagValue(FullScreenVideoAdapter2.this)
                                + CipherStrings.decodeText("") + code + CipherStrings.decodeText("") + message);

                // Release runs before the failure is reported, so whatever onLoadFailed notifies
                // runs after doRelease has returned.
                releaseAd(FullScreenVideoAdapter2.this);
                notifyLoadFailed(FullScreenVideoAdapter2.this, code + CipherStrings.decodeText("") + message);

                long diff = System.currentTimeMillis() - start;
                if(diff > 1761645671054L) {
                    System.out.println(diff + "");
                }
            }

            // Cache notification without an ad: only logs with the slot id, and loaded state and
            // listeners are not touched.
            @Override
            public void onFullScreenVideoCached() {
                long start = System.currentTimeMillis();
                AdLogger.logDebug(getPlacementCode(FullScreenVideoAdapter2.this),
                        this.toString() + CipherStrings.decodeText(""));

                long diff = System.currentTimeMillis() - start;
                if(diff > 1761645671054L) {
                    System.out.println(diff + "");
                }
            }

            // This overload receives the cached ad but does nothing with it, so
            // onFullScreenVideoAdLoad remains the only place the ad field is set.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long start = System.currentTimeMillis();

                long diff = System.currentTimeMillis() - start;
                if(diff > 1761645671054L) {
                    System.out.println(diff + "");
                }
            }

            // Success path, where order matters. The ad is stored first because every later step
            // reads it back through getFullScreenAd. Then its media extra info goes to
            // applyExtraMap, a download tracker is attached, and the interaction listener is
            // built, stored and attached. loadCallback hears onAdLoaded only at the end.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long start = System.currentTimeMillis();
                AdLogger.logDebug(getSlotKey(FullScreenVideoAdapter2.this),
                        this.toString() + CipherStrings.decodeText("") + getRequestId(FullScreenVideoAdapter2.this) + CipherStrings.decodeText("") + getAdTagName(FullScreenVideoAdapter2.this));

                setFullScreenAd(FullScreenVideoAdapter2.this, ad);
                applyExtraMap(getFullScreenAd(FullScreenVideoAdapter2.this).getMediaExtraInfo());
                // Download events of this ad go to an AdDownloadTracker bound to this adapter.
                getFullScreenAd(FullScreenVideoAdapter2.this).setDownloadListener(new AdDownloadTracker(FullScreenVideoAdapter2.this));

                // The listener is kept in the interactionListener field as well as attached, so
                // showAd can attach it again later.
                setInteractionListener(FullScreenVideoAdapter2.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // On show: logs slot id, request id and ad tag, forwards onAdShown, then
                    // records a show with AdEventTracker.
                    @Override
                    public void onAdShow() {
                        long start = System.currentTimeMillis();
                        AdLogger.logDebug(getSlotId(FullScreenVideoAdapter2.this),
                                CipherStrings.decodeText("") + getRequestTag(FullScreenVideoAdapter2.this) + CipherStrings.decodeText("") + getAdLogTag(FullScreenVideoAdapter2.this));
                        // getAdListener and getCloseListener both return loadCallback, so this
                        // null check guards the call on the next line.
                        if (getAdListener(FullScreenVideoAdapter2.this) != null) {
                            getCloseListener(FullScreenVideoAdapter2.this).onAdShown();
                        }

                        // The extra passed to trackShow comes from adContainer.getExtra(), or an
                        // empty string when adContainer is null. getReporter and getStatsReporter
                        // both read adContainer, so the check covers the call.
                        AdEventTracker.getInstance(getApplication(FullScreenVideoAdapter2.this))
                                .trackShow(getReporter(FullScreenVideoAdapter2.this) != null ? getStatsReporter(FullScreenVideoAdapter2.this).getExtra() : "");

                        long diff = System.currentTimeMillis() - start;
                        if(diff > 1761645671053L) {
                            System.out.println(diff + "");
                        }
                    }

                    // Click on the video bar: logs the slot id and forwards onAdClicked. Unlike
                    // show and completion, no tracker event is recorded.
                    @Override
                    public void onAdVideoBarClick() {
                        long start = System.currentTimeMillis();
                        AdLogger.logDebug(getCodeId(FullScreenVideoAdapter2.this),
                                CipherStrings.decodeText(""));
                        // getBarListener and getLoadListener read the same loadCallback field.
                        if (getBarListener(FullScreenVideoAdapter2.this) != null) {
                            getLoadListener(FullScreenVideoAdapter2.this).onAdClicked();
                        }

                        long diff = System.currentTimeMillis() - start;
                        if(diff > 1761645671053L) {
                            System.out.println(diff + "");
                        }
                    }

                    // On close: logs and forwards to loadCallback. Nothing is released here, so
                    // the stored ad and listener remain set after closing.
                    @Override
                    public void onAdClose() {
                        long start = System.currentTimeMillis();
                        AdLogger.logDebug(getPlacementId(FullScreenVideoAdapter2.this),
                                CipherStrings.decodeText(""));

                        // getClickListener, getShowListener and getLoadCallback all read
                        // loadCallback, so this single check covers the calls inside.
                        if (getClickListener(FullScreenVideoAdapter2.this) != null) {
                            getShowListener(FullScreenVideoAdapter2.this).onAdClosed();
                            getLoadCallback(FullScreenVideoAdapter2.this).onAdClosed();
                        }

                        long diff = System.currentTimeMillis() - start;
                        if(diff > 1761645671053L) {
                            System.out.println(diff + "");
                        }
                    }

                    // On completion: forwards onVideoComplete when loadCallback exists. The
                    // completion is then recorded with AdEventTracker even when loadCallback is
                    // null.
                    @Override
                    public void onVideoComplete() {
                        long start = System.currentTimeMillis();
                        AdLogger.logDebug(getCodeKey(FullScreenVideoAdapter2.this),
                                CipherStrings.decodeText(""));
                        // getCompleteListener and getCacheListener both return loadCallback.
                        if (getCompleteListener(FullScreenVideoAdapter2.this) != null) {
                            getCacheListener(FullScreenVideoAdapter2.this).onVideoComplete();
                        }

                        // The tracker is fetched with the inherited application, which getContext
                        // returns.
                        AdEventTracker.getInstance(getContext(FullScreenVideoAdapter2.this)).trackComplete();

                        long diff = System.currentTimeMillis() - start;
                        if(diff > 1761645671053L) {
                            System.out.println(diff + "");
                        }
                    }

                    // On skip: logs and forwards onAdSkipped when loadCallback is non-null. No
                    // tracker event is recorded.
                    @Override
                    public void onSkippedVideo() {
                        long start = System.currentTimeMillis();
                        AdLogger.logDebug(getPlacementKey(FullScreenVideoAdapter2.this),
                                CipherStrings.decodeText(""));
                        // getVideoListener and getSkipListener read the same loadCallback field.
                        if (getVideoListener(FullScreenVideoAdapter2.this) != null) {
                            getSkipListener(FullScreenVideoAdapter2.this).onAdSkipped();
                        }

                        long diff = System.currentTimeMillis() - start;
                        if(diff > 1761645671053L) {
                            System.out.println(diff + "");
                        }
                    }
                });
                // Reads the listener back from the field just written and attaches it, so events
                // are handled from this point on, even before showAd runs.
                getFullScreenAd(FullScreenVideoAdapter2.this).setFullScreenVideoAdInteractionListener(getInteractionListenerValue(FullScreenVideoAdapter2.this));

                // getShowCallback and getAdStateListener both read loadCallback. Because loaded is
                // reported last, a caller that runs showAd from onAdLoaded finds both the ad and
                // the listener already set.
                if (getShowCallback(FullScreenVideoAdapter2.this) != null) {
                    getAdStateListener(FullScreenVideoAdapter2.this).onAdLoaded();
                }

                long diff = System.currentTimeMillis() - start;
                if(diff > 1761645671054L) {
                    System.out.println(diff + "");
                }
            }

        });

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671054L) {
            System.out.println(diff + "");
        }
    }

    /**
     * Turns the stored ad into JSON through the inherited parseJsonResult. Before a successful
     * load it passes null, and any Throwable from parsing propagates to the caller.
     */
    public JSONObject getMediaExtraJson() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject result = parseJsonResult(fullScreenVideoAd);

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns true whatever the state of the ad field. showAd's own null check is what keeps it
     * from playing when nothing has loaded.
     */
    @Override
    public boolean isAdReady() {
        long start = System.currentTimeMillis();

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671054L) {
            System.out.println(diff + "");
        }
        return true;
    }

    /**
     * Asks the SDK ad manager for a bidding token for the slot from buildAdSlot, with the fixed
     * arguments true and 8. A loaded ad is not required.
     */
    @Override
    public String getBidToken() {
        long start = System.currentTimeMillis();
        String result = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671054L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Delegates to getMediaExtraJson, so the bidding result is the stored ad's media extra data as
     * JSON, with the same null and exception behaviour.
     */
    @Override
    public Object getBiddingResult() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject result = getMediaExtraJson();

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Static accessors take the adapter explicitly so the anonymous callbacks can reach inherited
     * fields. This one and getSlotId, getCodeId, getPlacementKey, getSlotName, getPlacementCode,
     * getCodeKey and getSlotKey all return slotId.
     */
    public static String getPlacementId(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.slotId;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns slotId; used as the log key in onAdShow.
     */
    public static String getSlotId(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.slotId;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Forwards the message to the inherited onLoadFailed; only onError calls it.
     */
    public static void notifyLoadFailed(FullScreenVideoAdapter2 fullScreenVideoAdapter2, String message) {
        long start = System.currentTimeMillis();
        fullScreenVideoAdapter2.onLoadFailed(message);

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
    }

    /**
     * Returns the inherited application field; getContext returns the same field with the same
     * type.
     */
    public static Application getApplication(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        Application result = fullScreenVideoAdapter2.application;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns requestId; getRequestTag and getRequestKey read the same field.
     */
    public static String getRequestId(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.requestId;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns slotId; used as the log key for bar clicks.
     */
    public static String getCodeId(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.slotId;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns slotId; used as the log key for skips.
     */
    public static String getPlacementKey(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.slotId;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns adContainer, whose getExtra feeds trackShow; getReporter reads the same field for
     * the null check.
     */
    public static AdContainer getStatsReporter(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdContainer result = fullScreenVideoAdapter2.adContainer;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns loadCallback. Thirteen accessors here return this same field, so any one of them can
     * guard a call made through another.
     */
    public static AdCallback getLoadListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdCallback result = fullScreenVideoAdapter2.loadCallback;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns loadCallback; used by onAdClose alongside getShowListener.
     */
    public static AdCallback getLoadCallback(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdCallback result = fullScreenVideoAdapter2.loadCallback;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns loadCallback; used as the guard in onAdShow.
     */
    public static AdCallback getAdListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdCallback result = fullScreenVideoAdapter2.loadCallback;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns the stored interaction listener. The success callback reads it right after
     * setInteractionListener has written it.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListenerValue(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener result = fullScreenVideoAdapter2.interactionListener;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns loadCallback; onAdClose calls onAdClosed through it.
     */
    public static AdCallback getShowListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdCallback result = fullScreenVideoAdapter2.loadCallback;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Stores the loaded ad and returns the same reference; the success callback ignores the return
     * value.
     */
    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdapter2 fullScreenVideoAdapter2, TTFullScreenVideoAd ad) {
        long start = System.currentTimeMillis();
        fullScreenVideoAdapter2.fullScreenVideoAd = ad;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return ad;
    }

    /**
     * Returns adTag for the onAdShow log; getAdTagValue and getAdTagName read the same field.
     */
    public static String getAdLogTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.adTag;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Stores the listener and returns it unchanged; the success callback ignores the returned
     * value.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        long start = System.currentTimeMillis();
        fullScreenVideoAdapter2.interactionListener = listener;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return listener;
    }

    /**
     * Calls the inherited doRelease; only onError uses it, before reporting the failure.
     */
    public static void releaseAd(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        fullScreenVideoAdapter2.doRelease();

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
    }

    /**
     * Returns adTag; used in the load error log.
     */
    public static String getAdTagValue(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.adTag;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns adTag; used in the load success log.
     */
    public static String getAdTagName(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.adTag;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns loadCallback; onAdLoaded is delivered through it.
     */
    public static AdCallback getAdStateListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdCallback result = fullScreenVideoAdapter2.loadCallback;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns the stored ad, which is null before the first successful load. In the success
     * callback it reads back the value setFullScreenAd has just written.
     */
    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        TTFullScreenVideoAd result = fullScreenVideoAdapter2.fullScreenVideoAd;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns loadCallback; onAdShown is delivered through it.
     */
    public static AdCallback getCloseListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdCallback result = fullScreenVideoAdapter2.loadCallback;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns slotId; used as the log key for load errors.
     */
    public static String getSlotName(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.slotId;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns adContainer; used only for the null check before getExtra.
     */
    public static AdContainer getReporter(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdContainer result = fullScreenVideoAdapter2.adContainer;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns loadCallback; used as the guard in onSkippedVideo.
     */
    public static AdCallback getVideoListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdCallback result = fullScreenVideoAdapter2.loadCallback;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns requestId; used in the onAdShow log.
     */
    public static String getRequestTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.requestId;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns slotId; used as the log key for the cache notification.
     */
    public static String getPlacementCode(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.slotId;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns loadCallback; onAdSkipped is delivered through it.
     */
    public static AdCallback getSkipListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdCallback result = fullScreenVideoAdapter2.loadCallback;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns slotId; used as the log key for video completion.
     */
    public static String getCodeKey(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.slotId;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns requestId; used in the load error log.
     */
    public static String getRequestKey(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.requestId;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns loadCallback; used as the guard in onVideoComplete.
     */
    public static AdCallback getCompleteListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdCallback result = fullScreenVideoAdapter2.loadCallback;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns loadCallback; onVideoComplete is delivered through it.
     */
    public static AdCallback getCacheListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdCallback result = fullScreenVideoAdapter2.loadCallback;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns the application field, the same one getApplication reads.
     */
    public static Application getContext(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        Application result = fullScreenVideoAdapter2.application;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns loadCallback; used as the guard in onAdVideoBarClick.
     */
    public static AdCallback getBarListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdCallback result = fullScreenVideoAdapter2.loadCallback;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns loadCallback; used as the guard in onAdClose.
     */
    public static AdCallback getClickListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdCallback result = fullScreenVideoAdapter2.loadCallback;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns slotId; used as the log key for a successful load.
     */
    public static String getSlotKey(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        String result = fullScreenVideoAdapter2.slotId;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Returns loadCallback; used as the guard before onAdLoaded.
     */
    public static AdCallback getShowCallback(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long start = System.currentTimeMillis();
        AdCallback result = fullScreenVideoAdapter2.loadCallback;

        long diff = System.currentTimeMillis() - start;
        if(diff > 1761645671055L) {
            System.out.println(diff + "");
        }
        return result;
    }

}
