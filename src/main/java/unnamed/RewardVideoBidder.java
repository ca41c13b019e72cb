/*
 * Runs a server-to-server bid for a rewarded video slot through the GDT SDK and reports the
 * outcome back. When the state is PENDING and enabledFlag is 1, loadAd gets a buyer id on a
 * background task and sends it to SdkBidder with the app, position and session ids. Back on the
 * main thread it either hands the first seat's first bid to startBidding or fails the load with a
 * code and message. After the auction, onWin and onLose call the abstract loadAfterBid or
 * onBidAdFailed. reportWin and reportCallback fill macros in stored notice strings and post them
 * with RequestTask.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply loadAfterBid and onBidAdFailed, which run after the auction only when bidding
 * mode is on and enabledFlag is not 1.
 */
public abstract class RewardVideoBidder extends BiddingAdLoader {

    /**
     * These four macro tokens are replaced inside the stored notice strings: priceMacro is used by
     * both reportWin and reportCallback, placeholderTag only by reportWin, and reasonMacro and
     * expireMacro only by reportCallback.
     */
    private static final String priceMacro = CipherStrings.decodeText("");
    private static final String placeholderTag = CipherStrings.decodeText("");
    private static final String reasonMacro = CipherStrings.decodeText("");
    private static final String expireMacro = CipherStrings.decodeText("");

    /**
     * Read once per instance at construction. The value 1 selects the server-to-server path in
     * loadAd, reportPrice, reportWin and reportCallback, and makes isReady return true.
     */
    public final int enabledFlag = AdConfigManager.getInstance().getBidType();
    /**
     * Weak, so this loader does not keep the Activity alive; getActivity looks it up again once
     * the referent is cleared.
     */
    public WeakReference<Activity> activityRef;

    public RewardVideoBidder(
            Context context,
            AdRequest2 uni,
            PositionConfigBean.PositionConfigItem reg,
            AdCallback adCallback,
            AdContainer adContainer,
            String statsRecord
    ) {
        super(context, uni, reg, adCallback, adContainer, statsRecord);
        // Fills activityRef early, from the constructor's context or else the top activity.
        getActivity();
    }

    /**
     * This callback and onRequestError only log the result of the win notice that reportWin sends.
     */
    private void onErrorReport(String response) {
        AdLogger.log(statsRecord, CipherStrings.decodeText(""));
    }

    private void onRequestError(VolleyError error) {
        AdLogger.log(statsRecord, CipherStrings.decodeText(""));
    }

    /**
     * This callback and onRequestErrorAlt only log the result of the notice sent by
     * reportCallback, under statsRecord plus a suffix.
     */
    private void reportFailureMsg(String response) {
        AdLogger.log(statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText(""));
    }

    private void onRequestErrorAlt(VolleyError error) {
        AdLogger.log(statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText(""));
    }

    /**
     * A null callback drops the error. A listener that implements AdEventListener gets both code
     * and message as a PriorityLabel event; any other callback gets only the message.
     */
    public void reportError(int error, String message) {
        if (this.callback == null) {
            return;
        }
        if (this.callback instanceof AdEventListener) {
            AdEventListener listener = (AdEventListener) this.callback;
            PriorityLabel priority = new PriorityLabel(error, message);
            listener.onEvent(priority);
        } else {
            this.callback.onAdError(message);
        }
    }

    /**
     * Three cases. If the state is PENDING and the flag is 1, the stored rawPrice is applied and
     * both arguments are ignored. If the state is PENDING with any other flag, cents are turned
     * into units, so 1250 gives 12.5, while -1 means no price. In any other state priceStr is
     * parsed, and text that does not parse is dropped silently.
     */
    public void reportPrice(int priceCents, String priceStr) {
        if (this.state == BidState.PENDING) {
            if (this.enabledFlag == 1) {
                if (this.rawPrice != null) {
                    this.applyBidPrice(rawPrice);
                }
            } else {
                if (priceCents != -1) {
                    this.applyBidPrice(priceCents / 100D);
                }
            }
        } else {
            try {
                Double finalPrice = Double.valueOf(priceStr);
                this.applyBidPrice(finalPrice);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Called only from loadAd through TaskRunner.runAsync, so the SDK call and the network request
     * stay off the main thread. An empty buyer id skips the request and fails the load on the main
     * thread.
     */
    private void requestBid() {
        String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
        if (!TextUtils.isEmpty(buyerId)) {
            SdkBidder.getInstance().requestBidding(
                    this.getAppId(), this.positionId, buyerId, this.getSessionId(), this.getSessionId(), new BidCallback() {
                @Override
                public void onSuccess(Object result) {
                    onBidResponse((GDTS2SBiddingBean.Resp) result);
                }

                public void onBidResponse(GDTS2SBiddingBean.Resp resp) {
                    // Moves to the main thread before touching loader state, so startBidding and
                    // every failure callback run there.
                    MainThreadExecutor.postToMain(() -> {
                        String token = resp.getToken();
                        List<GDTS2SBiddingBean.SeatBid> seatbidList = resp.getSeatbidList();
                        // Only the first seat and its first bid are read; any other bids in the
                        // response are ignored.
                        if (!seatbidList.isEmpty()) {
                            List<GDTS2SBiddingBean.Bid> bidList = seatbidList.get(0).getBidList();
                            if (!bidList.isEmpty()) {
                                GDTS2SBiddingBean.Bid bid = bidList.get(0);
                                String price = String.valueOf(bid.getPrice());
                                if (price != null) {
                                    // a failure while handing over the price falls through to the error report
                                    try {
                                        // The bid price is in cents, so 850 becomes 8.5. It goes
                                        // to startBidding with the token and the win and loss
                                        // notice URLs, and the return skips the failure path
                                        // below.
                                        Double parsePrice = bid.getPrice() / 100D;
                                        RewardVideoBidder.this.startBidding(token, parsePrice, bid.getNurl(), bid.getLurl());
                                        return;
                                    } catch (Exception ignore) {
                                    }
                                }
                            }
                        }
                        // Code 512 is used when there is no usable bid or the handoff threw. A
                        // non-empty nbr replaces the code, and when it matches one of the listed
                        // values a matching text is appended to the message; an unlisted nbr keeps
                        // the base message.
                        String code = String.valueOf(512);
                        String message = CipherStrings.decodeText("");
                        if (!TextUtils.isEmpty(resp.getNbr())) {
                            code = resp.getNbr();
                            if (CipherStrings.decodeText("").equals(code)) {
                                message += CipherStrings.decodeText("");
                            } else if (CipherStrings.decodeText("").equals(code)) {
                                message += CipherStrings.decodeText("");
                            } else if (CipherStrings.decodeText("").equals(code)) {
                                message += CipherStrings.decodeText("");
                            } else if (CipherStrings.decodeText("").equals(code)) {
                                message += CipherStrings.decodeText("");
                            } else if (CipherStrings.decodeText("").equals(code)) {
                                message += CipherStrings.decodeText("");
                            } else if (CipherStrings.decodeText("").equals(code)) {
                                message += CipherStrings.decodeText("");
                            } else if (CipherStrings.decodeText("").equals(code)) {
                                message += CipherStrings.decodeText("");
                            } else if (CipherStrings.decodeText("").equals(code)) {
                                message += CipherStrings.decodeText("");
                            } else if (CipherStrings.decodeText("").equals(code)) {
                                message += CipherStrings.decodeText("");
                            } else if (CipherStrings.decodeText("").equals(code)) {
                                message += CipherStrings.decodeText("");
                            } else if (CipherStrings.decodeText("").equals(code)) {
                                message += CipherStrings.decodeText("");
                            }
                        }
                        showResult(code, message);
                    });
                }

                @Override
                public void onFail(String s) {
                    // A failed bid request is reported with code 510 and the message that
                    // SdkBidder supplies.
                    showResult(String.valueOf(510), s);
                }

                // Posts again even when already on the main thread, so the failure runs after the
                // current main-thread task finishes.
                private void showResult(String code, String message) {
                    MainThreadExecutor.postToMain(() -> {
                        reportWin(code, message);
                    });
                }

                // Ends the load, fails it with the code and message joined into one text, then
                // sends the loss notice with an empty reason, price 0 and id 4. reportCallback
                // sends nothing unless its own conditions hold.
                private void reportWin(String code, String message) {
                    RewardVideoBidder.this.finishLoad();
                    RewardVideoBidder.this.onLoadFailed(code + CipherStrings.decodeText("") + message);
                    RewardVideoBidder.this.reportCallback("", 0, 4);
                }
            }
            );
        } else {
            MainThreadExecutor.postToMain(() -> {
                retryBid();
            });
        }
    }

    /**
     * Fails the load with a fixed message and then ends it; no new bid request is made.
     */
    private void retryBid() {
        this.onLoadFailed(CipherStrings.decodeText(""));
        this.finishLoad();
    }

    /**
     * State codes compared against this.state; this class tests only PENDING.
     */
    public interface BidState {
        int SUCCESS = 1;
        int PENDING = 5;
        int WON = 2;
        int LOST = 3;
        int EXPIRED = 4;
        int FAILURE = -1;
    }

    @Override
    public boolean isBidAllowed() {
        return true;
    }

    /**
     * True exactly when enabledFlag is 1, so the post-auction hooks in onWin and onLose run only
     * on the other path.
     */
    @Override
    public boolean isReady() {
        return this.enabledFlag == 1;
    }

    public boolean hasActivity() {
        return this.getActivity() != null;
    }

    @Override
    public void loadAd() {
        // Any path other than PENDING with flag 1 marks the loader as having no price: the bid
        // price is set to -1, rawPrice is cleared and reportLose is called.
        if (this.state == BidState.PENDING) {
            if (this.enabledFlag == 1) {
                TaskRunner.runAsync(() -> {
                    requestBid();
                });
            } else {
                this.setBidPrice(-1);
                this.rawPrice = null;
                this.reportLose();
            }
        } else {
            this.setBidPrice(-1);
            this.rawPrice = null;
            this.reportLose();
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceResolver.resolveSourceType(this);
    }

    @Override
    public void onWin(AdLoader loser) {
        super.onWin(loser);
        // The base class handles the win first; the subclass load follows only in bidding mode
        // without the server-to-server flag.
        if (this.isBiddingMode() && !this.isReady()) {
            this.loadAfterBid();
        }
    }

    @Override
    public void onLose(AdLoader win) {
        super.onLose(win);
        if (this.isBiddingMode() && !this.isReady()) {
            String sourceName = win.getAdSource().getSourceName();
            // The message depends on whether the winner's source name equals one fixed name. It is
            // passed with fallbackPrice to the subclass.
            String msg = sourceName.equals(CipherStrings.decodeText("")) ? CipherStrings.decodeText("") : CipherStrings.decodeText("");
            this.onBidAdFailed(msg, this.fallbackPrice);
        }
    }

    @Override
    public void reportBidLoss() {
        // Reports a loss to fallbackLoader's source, sending its hashed name, fallbackPrice and id
        // 1.
        this.reportCallback(HashUtil.hashString(this.fallbackLoader.getAdSource().getSourceName()), this.fallbackPrice, 1);
    }

    @Override
    public void reportWin() {
        if (this.posId != null && state == BidState.PENDING && this.enabledFlag == 1) {
            // BigDecimal scales rawPrice by 100 without binary rounding noise, so 8.5 becomes the
            // text 850.0.
            String realPrice = BigDecimal.valueOf(this.rawPrice).multiply(BigDecimal.valueOf(100L)).toString();
            // A winPrice of 0 fills the placeholder with an empty string. posId is overwritten
            // with the filled text, so a later call finds no macros left to replace.
            this.posId = this.posId.replace(priceMacro, realPrice).replace(placeholderTag, this.winPrice == 0 ? "" : String.valueOf(this.winPrice));
            AdLogger.log(statsRecord, CipherStrings.decodeText("") + this.winPrice + CipherStrings.decodeText("") + this.posId);
            ((RequestTask) RequestTask.create(AppConfig.getAppContext())
                    .setJsonBody(this.posId)
                    .onSuccess(this::onErrorReport)
                    .onError(this::onRequestError)
                    .build())
                    .execute();
        }
    }

    public AdContainer2 wrapRewardLoader(AdContainer2 adContainer) {
        return new BaseViewWrapper(adContainer);
    }

    public ViewHolder wrapLoader(ViewHolder container) {
        return new TextViewWrapper(container);
    }

    public abstract void loadAfterBid();

    public abstract void onBidAdFailed(String msg, int fallbackPrice);

    /**
     * Converts the response with DebugLog.convert, logs whether it came back non-null and how many
     * milliseconds that took, and returns null for a null result. A result that is not a
     * JSONObject makes the cast throw to the caller.
     */
    public JSONObject parseBidResponse(Object resp) throws Throwable {
        AdLogger.log(statsRecord, CipherStrings.decodeText(""));
        long start = System.currentTimeMillis();
        Object bidResponse = DebugLog.convert(CipherStrings.decodeText(""), resp);
        long end = System.currentTimeMillis();
        JSONObject temp = bidResponse == null ? null : (JSONObject) bidResponse;
        AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + CipherStrings.decodeText(bidResponse != null ? "" : "")
                + CipherStrings.decodeText("") + (end - start) + CipherStrings.decodeText(""));
        return temp;
    }

    /**
     * Copies selected fields of the ad info JSON into requestStats. The finally block copies
     * whatever fields were already put into bid even when a later step threw, and does nothing if
     * the ad info was null.
     */
    @Override
    public void fillAdInfo() {
        JSONObject bid = null;
        try {
            JSONObject data = (JSONObject) this.getAdInfo();
            if (data != null) {
                bid = new JSONObject();
                String value = data.optString(CipherStrings.decodeText(""), null);
                bid.put(CipherStrings.decodeText(""), data.optString(CipherStrings.decodeText(""), null));
                bid.put(CipherStrings.decodeText(""), data.optString(CipherStrings.decodeText(""), null));
                // The nested object is parsed from a string field with a default. Text that is not
                // valid JSON throws here and lands in the catch below.
                JSONObject innerData = new JSONObject(data.optString(CipherStrings.decodeText(""), CipherStrings.decodeText("")));
                bid.put(CipherStrings.decodeText(""), innerData.optString(CipherStrings.decodeText(""), null));
                bid.put(CipherStrings.decodeText(""), innerData.optString(CipherStrings.decodeText(""), null));
                // If the top-level field is empty, the value falls back to a field of an object
                // nested inside the parsed data.
                if (TextUtils.isEmpty(value)) {
                    JSONObject innerInfo = innerData.optJSONObject(CipherStrings.decodeText(""));
                    if (innerInfo != null) {
                        value = innerInfo.optString(CipherStrings.decodeText(""));
                    }
                }
                bid.put(CipherStrings.decodeText(""), value);
            }
            if (AppConfig.isEnabledByConfig()) {
                AdLogger.logInfo(statsRecord, CipherStrings.decodeText("") + ((bid == null) ? CipherStrings.decodeText("") : bid.toString()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdLogger.logError(null, CipherStrings.decodeText(""));
        } finally {
            if (bid != null) {
                requestStats.setErrorCode(bid.optString(CipherStrings.decodeText(""), null));
                requestStats.setErrorMsg(bid.optString(CipherStrings.decodeText(""), null));
                requestStats.setRequestId(bid.optString(CipherStrings.decodeText(""), null));
                requestStats.setAdPosition(bid.optString(CipherStrings.decodeText(""), null));
                requestStats.setAdSource(bid.optString(CipherStrings.decodeText(""), null));
            }
        }
        try {
            // The SDK version is guarded on its own, so a failure here does not undo the stats
            // already set.
            requestStats.setSdkVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable ignore) {
        }
    }

    /**
     * Sends the loss notice only when tagName is set, the state is PENDING and the flag is 1. A
     * winPrice of 0 becomes an empty string. tagName is overwritten with the filled text, so the
     * macros can be replaced only once.
     */
    public void reportCallback(String logInfo, int winPrice, int adnPlatformId) {
        if (this.tagName == null || state != BidState.PENDING || this.enabledFlag != 1) {
            return;
        }
        String finalWinPrice = winPrice == 0 ? "" : String.valueOf(winPrice);
        AdLogger.log(statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText("") + this.tagName + CipherStrings.decodeText("") + priceMacro + CipherStrings.decodeText("") + finalWinPrice + CipherStrings.decodeText("") + reasonMacro + CipherStrings.decodeText("") + logInfo +
                CipherStrings.decodeText("") + expireMacro + CipherStrings.decodeText("") + adnPlatformId);
        this.tagName = this.tagName.replace(priceMacro, finalWinPrice).replace(reasonMacro, logInfo).replace(expireMacro, String.valueOf(adnPlatformId));
        AdLogger.log(statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText("") + winPrice + CipherStrings.decodeText("") + this.tagName);
        ((RequestTask) RequestTask.create(AppConfig.getAppContext())
                .setJsonBody(this.tagName)
                .onSuccess(this::reportFailureMsg)
                .onError(this::onRequestErrorAlt)
                .build())
                .execute();
    }

    /**
     * Looks up the Activity behind the constructor context first, then the top activity. A null
     * result is still wrapped and stored, so the next call tries again.
     */
    public Activity getActivity() {
        if (this.activityRef == null || this.activityRef.get() == null) {
            Activity act = ActivityUtils.getActivityByContext(super.context);
            if (act == null) {
                act = ActivityUtils.getTopActivity();
            }
            this.activityRef = new WeakReference<>(act);
            return this.activityRef.get();
        } else {
            return this.activityRef.get();
        }
    }

    /**
     * Only a String value under the key is copied into requestStats; a null map or any other value
     * type is ignored.
     */
    public void handleExtras(Map<String, Object> extras) {
        if (extras != null) {
            Object obj = extras.get(CipherStrings.decodeText(""));
            if (obj instanceof String) {
                requestStats.setExtraInfo((String) obj);
            }
        }
    }

    public RewardVideoAD createRewardAd(Context context, String activityId, RewardVideoADListener listener, String customReport) {
        // muteMode 0 keeps the SDK's default flag
        Boolean mute = null;
        // muteMode 1 unmutes, 2 or any unlisted value mutes, and 0 leaves mute null so the
        // constructors that take no mute argument are used.
        switch (this.muteMode) {
            case 0:
                break;
            case 1:
                mute = false;
                break;
            case 2:
            default:
                mute = true;
                break;
        }
        RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty(customReport)) {
            if (mute == null) {
                rewardVideoAD = new RewardVideoAD(context, activityId, listener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, activityId, listener, mute);
            }
        } else {
            if (mute == null) {
                // With a custom report string and no mute choice, true is passed in the mute
                // position.
                rewardVideoAD = new RewardVideoAD(context, activityId, listener, true, customReport);
            } else {
                rewardVideoAD = new RewardVideoAD(context, activityId, listener, mute, customReport);
            }
        }
        // Server-side verification carries this loader's user id and media extra as custom data.
        rewardVideoAD.setServerSideVerificationOptions((new ServerSideVerificationOptions.Builder())
                .setUserId(this.getUserId())
                .setCustomData(this.getMediaExtra())
                .build());
        return rewardVideoAD;
    }

    public String getAppId() {
        // Assumes the ad source is a GdtAdSource; requestBid sends this app id to SdkBidder.
        GdtAdSource loader = (GdtAdSource) this.getAdSource();
        return loader.logAppId();
    }
}
