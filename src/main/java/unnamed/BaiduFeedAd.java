/*
 * Loads a feed (native) ad through the Baidu SDK's BaiduNativeManager and fits it into the
 * BiddingAdLoader2 lifecycle. loadAd asks for one ad sized to the app screen width. Its listener
 * stores the first NativeResponse, reports its price through handleBidResult, wraps it in an
 * AdViewWrapper presenter and notifies the callback; each failure path calls handleLoadFailure and
 * then requestAd. showAd later needs that presenter and a container with a notifier. The static
 * helpers let the anonymous listener reach this instance's fields and methods, and every method
 * but the constructor times itself, printing the elapsed milliseconds only above a fixed
 * threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd extends BiddingAdLoader2 {

    /**
     * Created once in the constructor and reused by every loadAd call on this instance.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Null until onNativeLoad receives a non-empty list; getAdObject, prepareBiddingAd and the
     * listener read it afterwards, and a later successful load replaces it.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem item, AdCallback callback, AdContainer container, String slotId) {
        super(context, request, item, callback, container, slotId);
        // placementId is an inherited field, read here only after the super constructor has run.
        this.nativeManager = new BaiduNativeManager(context, placementId, true);
    }

    /**
     * Calls requestAd; the empty-list branch of onNativeLoad uses it after reporting failure. As
     * in the other helpers, the clock is read before and after, and the difference is printed only
     * when it exceeds the fixed threshold, so the result never depends on it.
     */
    public static void requestAdOf(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        ad.requestAd();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the ad's slotId, which onNoAd uses as its error-log tag; getSlotId, getPlacementId,
     * getAdSourceKey, getAdSourceName and getSlotIdCopy return the same field.
     */
    public static String getAdSourceId(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        String slotId = ad.slotId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    /**
     * Returns the callback field; onNativeLoad uses it to check for null before
     * getPositionItemCopy fires onAdLoaded.
     */
    public static AdCallback getPositionItem(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = ad.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Returns slotId as the log tag for onVideoDownloadSuccess.
     */
    public static String getSlotId(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        String slotId = ad.slotId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    /**
     * Returns slotId as the log tag written when onNativeLoad starts.
     */
    public static String getPlacementId(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        String slotId = ad.slotId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    /**
     * Passes the error to handleLoadFailure; used when onNativeLoad gets a null or empty list.
     */
    public static void notifyLoadFailure(BaiduFeedAd ad, String error) {
        long currentTimeMillis = System.currentTimeMillis();
        ad.handleLoadFailure(error);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads nativeResponse, which is null until setNativeResponse runs in onNativeLoad; the
     * success path reads it several times after storing it.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        NativeResponse nativeResponse = ad.nativeResponse;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return nativeResponse;
    }

    /**
     * Returns slotId as the log tag for onNativeFail.
     */
    public static String getAdSourceKey(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        String slotId = ad.slotId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    /**
     * Same as notifyLoadFailure; onNativeFail calls it before retryRequest, so the failure is
     * reported before a new request starts.
     */
    public static void reportLoadFailure(BaiduFeedAd ad, String error) {
        long currentTimeMillis = System.currentTimeMillis();
        ad.handleLoadFailure(error);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stores the response and returns the same reference, letting the anonymous listener set the
     * outer field.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd ad, NativeResponse nativeResponse) {
        long currentTimeMillis = System.currentTimeMillis();
        ad.nativeResponse = nativeResponse;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return nativeResponse;
    }

    /**
     * Calls requestAd; onNativeFail uses it right after reporting the failure.
     */
    public static void retryRequest(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        ad.requestAd();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same as reportLoadFailure, used by onNoAd before handleNoAd.
     */
    public static void reportNoAd(BaiduFeedAd ad, String error) {
        long currentTimeMillis = System.currentTimeMillis();
        ad.handleLoadFailure(error);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Supplies the context passed to the AdViewWrapper built on a successful load.
     */
    public static Context getContext(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = ad.context;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return context;
    }

    /**
     * Returns the callback field; onNativeLoad calls onAdLoaded on it after the null check made
     * through getPositionItem.
     */
    public static AdCallback getPositionItemCopy(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = ad.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Returns slotId as the log tag for onVideoDownloadFailed.
     */
    public static String getSlotIdCopy(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        String slotId = ad.slotId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    /**
     * Returns the callback field, which becomes the third argument of the AdViewWrapper built in
     * onNativeLoad.
     */
    public static AdCallback getPositionConfig(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback = ad.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Stores the presenter that showAd later needs, and returns the same reference.
     */
    public static AdPresenter setAdPresenter(BaiduFeedAd ad, AdPresenter adPresenter) {
        long currentTimeMillis = System.currentTimeMillis();
        ad.adPresenter = adPresenter;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return adPresenter;
    }

    /**
     * Calls requestAd; onNoAd uses it after reportNoAd.
     */
    public static void handleNoAd(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        ad.requestAd();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns slotId as the log tag for onLpClosed.
     */
    public static String getAdSourceName(BaiduFeedAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        String slotId = ad.slotId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    @Override
    public Object getAdObject() {
        // Returns the loaded NativeResponse as the ad object, or null before any successful load.
        long currentTimeMillis = System.currentTimeMillis();
        NativeResponse nativeResponse = this.nativeResponse;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672567L) {
            System.out.println(elapsed + "");
        }
        return nativeResponse;
    }

    @Override
    public boolean isBidAllowed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Delegates to the base class; only the timing check is added.
        boolean result = super.isBidAllowed();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672568L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        AdContainer adContainer = this.container;
        // Without a container or its notifier the ad cannot be shown, so the failure is logged,
        // reported through handleLoadFailure and a new request started before returning.
        if (adContainer == null || adContainer.getNotifier() == null) {
            String error = CipherStrings.decodeText("");
            AdLogger.logError(this.slotId, error);
            handleLoadFailure(error);
            requestAd();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645672567L) {
                System.out.println(elapsed + "");
                return;
            }
            return;
        }
        // The presenter exists only after a successful load; if it is null no listener is
        // attached, but triggerAdShow still runs.
        AdPresenter presenter = this.adPresenter;
        if (presenter != null) {
            // Only an AdViewWrapper receives the activity; other presenter types are used as they
            // are.
            if (presenter instanceof AdViewWrapper) {
                ((AdViewWrapper) presenter).setActivity(activity);
            }
            // Wraps the callback in an AdCallbackHub with null as its second argument; the
            // override adds only timing around the base dispatch.
            this.adPresenter.setAdListener(new AdCallbackHub(this.callback, null) {
                @Override
                public void dispatch() {
                    long currentTimeMillis = System.currentTimeMillis();
                    super.dispatch();
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1761645672567L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        }
        // Runs whether or not a presenter was set, once the container check has passed.
        triggerAdShow();
        long elapsed2 = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed2 > 1761645672567L) {
            System.out.println(elapsed2 + "");
        }
    }

    @Override
    public Object prepareBiddingAd() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads a field of the stored NativeResponse by reflection, using the name returned by
        // CipherStrings.decodeText, and hands its value to the bidding layer as a plain Object.
        Object obj = ReflectUtils.reflect(this.nativeResponse).field(CipherStrings.decodeText("")).get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672567L) {
            System.out.println(elapsed + "");
        }
        return obj;
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // Height keeps a 16:9 slot: with an app screen width of 1080 px it is (int)(1080 /
        // 1.7777778f) = 607.
        int appScreenWidth = ScreenUtils.getAppScreenWidth();
        RequestParameters parameters = buildRequestParameters().setWidth(appScreenWidth).setHeight((int) (appScreenWidth / 1.7777778f)).build();
        // The app SID is set on the manager before every load, read from the global AppConfig at
        // call time.
        this.nativeManager.setAppSid(AppConfig.getAppConfig().getAppSid());
        // The listener's callbacks arrive later from the SDK, and each reaches back into this
        // instance through the static helpers.
        this.nativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
            @Override // com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                // Only logs under the slotId tag; no state changes.
                AdLogger.logInfo(BaiduFeedAd.getAdSourceName(BaiduFeedAd.this), CipherStrings.decodeText(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1761645672566L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNativeFail(int code, String message, NativeResponse nativeResponse) {
                long currentTimeMillis = System.currentTimeMillis();
                // errInfo joins the numeric code and the SDK message with a separator string, and
                // is both logged and passed to the failure handler.
                String errInfo = code + CipherStrings.decodeText("") + message;
                AdLogger.logError(BaiduFeedAd.getAdSourceKey(BaiduFeedAd.this), CipherStrings.decodeText("") + errInfo);
                // Reporting comes before the retry, so handleLoadFailure sees this error before
                // requestAd starts another load.
                BaiduFeedAd.reportLoadFailure(BaiduFeedAd.this, errInfo);
                BaiduFeedAd.retryRequest(BaiduFeedAd.this);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1761645672566L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logInfo(BaiduFeedAd.getPlacementId(BaiduFeedAd.this), CipherStrings.decodeText(""));
                // A null or empty list is treated as a load failure and triggers a new request,
                // the same handling as onNativeFail.
                if (list == null || list.size() == 0) {
                    String error = CipherStrings.decodeText("");
                    BaiduFeedAd.notifyLoadFailure(BaiduFeedAd.this, error);
                    BaiduFeedAd.requestAdOf(BaiduFeedAd.this);
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1761645672566L) {
                        System.out.println(elapsed + "");
                        return;
                    }
                    return;
                }
                // Only the first response is kept and the rest of the list is ignored; it must be
                // stored first, because the following lines read it back through
                // getNativeResponse.
                BaiduFeedAd.setNativeResponse(BaiduFeedAd.this, list.get(0));
                BaiduFeedAd ad = BaiduFeedAd.this;
                // The SDK's PECPM and ECPM level values go to handleBidResult for bidding.
                ad.handleBidResult(BaiduFeedAd.getNativeResponse(ad).getPECPM(), BaiduFeedAd.getNativeResponse(BaiduFeedAd.this).getECPMLevel());
                // The presenter is built from the stored response so that showAd can attach the
                // listener and activity later.
                BaiduFeedAd.setAdPresenter(BaiduFeedAd.this, new AdViewWrapper(BaiduFeedAd.getContext(BaiduFeedAd.this), BaiduFeedAd.getNativeResponse(BaiduFeedAd.this), BaiduFeedAd.getPositionConfig(BaiduFeedAd.this)));
                ((XAdNativeResponse) BaiduFeedAd.getNativeResponse(BaiduFeedAd.this)).preloadVideoMaterial();
                // onAdLoaded fires only after the response, bid result and presenter are all in
                // place, so code reacting to it can show the ad.
                if (BaiduFeedAd.getPositionItem(BaiduFeedAd.this) != null) {
                    BaiduFeedAd.getPositionItemCopy(BaiduFeedAd.this).onAdLoaded();
                }
                long elapsed2 = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed2 > 1761645672566L) {
                    System.out.println(elapsed2 + "");
                }
            }

            @Override
            public void onNoAd(int code, String message, NativeResponse nativeResponse) {
                long currentTimeMillis = System.currentTimeMillis();
                // Handled like onNativeFail: the same errInfo format, logged, reported through
                // handleLoadFailure, then requestAd.
                String errInfo = code + CipherStrings.decodeText("") + message;
                AdLogger.logError(BaiduFeedAd.getAdSourceId(BaiduFeedAd.this), CipherStrings.decodeText("") + errInfo);
                BaiduFeedAd.reportNoAd(BaiduFeedAd.this, errInfo);
                BaiduFeedAd.handleNoAd(BaiduFeedAd.this);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1761645672566L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                // Only logs; a failed video download leaves the loaded response and presenter in
                // place.
                AdLogger.logInfo(BaiduFeedAd.getSlotIdCopy(BaiduFeedAd.this), CipherStrings.decodeText(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1761645672566L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                // Only logs; the response was already handed on in onNativeLoad.
                AdLogger.logInfo(BaiduFeedAd.getSlotId(BaiduFeedAd.this), CipherStrings.decodeText(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1761645672566L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed2 = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed2 > 1761645672567L) {
            System.out.println(elapsed2 + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        // Classifies this loader as a FEED source for the caller.
        AdSourceType adSourceType = AdSourceType.FEED;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672567L) {
            System.out.println(elapsed + "");
        }
        return adSourceType;
    }

    @Override
    public boolean isNativeAd() {
        // Always true, since this loader serves native responses shown through AdViewWrapper.
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645672567L) {
            System.out.println(elapsed + "");
        }
        return true;
    }
}
