package unnamed;

import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class KuaiShouBidder extends BaseRequester {

    public KuaiShouBidder() {
        super(AppConfig.getAppContext());
    }

    public static class InstanceHolder {
        private static final KuaiShouBidder INSTANCE = new KuaiShouBidder();

        private InstanceHolder() {}

        public static KuaiShouBidder getInstance() {
            long _t___ = System.currentTimeMillis();
            KuaiShouBidder result = INSTANCE;
            long _elapsed___ = System.currentTimeMillis() - _t___;
            if (_elapsed___ > 1761645669081L) System.out.println(_elapsed___ + "");
            return result;
        }
    }

    public static KuaiShouBidder getInstance() {
        long _t___ = System.currentTimeMillis();
        KuaiShouBidder result = InstanceHolder.getInstance();
        long _elapsed___ = System.currentTimeMillis() - _t___;
        if (_elapsed___ > 1761645669083L) System.out.println(_elapsed___ + "");
        return result;
    }

    private void requestBidSdk(String sdkToken, String posId, String sessionId, BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long _t___ = System.currentTimeMillis();
        RequestBuilder.createRequest(
                        context,
                        KuaiShouS2SBiddingBean.Resp.getDefaultInstance()
                )
                .setRequestMessage(
                        KuaiShouS2SBiddingBean.Req.newBuilder()
                                .setSdkToken(IdHasher.hash(sdkToken))
                                .setSessionId(IdHasher.hash(sessionId))
                                .addAdImpInfo(
                                        KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                                                .setPosId(Long.parseLong(posId))
                                                .build()
                                )
                                .build()
                )
                .setQueryString(
                        ConfigReader.buildQueryString(
                                ConfigReader.getChannelCode(),
                                StringDecoder.decodeText(""), StringDecoder.decodeText("")
                        )
                )
                .setRetryCount(1)
                .setSuccessListener(response -> {
                    long _lambdaT___ = System.currentTimeMillis();
                    if (Logger.isEnabled()) {
                        Logger.log(StringDecoder.decodeText(""),
                                StringDecoder.decodeText("") + JsonFormat.printToString(response));
                    }
                    callback.onSuccess(response);
                    long _elapsed___ = System.currentTimeMillis() - _lambdaT___;
                    if (_elapsed___ > 1761645669085L) System.out.println(_elapsed___ + "");
                })
                .setErrorListener(error -> {
                    long _lambdaT___ = System.currentTimeMillis();
                    callback.onFail(error.getMessage());
                    long _elapsed___ = System.currentTimeMillis() - _lambdaT___;
                    if (_elapsed___ > 1761645669085L) System.out.println(_elapsed___ + "");
                })
                .build()
                .execute();
        long _elapsed___ = System.currentTimeMillis() - _t___;
        if (_elapsed___ > 1761645669083L) System.out.println(_elapsed___ + "");
    }

    private final void requestBidJson(String sdkToken, String posId, String sourceKey, String payload, BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long _t___ = System.currentTimeMillis();
        final String url = StringDecoder.decodeText("");
        try {
            final JSONObject jsonBody = new JSONObject();
            jsonBody.put(StringDecoder.decodeText(""), sourceKey);
            jsonBody.put(StringDecoder.decodeText(""), payload);
            jsonBody.put(StringDecoder.decodeText(""), sdkToken);
            final JSONArray impArr = new JSONArray();
            final JSONObject impObj = new JSONObject();
            impObj.put(StringDecoder.decodeText(""), posId);
            impObj.put(StringDecoder.decodeText(""), 1);
            impArr.put(0, impObj);
            jsonBody.put(StringDecoder.decodeText(""), impArr);
            HttpRequests.create(AppConfig.getAppContext())
                    .setShouldRetry()
                    .setRawJson()
                    .setJsonBody()
                    .setUrl(url)
                    .setRetryCount(1)
                    .setParams(jsonBody)
                    .setResponseListener(response -> {
                        long _lambdaT___ = System.currentTimeMillis();
                        try {
                            long result = response.optLong(StringDecoder.decodeText(""), -1);
                            String errorMsg = response.optString(StringDecoder.decodeText(""), "");
                            long llsid = response.optLong(StringDecoder.decodeText(""), -1);
                            KuaiShouS2SBiddingBean.KsOriginResponse.Builder ksOriginBuilder = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder()
                                    .setResult(result)
                                    .setErrorMsg(errorMsg)
                                    .setLlsid(llsid)
                                    .setEgid(response.optString(StringDecoder.decodeText(""), ""))
                                    .setCookie(response.optString(StringDecoder.decodeText(""), ""))
                                    .setImpAdInfo(response.optString(StringDecoder.decodeText(""), ""))
                                    .setExtra(response.optString(StringDecoder.decodeText(""), ""));
                            JSONArray bidsArr = response.optJSONArray(StringDecoder.decodeText(""));
                            if (bidsArr != null && bidsArr.length() > 0) {
                                for (int i = 0; i < bidsArr.length(); i++) {
                                    JSONObject bid = bidsArr.optJSONObject(i);
                                    if (bid != null) {
                                        ksOriginBuilder.addAdBids(
                                                KuaiShouS2SBiddingBean.AdBids.newBuilder()
                                                        .setCreativeId(bid.optLong(StringDecoder.decodeText(""), -1))
                                                        .setEcpm(bid.optLong(StringDecoder.decodeText(""), 0))
                                                        .setBidEcpm(bid.optLong(StringDecoder.decodeText(""), 0))
                                                        .setWinNoticeUrl(bid.optString(StringDecoder.decodeText(""), ""))
                                                        .setLossNoticeUrl(bid.optString(StringDecoder.decodeText(""), ""))
                                                        .build()
                                        );
                                    }
                                }
                            }
                            callback.onSuccess(KuaiShouS2SBiddingBean.Resp.newBuilder()
                                    .setRequestId("" + llsid)
                                    .setKsOriginResponse(ksOriginBuilder.build())
                                    .build());
                        } catch (Exception e) {
                            callback.onFail(e.getMessage());
                        }
                        long _elapsed___ = System.currentTimeMillis() - _lambdaT___;
                        if (_elapsed___ > 1761645669085L) System.out.println(_elapsed___ + "");
                    })
                    .setErrorListener(error -> {
                        long _lambdaT___ = System.currentTimeMillis();
                        final String fallback = StringDecoder.decodeText("");
                        callback.onFail(error != null ? error.getMessage() : fallback);
                        long _elapsed___ = System.currentTimeMillis() - _lambdaT___;
                        if (_elapsed___ > 1761645669084L) System.out.println(_elapsed___ + "");
                    })
                    .build()
                    .execute();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
        long _elapsed___ = System.currentTimeMillis() - _t___;
        if (_elapsed___ > 1761645669084L) System.out.println(_elapsed___ + "");
    }

    @Override
    public String getTag() {
        long _t___ = System.currentTimeMillis();
        String result = StringDecoder.decodeText("");
        long _elapsed___ = System.currentTimeMillis() - _t___;
        if (_elapsed___ > 1761645669084L) System.out.println(_elapsed___ + "");
        return result;
    }

    public final void requestBid(String sdkToken,
                                 String posId,
                                 String payload,
                                 String sessionId,
                                 BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long _t___ = System.currentTimeMillis();
        int threshold = AppConfig.getSuccessCode();
        boolean useJson =
                (threshold >= 30500)
                        ? ConfigManager.getInstance()
                        .isInSpecialList(StringDecoder.decodeText(""))
                        : ConfigManager.getInstance().isFallbackEnabled();

        if (useJson) {
            requestBidJson(
                    sdkToken,
                    posId,
                    ConfigManager.getInstance().getSourceKey(),
                    payload,
                    callback
            );
        } else {
            requestBidSdk(sdkToken, posId, sessionId, callback);
        }
        long _elapsed___ = System.currentTimeMillis() - _t___;
        if (_elapsed___ > 1761645669083L) System.out.println(_elapsed___ + "");
    }

    @Override
    public String getSdkName() {
        long _t___ = System.currentTimeMillis();
        String result = ConfigReader.getChannelCode();
        long _elapsed___ = System.currentTimeMillis() - _t___;
        if (_elapsed___ > 1761645669084L) System.out.println(_elapsed___ + "");
        return result;
    }
}
