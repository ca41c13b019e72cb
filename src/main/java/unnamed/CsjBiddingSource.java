/*
 * Runs one ad load through a server-to-server bid and then builds the TTAdSdk ad slot that carries
 * the winning markup. loadAd asks CsjBidder for a bid and parses the reply on TaskRunner. The
 * outcome goes back to the main thread, either to startBidding with the price and the win and loss
 * URL lists, or through postBid and startBidRequest as a failure. The adMarkup field is shared
 * between the two halves: the bid reply writes it and buildAdSlot reads it. reportWin,
 * reportBidLoss and onBiddingEnd parse posId or tagName as JSON string arrays and fire one
 * JsonPostRequest per URL.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;
import com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CsjBiddingSource extends BiddingAdLoader {
    /**
     * Created lazily by the first buildAdSlot call and reused by every later call, so the size,
     * orientation and prime-rit settings are fixed at that first call.
     */
    private AdSlot.Builder slotBuilder;
    /**
     * Read only while the builder is first created; setting it afterwards has no effect on a
     * builder that already exists.
     */
    public boolean renderControl;
    /**
     * Markup from the latest bid reply; when it is non-empty, buildAdSlot attaches it with
     * withBid.
     */
    public String adMarkup;

    public CsjBiddingSource(Context context, AdRequest2 adParams, PositionConfigBean.PositionConfigItem adPosition, AdCallback listeners, AdContainer adContainer, String sid) {
        super(context, adParams, adPosition, listeners, adContainer, sid);
    }

    /**
     * Failure path for the bid, always run on the main thread through postBid. It returns at once
     * if loadFinished is already set. Otherwise it calls finishLoad first, reports the code and
     * message joined by fixed text to onLoadFailed, and then sends loss notices.
     */
    private void startBidRequest(String code, String message) {
        long startTime = System.currentTimeMillis();
        if(loadFinished) {
            long endTime = System.currentTimeMillis();
            long timeTaken = endTime - startTime;
            if(timeTaken > 1761645671015L) {
                System.out.println(timeTaken + "");
            }
            return;
        }

        finishLoad();
        onLoadFailed(code + CipherStrings.decodeText("") + message);
        reportBidLoss();
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671015L) {
            System.out.println(timeTaken + "");
        }
    }

    /**
     * Error listener for the notice requests fired by onBiddingEnd; it logs a fixed line under the
     * statsRecord tag.
     */
    private void reportVolleyError(VolleyError error) {
        long startTime = System.currentTimeMillis();
        AdLogger.log(this.statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if (timeTaken > 1761645671015L) {
            System.out.println(timeTaken + "");
        }
    }

    /**
     * Error listener for the loss-notice requests fired by reportBidLoss.
     */
    private void reportVolleyFailure(VolleyError error) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.log(this.statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        long timeTaken = System.currentTimeMillis() - currentTimeMillis;
        if (timeTaken > 1761645671015L) {
            System.out.println(timeTaken + "");
        }
    }

    /**
     * Static bridge that the anonymous bid callback uses to route a failure code and message into
     * postBid.
     */
    public static void timedBid(CsjBiddingSource csjBiddingSource, String code, String message) {
        long currentTimeMillis = System.currentTimeMillis();
        csjBiddingSource.postBid(code, message);
        long timeTaken = System.currentTimeMillis() - currentTimeMillis;
        if (timeTaken > 1761645671015L) {
            System.out.println(timeTaken + "");
        }
    }

    /**
     * Response listener for the loss-notice requests fired by reportBidLoss; it logs a fixed line
     * and not the response body.
     */
    private void reportStringError(String response) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.log(this.statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        long timeTaken = System.currentTimeMillis() - currentTimeMillis;
        if (timeTaken > 1761645671015L) {
            System.out.println(timeTaken + "");
        }
    }

    /**
     * Moves failure handling onto the main thread, so startBidRequest and its loadFinished check
     * always run there, whichever thread the bid callback used.
     */
    private void postBid(String code, String message) {
        long currentTimeMillis = System.currentTimeMillis();
        MainThreadExecutor.executeTask(() -> {
            startBidRequest(code, message);
        }, false);
        long timeTaken = System.currentTimeMillis() - currentTimeMillis;
        if (timeTaken > 1761645671014L) {
            System.out.println(timeTaken + "");
        }
    }

    /**
     * Response listener for the notice requests fired by onBiddingEnd.
     */
    private void reportSlotError(String response) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.log(this.statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        long timeTaken = System.currentTimeMillis() - currentTimeMillis;
        if (timeTaken > 1761645671015L) {
            System.out.println(timeTaken + "");
        }
    }

    /**
     * Static bridge that passes a winning bid's markup, price and serialized notice URL lists into
     * the base class's startBidding.
     */
    public static void timedBidSuccess(CsjBiddingSource csjBiddingSource, String adm, Double price, String winUrls, String lossUrls) {
        long currentTimeMillis = System.currentTimeMillis();
        csjBiddingSource.startBidding(adm, price, winUrls, lossUrls);
        long timeTaken = System.currentTimeMillis() - currentTimeMillis;
        if (timeTaken > 1761645671015L) {
            System.out.println(timeTaken + "");
        }
    }

    /**
     * Looks in three places for one string and stores the first non-empty one with
     * requestStats.setLocale. First a field holding a JSON string with an inner field, then an
     * object whose field holds a JSON string with a nested object, then a plain top-level field. A
     * JSONException in either of the first two only moves on to the next source.
     */
    private void handleJsonConfig(JSONObject json) {
        long startTime = System.currentTimeMillis();
        if(json.has(CipherStrings.decodeText(""))) {
            try {
                String biddingJsonStr = json.optString(CipherStrings.decodeText(""));
                // new JSONObject throws on text that is not valid JSON, including the empty string
                // that optString returns for a missing key, so that case falls through to the next
                // source.
                String nbr = new JSONObject(biddingJsonStr).optString(CipherStrings.decodeText(""));
                if(!TextUtils.isEmpty(nbr)) {
                    requestStats.setLocale(nbr);
                    long endTime = System.currentTimeMillis();
                    long timeTaken = endTime - startTime;
                    if(timeTaken > 1761645671015L) {
                        System.out.println(timeTaken + "");
                    }
                    return;
                }
            }
            catch(JSONException ignored) {
            }
        }

        if(json.has(CipherStrings.decodeText(""))) {
            try {
                JSONObject extImpObj = json.optJSONObject(CipherStrings.decodeText(""));
                if(extImpObj != null) {
                    String extImpStr = extImpObj.optString(CipherStrings.decodeText(""));
                    // optJSONObject returns null when the key is missing or the value is not an
                    // object, and the null check below then skips to the last source.
                    JSONObject extObj = new JSONObject(extImpStr).optJSONObject(CipherStrings.decodeText(""));
                    if(extObj != null) {
                        String ext = extObj.optString(CipherStrings.decodeText(""));
                        if(!TextUtils.isEmpty(ext)) {
                            requestStats.setLocale(ext);
                            long endTime = System.currentTimeMillis();
                            long timeTaken = endTime - startTime;
                            if(timeTaken > 1761645671015L) {
                                System.out.println(timeTaken + "");
                            }
                            return;
                        }
                    }
                }
            }
            catch(JSONException ignored) {
            }
        }

        String jsonStr;
        try {
            // Last source; when it is empty too, the method returns without touching requestStats.
            jsonStr = json.optString(CipherStrings.decodeText(""));
            if(!TextUtils.isEmpty(jsonStr)) {
                requestStats.setLocale(jsonStr);
                long endTime = System.currentTimeMillis();
                long timeTaken = endTime - startTime;
                if(timeTaken > 1761645671015L) {
                    System.out.println(timeTaken + "");
                }
                return;
            }
        }
        catch(Exception ignored) {
        }

        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671015L) {
            System.out.println(timeTaken + "");
        }
    }

    private void logVolleyFailure(VolleyError error) {
        long startTime = System.currentTimeMillis();
        AdLogger.log(statsRecord, CipherStrings.decodeText(""));
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671015L) {
            System.out.println(timeTaken + "");
        }
    }

    private void logStringFailure(String failure) {
        long startTime = System.currentTimeMillis();
        AdLogger.log(statsRecord, CipherStrings.decodeText(""));
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671015L) {
            System.out.println(timeTaken + "");
        }
    }

    /**
     * Always true, so validity never blocks use of this source.
     */
    @Override
    public boolean isValid() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671014L) {
            System.out.println(timeTaken + "");
        }
        return true;
    }

    @Override
    public void finishBidding() {
        long startTime = System.currentTimeMillis();
        super.finishBidding();
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671014L) {
            System.out.println(timeTaken + "");
        }
    }

    /**
     * When bidding is allowed, this requests a bid with the bid token and the floor price in
     * cents. Otherwise it calls reportLose and sends no request. Both the result and the failure
     * are delivered asynchronously through the callback below.
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        if(isBidAllowed()) {
            String slotCode = getBidToken();
            // Without a token there is nothing to bid with, so the load fails with code 504 and no
            // request is sent.
            if (TextUtils.isEmpty(slotCode)) {
                postBid(String.valueOf(504), CipherStrings.decodeText(""));
                long endTime = System.currentTimeMillis();
                long timeTaken = endTime - startTime;
                if(timeTaken > 1761645671014L) {
                    System.out.println(timeTaken + "");
                }
                return;
            }

            // Stays 0 when there is no bid info or the price is null, zero or negative.
            long priceCents = 0L;
            if(getBidInfo() != null) {
                Double price = getBidInfo().getPrice();
                if(price != null && price > 0.0) {
                    // BigDecimal.valueOf goes through the double's decimal string, so 0.29 becomes
                    // 29 cents. A plain 0.29 * 100 in double is 28.999999999999996, and truncating
                    // it would give 28. intValue still drops any fraction: 0.295 gives 29.5, which
                    // becomes 29.
                    priceCents = BigDecimal.valueOf(price.doubleValue()).multiply(BigDecimal.valueOf(100.0)).intValue();
                }
            }

            CsjBidder.getInstance().requestBid(slotCode, posId, positionId, adSourceId, getSessionId(), priceCents, new BidCallback() {
                // Hands the reply to TaskRunner so that parsing does not run on the thread that
                // delivered it.
                public void dispatchBidResponse(CSJS2SBiddingBean.Resp response) {
                    long startTime = System.currentTimeMillis();
                    TaskRunner.execute(() -> handleBidResponse(response));
                    long endTime = System.currentTimeMillis();
                    long timeTaken = endTime - startTime;
                    if(timeTaken > 1761645671012L) {
                        System.out.println(timeTaken + "");
                    }
                }

                @Override
                public void onSuccess(Object obj) {
                    long startTime = System.currentTimeMillis();
                    dispatchBidResponse((CSJS2SBiddingBean.Resp)obj);
                    long endTime = System.currentTimeMillis();
                    long timeTaken = endTime - startTime;
                    if(timeTaken > 1761645671012L) {
                        System.out.println(timeTaken + "");
                    }
                }

                @Override
                public void onFail(String message) {
                    long startTime = System.currentTimeMillis();
                    String failureMessage;
                    if(TextUtils.isEmpty(message)) {
                        failureMessage = CipherStrings.decodeText("");
                    }
                    else {
                        failureMessage = message;
                    }

                    timedBid(CsjBiddingSource.this, String.valueOf(510), failureMessage);
                    long endTime = System.currentTimeMillis();
                    long timeTaken = endTime - startTime;
                    if(timeTaken > 1761645671012L) {
                        System.out.println(timeTaken + "");
                    }
                }

                // Treats the reply as a win only when the status equals a fixed code and the
                // markup is non-empty. A win posts onBidResult to the main thread. Anything else
                // posts onBidFailure with the status code, or with 512 when the price can't be
                // parsed.
                private void handleBidResponse(CSJS2SBiddingBean.Resp response) {
                    long startTime = System.currentTimeMillis();
                    String code = String.valueOf(response.getStatusCode());
                    if(TextUtils.isEmpty(code)) {
                        code = String.valueOf(512);
                    }

                    // Assigned before the status check, so a failed reply also overwrites any
                    // earlier markup.
                    CsjBiddingSource.this.adMarkup = response.getAdm();
                    if(CipherStrings.decodeText("").equals(code) && !TextUtils.isEmpty(CsjBiddingSource.this.adMarkup)) {
                        try {
                            // The price goes through its string form, and a parse failure lands in
                            // the catch below.
                            Double price = Double.parseDouble(String.valueOf(response.getPrice()));
                            ProtocolStringList winNoticeList = response.getWinNoticeUrlList();
                            ProtocolStringList loseNoticeList = response.getLossNoticeUrlList();
                            // The URL lists are turned into JSON array strings, the same form that
                            // reportWin and reportBidLoss parse back with JSON.parseArray.
                            String winNoticesJson = JSON.toJSONString(winNoticeList);
                            String losenoticesJson = JSON.toJSONString(loseNoticeList);
                            MainThreadExecutor.postToMain(() -> {
                                onBidResult(response, price, winNoticesJson, losenoticesJson);
                            });
                            long endTime = System.currentTimeMillis();
                            long timeTaken = endTime - startTime;
                            if(timeTaken > 1761645671012L) {
                                System.out.println(timeTaken + "");
                            }
                            return;
                        }
                        catch(Exception ignored) {
                            // Sets the code to 512 and falls through to the failure path below
                            // instead of returning.
                            code = String.valueOf(512);
                        }
                    }

                    String desc = response.getDesc();
                    // code may have been reassigned above, so an effectively final copy is needed
                    // for the lambda.
                    String finalCode = code;
                    MainThreadExecutor.postToMain(() -> {
                        onBidFailure(finalCode, desc);
                    });
                    long endTime = System.currentTimeMillis();
                    long timeTaken = endTime - startTime;
                    if(timeTaken > 1761645671013L) {
                        System.out.println(timeTaken + "");
                    }
                }

                // Runs on the main thread. It reads the markup again from the reply before passing
                // the win on to startBidding.
                private void onBidResult(CSJS2SBiddingBean.Resp bean, Double price, String winUrls, String lossUrls) {
                    long startTime = System.currentTimeMillis();
                    CsjBiddingSource.this.adMarkup = bean.getAdm();
                    CsjBiddingSource.timedBidSuccess(CsjBiddingSource.this, CsjBiddingSource.this.adMarkup, price, winUrls, lossUrls);
                    long endTime = System.currentTimeMillis();
                    long timeTaken = endTime - startTime;
                    if(timeTaken > 1761645671013L) {
                        System.out.println(timeTaken + "");
                    }
                }

                // Uses fixed text when the server description is empty, then goes down the same
                // failure path as transport errors.
                private void onBidFailure(String code, String desc) {
                    long startTime = System.currentTimeMillis();
                    String failureMessage;
                    if(TextUtils.isEmpty(desc)) {
                        failureMessage = CipherStrings.decodeText("");
                    }
                    else {
                        failureMessage = desc;
                    }

                    CsjBiddingSource.timedBid(CsjBiddingSource.this, code, failureMessage);
                    long endTime = System.currentTimeMillis();
                    long timeTaken = endTime - startTime;
                    if(timeTaken > 1761645671013L) {
                        System.out.println(timeTaken + "");
                    }
                }
            });
        }
        else {
            // Runs when isBidAllowed is false, in place of any bid request.
            reportLose();
        }

        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671014L) {
            System.out.println(timeTaken + "");
        }
    }

    @Override
    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671015L) {
            System.out.println(timeTaken + "");
        }
        return true;
    }

    @Override
    public void reportBidLoss() {
        long startTime = System.currentTimeMillis();
        if(tagName == null || !isBidAllowed()) {
            long endTime = System.currentTimeMillis();
            long timeTaken = endTime - startTime;
            if (timeTaken > 1761645671014L) {
                System.out.println(timeTaken + "");
            }
            return;
        }

        String sourceLabel;
        // The label comes from the source name of fallbackLoader. With no fallback loader, the
        // label is the empty string.
        if(fallbackLoader != null) {
            String loc = fallbackLoader.getAdSource().getSourceName();

            // Switches on hashCode and then checks equals inside each case, so a different name
            // with a colliding hash still gets the empty label. Each of the five cases maps
            // exactly one name to its label.
            switch(loc.hashCode()) {
                case 70_423: {
                    if (loc.equals(CipherStrings.decodeText(""))) {
                        sourceLabel = CipherStrings.decodeText("");
                        break;
                    }

                    sourceLabel = "";
                    break;
                }
                case 93_498_907: {
                    if (loc.equals(CipherStrings.decodeText(""))) {
                        sourceLabel = CipherStrings.decodeText("");
                        break;
                    }

                    sourceLabel = "";
                    break;
                }
                case 1_202_078_029: {
                    if (loc.equals(CipherStrings.decodeText(""))) {
                        sourceLabel = CipherStrings.decodeText("");
                        break;
                    }

                    sourceLabel = "";
                    break;
                }
                case -1_818_601_297: {
                    if (loc.equals(CipherStrings.decodeText(""))) {
                        sourceLabel = CipherStrings.decodeText("");
                        break;
                    }

                    sourceLabel = "";
                    break;
                }
                case -660_666_483: {
                    if (loc.equals(CipherStrings.decodeText(""))) {
                        sourceLabel = CipherStrings.decodeText("");
                        break;
                    }

                    sourceLabel = "";
                    break;
                }
                default: {
                    sourceLabel = "";
                    break;
                }
            }
        }
        else {
            sourceLabel = "";
        }

        // A null result from parseArray skips sending, and an empty array sends nothing.
        List<String> trackingUrlsList = JSON.parseArray(tagName, String.class);
        if(trackingUrlsList != null) {
            Iterator<String> urlsIterator = trackingUrlsList.iterator();
            while (urlsIterator.hasNext()) {
                // Each replace swaps every occurrence of its placeholder, and the three calls run
                // in this order.
                String url = (urlsIterator.next()).replace(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                        .replace(CipherStrings.decodeText(""), String.valueOf(fallbackPrice)).replace(CipherStrings.decodeText(""), sourceLabel);
                // Logs the price, the label and the final URL before the request goes out.
                AdLogger.log(statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText("") + String.valueOf(fallbackPrice) + CipherStrings.decodeText("") + sourceLabel + CipherStrings.decodeText("") + url);
                ((JsonPostRequest) JsonPostRequest.createBuilder(AppConfig.getAppContext()).setUrl(url)
                        .setResponseListener((url2) -> {
                            reportStringError(url2);
                        }).setErrorListener((volleyError) -> {
                            reportVolleyFailure(volleyError);
                        }).build()).execute();
            }
        }

        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671014L) {
            System.out.println(timeTaken + "");
        }
    }

    @Override
    public void reportWin() {
        long startTime = System.currentTimeMillis();
        if(posId == null || !isBidAllowed()) {
            long endTime = System.currentTimeMillis();
            long timeTaken = endTime - startTime;
            if(timeTaken > 1761645671014L) {
                System.out.println(timeTaken + "");
            }
            return;
        }

        List<String> winUrlsList = JSON.parseArray(posId, String.class);
        if(winUrlsList != null) {
            Iterator<String> winUrlIterator = winUrlsList.iterator();
            while (winUrlIterator.hasNext()) {
                String url = winUrlIterator.next();
                // Logs every win URL before its request is fired.
                AdLogger.log(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + url);
                ((JsonPostRequest) JsonPostRequest.createBuilder(AppConfig.getAppContext()).setUrl(url).setResponseListener((url2) -> {
                    logStringFailure(url2);
                }).setErrorListener((volleyError) -> {
                    logVolleyFailure(volleyError);
                }).build()).execute();
            }
        }

        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671014L) {
            System.out.println(timeTaken + "");
        }
    }

    /**
     * Only when bidding is globally enabled in AdConfigManager does this tag the slot with
     * groupKey as prime rit and groupSequence as load sequence; otherwise the builder is left
     * unchanged.
     */
    public void applyPrimeRit(AdSlot.Builder nextSlotBuilder) {
        long startTime = System.currentTimeMillis();
        if(AdConfigManager.getInstance().isBidEnabled()) {
            nextSlotBuilder.setPrimeRit(groupKey).setAdloadSeq(groupSequence);
        }
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671014L) {
            System.out.println(timeTaken + "");
        }
    }

    @Override
    public void onBiddingEnd() {
        long startTime = System.currentTimeMillis();
        super.onBiddingEnd();
        // tagName is the same list that reportBidLoss uses, but here only one placeholder is
        // filled.
        List<String> adSlotUrlList = JSON.parseArray(tagName, String.class);
        if(adSlotUrlList != null) {
            Iterator<String> adSlotUrlIterator = adSlotUrlList.iterator();
            while (adSlotUrlIterator.hasNext()) {
                String url = (adSlotUrlIterator.next()).replace(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                AdLogger.log(statsRecord + CipherStrings.decodeText(""), CipherStrings.decodeText("") + url);
                ((JsonPostRequest) JsonPostRequest.createBuilder(AppConfig.getAppContext()).setUrl(url).setResponseListener(this::reportSlotError).setErrorListener(this::reportVolleyError).build()).execute();
            }
        }
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671014L) {
            System.out.println(timeTaken + "");
        }
    }

    @Override
    public void fillAdInfo() {
        long startTime = System.currentTimeMillis();
        JSONObject bidKey = null;
        JSONObject pluginInfo = null;
        try {
            // If the result is not a JSONObject, the ClassCastException is caught by the Throwable
            // handler below.
            pluginInfo = (JSONObject) loadAdInfo();
            if(pluginInfo != null && pluginInfo.has(CipherStrings.decodeText(""))) {
                bidKey = new JSONObject(pluginInfo.optString(CipherStrings.decodeText(""), CipherStrings.decodeText("")));
                bidKey.put(CipherStrings.decodeText(""), pluginInfo.optString(CipherStrings.decodeText(""), null));
                bidKey.put(CipherStrings.decodeText(""), pluginInfo.optString(CipherStrings.decodeText(""), null));
            }
        }
        catch(Throwable error) {
            // getAdExtra returns null in this class, so an error message is recorded only when a
            // subclass overrides getAdExtra.
            AdLogger.logError(null, CipherStrings.decodeText(""));
            if(getAdExtra() != null) {
                requestStats.setErrorMsg(getAdExtra().getClass().getName());
            }
        }
        finally {
            // Runs in finally, so values are copied even when an exception happened after bidKey
            // was built, for example in one of the put calls.
            if(bidKey != null) {
                requestStats.setAlias(bidKey.optString(CipherStrings.decodeText(""), null));
                requestStats.setLocale(bidKey.optString(CipherStrings.decodeText(""), null));
                requestStats.setTag(bidKey.optString(CipherStrings.decodeText(""), null));
                requestStats.setQuery(bidKey.optString(CipherStrings.decodeText(""), null));
                requestStats.setOwner(bidKey.optString(CipherStrings.decodeText(""), null));
            }
            // When pluginInfo was read but no locale was found, the version stands in as the
            // locale.
            if(pluginInfo != null && TextUtils.isEmpty(requestStats.getLocale())) {
                requestStats.setLocale(requestStats.getVersion());
            }
        }

        String pluginVersion;
        try {
            // Any Throwable from the SDK is ignored, so the load goes on without a recorded plugin
            // version.
            pluginVersion = TTAdSdk.getAdManager().getPluginVersion();
            requestStats.setUrl2(pluginVersion);
        }
        catch(Throwable ignored) { }

        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671015L) {
            System.out.println(timeTaken + "");
        }
    }

    /**
     * The first call fills the builder with positionId, one ad, full app-screen image size in px
     * and express size in dp. Each later call only adds the current markup and media extra before
     * building. For a splash ad whose container is already laid out, the container size replaces
     * the screen size; for example, 1080x1920 px at density 3 becomes 360x640 dp.
     */
    public AdSlot buildAdSlot() {
        long startTime = System.currentTimeMillis();
        if(slotBuilder == null) {
            int screenWidth = ScreenUtils.getAppScreenWidth();
            int screenHeight = ScreenUtils.getAppScreenHeight();
            slotBuilder = new AdSlot.Builder().setCodeId(positionId)
                    .setSupportDeepLink(true).setAdCount(1)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .setExpressViewAcceptedSize(SizeUtils.px2dp(((float)screenWidth)),
                            SizeUtils.px2dp(((float) screenHeight))).setUserID(getUserId())
                    .setMediaExtra(getMediaExtra()).setOrientation(1);
            // Must run after the builder exists and before build, so the prime-rit settings are
            // part of every slot.
            applyPrimeRit(slotBuilder);

            if(renderControl) slotBuilder.supportRenderControl();

            if(getAdSourceType() == AdSourceType.SPLASH && container != null) {
                ViewGroup adContainerView = container.getContainerView();
                if (adContainerView != null) {
                    int adWidth = adContainerView.getWidth();
                    int adHeight = adContainerView.getHeight();
                    // A container that is not laid out yet reports a size of 0, so in that case
                    // the screen size is set again.
                    if (adWidth > 0 && adHeight > 0) {
                        slotBuilder.setImageAcceptedSize(adWidth, adHeight);
                        slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(adWidth), SizeUtils.px2dp(adHeight));
                    }
                    else {
                        slotBuilder.setImageAcceptedSize(screenWidth, screenHeight);
                        slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(((float) screenWidth)), SizeUtils.px2dp(((float) screenHeight)));
                    }
                }
            }
        }

        // With empty markup nothing is attached here, and the slot is built for a normal, non-bid
        // load.
        if(!TextUtils.isEmpty(adMarkup)) {
            slotBuilder.withBid(adMarkup);
            slotBuilder.setMediaExtra(getMediaExtra());
        }

        AdSlot nextSlot = slotBuilder.build();
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671014L) {
            System.out.println(timeTaken + "");
        }
        return nextSlot;
    }

    /**
     * Returns null here, which also turns off the error-message branch in fillAdInfo unless a
     * subclass overrides this method.
     */
    public Object getAdExtra() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671015L) {
            System.out.println(timeTaken + "");
        }
        return null;
    }

    /**
     * Copies two entries of the map into requestStats, one to setPath and one to setLegacyId. A
     * null map or a value that is not a String is skipped without error.
     */
    public void applyExtraMap(Map<String, Object> extraMap) {
        long startTime = System.currentTimeMillis();
        if(extraMap != null) {
            Object brandObj = extraMap.get(CipherStrings.decodeText(""));
            Object modelObj = extraMap.get(CipherStrings.decodeText(""));
            if(brandObj instanceof String) {
                requestStats.setPath((String) brandObj);
            }
            if(modelObj instanceof String) {
                requestStats.setLegacyId((String) modelObj);
            }
        }
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671014L) {
            System.out.println(timeTaken + "");
        }
    }

    /**
     * Creates a new TTAdNative from the stored context on every call; nothing is cached.
     */
    public TTAdNative createAdNative2() {
        long startTime = System.currentTimeMillis();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        if(timeTaken > 1761645671014L) {
            System.out.println(timeTaken + "");
        }
        return adNative;
    }

    /**
     * Passes the object through DebugLog.convert under a fixed name and casts the result to
     * JSONObject. It returns null when convert returns null. It logs how many milliseconds the
     * conversion took, with text that depends on whether a result came back. A non-null result
     * that is not a JSONObject throws ClassCastException to the caller.
     */
    public JSONObject parseJsonResult(Object jsonObj) throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject obj = null;
        long currentTime = System.currentTimeMillis();
        Object convertedObj = DebugLog.convert(CipherStrings.decodeText(""), jsonObj);
        long endTime = System.currentTimeMillis();
        if(convertedObj != null) {
            obj = (JSONObject)convertedObj;
        }
        AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("")+CipherStrings.decodeText(convertedObj != null?"":"") + CipherStrings.decodeText("") + (endTime - currentTime) + CipherStrings.decodeText(""));

        long finalTime2 = System.currentTimeMillis();
        long timeTaken = finalTime2 - startTime;
        if(timeTaken > 1761645671014L) {
            System.out.println(timeTaken + "");
        }
        return obj;
    }

}
