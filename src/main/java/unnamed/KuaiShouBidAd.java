/*
 * Runs the server-to-server bidding round for one Kuaishou ad slot and reports its outcome through
 * notice URLs. playEnded gets a bid request token from the Kuaishou SDK, sends it through
 * KuaiShouBidder, and for a usable first bid stores the rewritten origin response in bidResponse
 * before passing the price on to startBidding. buildScene then attaches bidResponse, so a later
 * SDK load carries the won bid. Failures are posted to the UI thread, where loadBidAd fails the
 * load and sends the loss notice unless bidding has already started. reportWin and reportBidLoss
 * fill placeholders in URL templates held in posId and tagName and send POST requests whose
 * listeners only log.
 */
package unnamed;

import com.blankj.utilcode.util.ThreadUtils;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class KuaiShouBidAd extends BiddingAdLoader {
    /**
     * JSON text of the origin response after the first bid is rewritten in handleBidResponse;
     * buildScene reads it, and while it is null or empty no bid response is attached.
     */
    public String bidResponse;

    public KuaiShouBidAd(Context context, AdRequest2 adRequest2, PositionConfigBean.PositionConfigItem positionConfigItem, AdCallback adCallback, AdContainer adContainer, String str) {
        super(context, adRequest2, positionConfigItem, adCallback, adContainer, str);
    }

    @Override
    public boolean isBidAllowed() {
        // Bidding is allowed unconditionally for this source.
        return true;
    }

    @Override
    public void reportBidLoss() {
        // tagName serves as the loss-notice URL template, so nothing is sent when it is null.
        if (this.tagName != null) {
            // Without a fallback loader the source name stays empty, which checkBidState maps to
            // state 2 unless the compared constant matches it.
            String str = "";
            if (fallbackLoader != null) {
                str = fallbackLoader.getAdSource().getSourceName();
            }
            int checkBidState = checkBidState(str);
            String text = CipherStrings.decodeText("");
            // Only state 2 looks up a source-specific text; state 1 keeps the default text.
            if (checkBidState == 2) {
                text = resolveBidType(str);
            }
            // Three placeholders are filled in turn: the fallback price, the bid state and the
            // resolved text.
            String replace = this.tagName.replace(CipherStrings.decodeText(""), String.valueOf(this.fallbackPrice)).replace(CipherStrings.decodeText(""), String.valueOf(checkBidState)).replace(CipherStrings.decodeText(""), text);
            AdLogger.log(this.statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText("") + this.tagName);
            AdLogger.log(this.statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText("") + this.fallbackPrice + CipherStrings.decodeText("") + checkBidState + CipherStrings.decodeText("") + text);
            AdLogger.log(this.statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText("") + replace);
            ((JsonPostRequest) JsonPostRequest.createBuilder(AppConfig.getAppContext()).setUrl(replace).setResponseListener(str2 -> logFailure(str2)).setErrorListener(volleyError -> logVolleyError(volleyError)).build()).execute();
        }
    }

    @Override
    public void reportWin() {
        // posId serves as the win-notice URL template; a null template skips the notice.
        if (this.posId != null) {
            double reportPrice = getEcpm();
            // Two placeholders take this ad's own eCPM and the winning price.
            String replace = this.posId.replace(CipherStrings.decodeText(""), String.valueOf(reportPrice)).replace(CipherStrings.decodeText(""), String.valueOf(this.winPrice));
            AdLogger.log(this.statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText("") + reportPrice + CipherStrings.decodeText("") + this.winPrice + replace);
            ((JsonPostRequest) JsonPostRequest.createBuilder(AppConfig.getAppContext()).setUrl(replace).setResponseListener(str -> logRequest(str)).setErrorListener(volleyError -> logNetworkError(volleyError)).build()).execute();
        }
    }

    /** The bid round ends without a win: the platform hears of the loss as after a lost auction. */
    @Override
    public void reportLose() {
        reportBidLoss();
    }

    private void logFailure(String str) {
        AdLogger.log(this.statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText(""));
    }

    private void logVolleyError(VolleyError volleyError) {
        AdLogger.log(this.statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText(""));
    }

    private void logRequest(String str) {
        AdLogger.log(this.statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText(""));
    }

    private void logNetworkError(VolleyError volleyError) {
        AdLogger.log(this.statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText(""));
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    @Override
    public void playEnded() {
        // An invalid ad takes the normal load path instead of bidding.
        if (!isValid()) {
            load();
            return;
        }
        String bidRequestToken2 = getBidRequestToken2();
        // No token can be built when the SDK load manager is missing or returns empty, and the
        // round ends with code 504.
        if (TextUtils.isEmpty(bidRequestToken2)) {
            postCallback(String.valueOf(504), CipherStrings.decodeText(""));
            return;
        }
        KuaiShouBidder.getInstance().requestBid(bidRequestToken2, this.positionId, getAppId(), getSessionId(), new BidCallback() {
            @Override
            public void onFail(String str) {
                // Transport or bidder failure ends the round with code 510 plus the bidder's
                // message.
                KuaiShouBidAd.this.postCallback(String.valueOf(510), str);
            }

            @Override
            public void onSuccess(Object obj) {
                handleBidResponse((KuaiShouS2SBiddingBean.Resp) obj);
            }

            public void handleBidResponse(KuaiShouS2SBiddingBean.Resp resp) {
                String sb3;
                KuaiShouS2SBiddingBean.KsOriginResponse ksOriginResponse = resp.getKsOriginResponse();
                String valueOf = String.valueOf(ksOriginResponse.getResult());
                String errorMsg = ksOriginResponse.getErrorMsg();
                List<KuaiShouS2SBiddingBean.AdBids> adBidsList = ksOriginResponse.getAdBidsList();
                // Only result 1 with at least one bid counts as a usable response, and only the
                // first bid is used.
                if (ksOriginResponse.getResult() == 1 && !adBidsList.isEmpty() && !TextUtils.isEmpty(String.valueOf(adBidsList.get(0).getBidEcpm()))) {
                    KuaiShouS2SBiddingBean.AdBids adBids = adBidsList.get(0);
                    String winNoticeUrl = adBids.getWinNoticeUrl();
                    long ecpm = adBids.getEcpm();
                    if (!TextUtils.isEmpty(winNoticeUrl)) {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(ecpm);
                        sb4.append("");
                        // The bid's own eCPM is written into the win notice URL, so with an eCPM
                        // of 1250 that text replaces the placeholder.
                        winNoticeUrl = winNoticeUrl.replace(CipherStrings.decodeText(""), sb4.toString());
                    }
                    try {
                        // The origin response is rebuilt with the first bid's bidEcpm set to its
                        // eCPM and its rewritten win URL, then printed as JSON for buildScene.
                        KuaiShouBidAd.this.bidResponse = JsonFormat.printToString(ksOriginResponse.toBuilder().setAdBids(0, ksOriginResponse.getAdBids(0).toBuilder().setBidEcpm(ecpm).setWinNoticeUrl(winNoticeUrl).build()).build());
                        // The eCPM is divided by 100 for startBidding, so 1250 becomes 12.5.
                        KuaiShouBidAd.this.startBidding(KuaiShouBidAd.this.bidResponse, ecpm / 100.0d, winNoticeUrl, adBids.getLossNoticeUrl());
                        return;
                    } catch (Exception unused) {
                        // A failure while rebuilding or printing falls through to the error
                        // callback with code 512.
                        valueOf = String.valueOf(512);
                        errorMsg = CipherStrings.decodeText("");
                    }
                }
                if (TextUtils.isEmpty(valueOf)) {
                    sb3 = String.valueOf(512);
                } else {
                    sb3 = valueOf;
                }
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = CipherStrings.decodeText("");
                }
                KuaiShouBidAd.this.postCallback(sb3, errorMsg);
            }
        });
    }

    /**
     * Does nothing when the map is null or lacks the key; otherwise the value's toString becomes
     * the stats extra.
     */
    public void applyExtras(Map<String, Object> map) {
        Object obj;
        if (map != null && (obj = map.get(CipherStrings.decodeText(""))) != null) {
            requestStats.setExtra(obj.toString());
        }
    }

    public KsScene.Builder buildScene() {
        // positionId must be a decimal long; Long.parseLong throws otherwise.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(this.positionId));
        HashMap hashMap = new HashMap();
        hashMap.put(CipherStrings.decodeText(""), getMediaExtra());
        hashMap.put(CipherStrings.decodeText(""), getUserId());
        builder.rewardCallbackExtraData(hashMap);
        // The same builder serves the token request and the final load, so a stored bid response
        // is attached to both.
        if (!TextUtils.isEmpty(this.bidResponse)) {
            builder.setBidResponse(this.bidResponse);
        }
        return builder;
    }

    public void runWhenReady(Runnable runnable) {
        // Without an SDK load manager the load is finished as failed and the runnable never runs.
        if (KsAdSDK.getLoadManager() == null) {
            finishLoad();
            onLoadFailed(CipherStrings.decodeText(""));
            return;
        }
        runnable.run();
    }

    private String getBidRequestToken2() {
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }
        return KsAdSDK.getLoadManager().getBidRequestToken(buildScene().build());
    }

    private void postCallback(String str, String str2) {
        // Bid callbacks may arrive on a worker thread, so failure handling is moved to the UI
        // thread.
        ThreadUtils.runOnUiThread(() -> loadBidAd(str, str2));
    }

    @Override
    public void fillAdInfo() {
        AdInfo adInfo;
        try {
            // Any Throwable, including a failed cast, is logged and ends the fill without changing
            // the stats.
            adInfo = (AdInfo) loadAdInfo();
        } catch (Throwable th) {
            th.printStackTrace();
            AdLogger.logError(null, CipherStrings.decodeText(""));
            return;
        }
        if (adInfo == null) {
            return;
        }
        AdInfo.AdBaseInfo adBaseInfo = adInfo.adBaseInfo;
        if (adBaseInfo != null) {
            // App ads report name, corporation and package; otherwise the product name stands in
            // as the name.
            if (!TextUtils.isEmpty(adBaseInfo.appName)) {
                requestStats.setName(adInfo.adBaseInfo.appName);
                requestStats.setCorporationName(adInfo.adBaseInfo.corporationName);
                requestStats.setPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                requestStats.setName(adInfo.adBaseInfo.productName);
            }
            requestStats.setDescription(adInfo.adBaseInfo.adDescription);
        }
    }

    private void loadBidAd(String str, String str2) {
        // Once bidding has started, a late failure is ignored so it cannot fail an ad already in
        // the auction.
        if (isStarted()) {
            return;
        }
        finishLoad();
        // The code and message are joined with a separator for the failure reason before the loss
        // notice goes out.
        onLoadFailed(str + CipherStrings.decodeText("") + str2);
        reportBidLoss();
    }

    // Report price lowered by a random 1-5 hundredths, in cents
    @Override
    public int randomPrice() {
        // floor of a value in [1, 6) gives an integer from 1 to 5.
        double floor = Math.floor((Math.random() * 5.0d) + 1.0d);
        // With an eCPM of 3.20 and a draw of 2 this gives 3.18 times 100, so 318; intValue
        // truncates, and a negative result is raised to 0.
        return Math.max(0, BigDecimal.valueOf(getEcpm() - (0.01d * floor)).multiply(BigDecimal.valueOf(100L)).intValue());
    }

    private int checkBidState(String str) {
        // Only an exact match with the decoded constant gives state 1; any other name, including
        // the empty one, gives state 2.
        if (CipherStrings.decodeText("").equals(str)) {
            return 1;
        }
        return 2;
    }

    private String resolveBidType(String str) {
        // Three known source names map to their own texts; any other name gets the last default
        // text.
        if (CipherStrings.decodeText("").equals(str)) {
            return CipherStrings.decodeText("");
        }
        if (CipherStrings.decodeText("").equals(str)) {
            return CipherStrings.decodeText("");
        }
        if (CipherStrings.decodeText("").equals(str)) {
            return CipherStrings.decodeText("");
        }
        return CipherStrings.decodeText("");
    }
}
