/*
 * Requests a server-to-server bid for an ad position and hands the result to a BidCallback as a
 * KuaiShouS2SBiddingBean.Resp. requestBid is the entry point. It reads an app-config code and
 * AdConfigManager flags to choose between two transports. One is a protobuf request whose tokens
 * pass through Crypto.encrypt. The other is a raw-JSON request whose JSON reply is rebuilt into
 * the same protobuf response type, so callers get one result type whichever transport runs. A
 * shared instance is created when its holder class is first used.
 */
package unnamed;

import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The context given to AdSourceBase comes from AppConfig.getAppContext. requestBidSdk later reads
 * it through the inherited context field.
 */
public class KuaiShouBidder extends AdSourceBase {

    public KuaiShouBidder() {
        super(AppConfig.getAppContext());
    }

    /**
     * Holder idiom: the JVM constructs INSTANCE when InstanceHolder is first initialized, once per
     * class loader and without explicit locking.
     */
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

    /**
     * Delegates to InstanceHolder, so the first call here triggers construction of the shared
     * instance.
     */
    public static KuaiShouBidder getInstance() {
        long _t___ = System.currentTimeMillis();
        KuaiShouBidder result = InstanceHolder.getInstance();
        long _elapsed___ = System.currentTimeMillis() - _t___;
        if (_elapsed___ > 1761645669083L) System.out.println(_elapsed___ + "");
        return result;
    }

    /**
     * Protobuf transport: sdkToken and sessionId are encrypted before being placed in the Req, and
     * a single AdImpInfo carries the position id. posId must be a decimal long, otherwise
     * Long.parseLong throws NumberFormatException. Nothing in this method catches it, so it
     * reaches requestBid's caller instead of callback.onFail.
     */
    private void requestBidSdk(String sdkToken, String posId, String sessionId, BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long _t___ = System.currentTimeMillis();
        // Resp.getDefaultInstance gives the request the protobuf message type to parse the reply
        // into. The RetryPolicy values 10000, 1 and 1.0 match those used by requestBidJson.
        ProtobufRequest.createRequest(
                        context,
                        KuaiShouS2SBiddingBean.Resp.getDefaultInstance()
                )
                .setExtraMessage(
                        KuaiShouS2SBiddingBean.Req.newBuilder()
                                .setSdkToken(Crypto.encrypt(sdkToken))
                                .setSessionId(Crypto.encrypt(sessionId))
                                .addAdImpInfo(
                                        KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                                                .setPosId(Long.parseLong(posId))
                                                .build()
                                )
                                .build()
                )
                .setUrl(
                        ConfigReader.buildQueryString(
                                ConfigReader.getChannelCode(),
                                CipherStrings.decodeText(""), CipherStrings.decodeText("")
                        )
                )
                .setRetryPolicy(new RetryPolicy(10000, 1, 1.0F))
                .setResponseListener(response -> {
                    long _lambdaT___ = System.currentTimeMillis();
                    // The whole response is formatted as JSON text only when logging is enabled,
                    // so the formatting cost is skipped otherwise.
                    if (Logger.isEnabled()) {
                        Logger.log(CipherStrings.decodeText(""),
                                CipherStrings.decodeText("") + JsonFormat.printToString(response));
                    }
                    callback.onSuccess(response);
                    long _elapsed___ = System.currentTimeMillis() - _lambdaT___;
                    if (_elapsed___ > 1761645669085L) System.out.println(_elapsed___ + "");
                })
                .setErrorListener(error -> {
                    long _lambdaT___ = System.currentTimeMillis();
                    // Only the error's message reaches the callback; the error object itself is
                    // not passed on.
                    callback.onFail(error.getMessage());
                    long _elapsed___ = System.currentTimeMillis() - _lambdaT___;
                    if (_elapsed___ > 1761645669085L) System.out.println(_elapsed___ + "");
                })
                .build()
                .execute();
        long _elapsed___ = System.currentTimeMillis() - _t___;
        if (_elapsed___ > 1761645669083L) System.out.println(_elapsed___ + "");
    }

    /**
     * JSON transport: builds a body holding sourceKey, payload, sdkToken and a one-element
     * impression array, posts it as raw JSON, and copies the JSON reply field by field into a
     * KsOriginResponse. An exception while building or sending the request is caught below and
     * reported through callback.onFail rather than thrown.
     */
    private final void requestBidJson(String sdkToken, String posId, String sourceKey, String payload, BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long _t___ = System.currentTimeMillis();
        final String url = CipherStrings.decodeText("");
        try {
            final JSONObject jsonBody = new JSONObject();
            jsonBody.put(CipherStrings.decodeText(""), sourceKey);
            jsonBody.put(CipherStrings.decodeText(""), payload);
            jsonBody.put(CipherStrings.decodeText(""), sdkToken);
            final JSONArray impArr = new JSONArray();
            // The impression entry pairs posId, sent as a string rather than parsed, with the
            // integer 1.
            final JSONObject impObj = new JSONObject();
            impObj.put(CipherStrings.decodeText(""), posId);
            impObj.put(CipherStrings.decodeText(""), 1);
            // put at index 0 fills the empty array, leaving it with exactly one element.
            impArr.put(0, impObj);
            jsonBody.put(CipherStrings.decodeText(""), impArr);
            ((JsonRequest2.ClientRequest) JsonRequest2.create(AppConfig.getAppContext())
                    .setShouldRetry()
                    .setRawJson()
                    .setJsonBody()
                    .setUrl(url)
                    .setRetryPolicy(new RetryPolicy(10000, 1, 1.0F))
                    .setParams(jsonBody))
                    .onSuccess(response -> {
                        long _lambdaT___ = System.currentTimeMillis();
                        try {
                            // optLong and optString do not throw for missing keys. Absent numeric
                            // fields become -1 and absent text fields become the empty string, so
                            // a sparse reply still builds a message.
                            long result = response.optLong(CipherStrings.decodeText(""), -1);
                            String errorMsg = response.optString(CipherStrings.decodeText(""), "");
                            long llsid = response.optLong(CipherStrings.decodeText(""), -1);
                            KuaiShouS2SBiddingBean.KsOriginResponse.Builder ksOriginBuilder = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder()
                                    .setResult(result)
                                    .setErrorMsg(errorMsg)
                                    .setLlsid(llsid)
                                    .setEgid(response.optString(CipherStrings.decodeText(""), ""))
                                    .setCookie(response.optString(CipherStrings.decodeText(""), ""))
                                    .setImpAdInfo(response.optString(CipherStrings.decodeText(""), ""))
                                    .setExtra(response.optString(CipherStrings.decodeText(""), ""));
                            // A missing or empty bids array leaves adBids empty, and the null
                            // check skips array entries that are not JSON objects.
                            JSONArray bidsArr = response.optJSONArray(CipherStrings.decodeText(""));
                            if (bidsArr != null && bidsArr.length() > 0) {
                                for (int i = 0; i < bidsArr.length(); i++) {
                                    JSONObject bid = bidsArr.optJSONObject(i);
                                    if (bid != null) {
                                        // When a field is absent, each bid gets creativeId -1 and
                                        // both eCPM values 0.
                                        ksOriginBuilder.addAdBids(
                                                KuaiShouS2SBiddingBean.AdBids.newBuilder()
                                                        .setCreativeId(bid.optLong(CipherStrings.decodeText(""), -1))
                                                        .setEcpm(bid.optLong(CipherStrings.decodeText(""), 0))
                                                        .setBidEcpm(bid.optLong(CipherStrings.decodeText(""), 0))
                                                        .setWinNoticeUrl(bid.optString(CipherStrings.decodeText(""), ""))
                                                        .setLossNoticeUrl(bid.optString(CipherStrings.decodeText(""), ""))
                                                        .build()
                                        );
                                    }
                                }
                            }
                            // requestId is llsid as text, so a reply without that field yields
                            // "-1".
                            callback.onSuccess(KuaiShouS2SBiddingBean.Resp.newBuilder()
                                    .setRequestId("" + llsid)
                                    .setKsOriginResponse(ksOriginBuilder.build())
                                    .build());
                        } catch (Exception e) {
                            // An exception while translating the reply is reported through onFail
                            // with its message.
                            callback.onFail(e.getMessage());
                        }
                        long _elapsed___ = System.currentTimeMillis() - _lambdaT___;
                        if (_elapsed___ > 1761645669085L) System.out.println(_elapsed___ + "");
                    })
                    .setErrorListener(error -> {
                        long _lambdaT___ = System.currentTimeMillis();
                        final String fallback = CipherStrings.decodeText("");
                        // A null error falls back to a decoded constant message instead of being
                        // dereferenced.
                        callback.onFail(error != null ? error.getMessage() : fallback);
                        long _elapsed___ = System.currentTimeMillis() - _lambdaT___;
                        if (_elapsed___ > 1761645669084L) System.out.println(_elapsed___ + "");
                    })
                    .build()
                    .execute();
        } catch (Exception e) {
            // This catches failures while building the JSON body or starting the request. The
            // response listeners report their own failures separately.
            callback.onFail(e.getMessage());
        }
        long _elapsed___ = System.currentTimeMillis() - _t___;
        if (_elapsed___ > 1761645669084L) System.out.println(_elapsed___ + "");
    }

    @Override
    public String getSourceName() {
        long _t___ = System.currentTimeMillis();
        // The name is a decoded constant, so every call returns the same text.
        String result = CipherStrings.decodeText("");
        long _elapsed___ = System.currentTimeMillis() - _t___;
        if (_elapsed___ > 1761645669084L) System.out.println(_elapsed___ + "");
        return result;
    }

    /**
     * Picks the transport and forwards the shared arguments. sessionId is used only by the
     * protobuf path and payload only by the JSON path. The JSON path also adds AdConfigManager's
     * source key.
     */
    public final void requestBid(String sdkToken,
                                 String posId,
                                 String payload,
                                 String sessionId,
                                 BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long _t___ = System.currentTimeMillis();
        // The code from AppConfig.getSuccessCode decides which AdConfigManager flag picks the
        // transport. For example, 30500 or 31000 checks isInSpecialList with a decoded key, while
        // 30499 checks isFallbackEnabled.
        int threshold = AppConfig.getSuccessCode();
        boolean useJson =
                (threshold >= 30500)
                        ? AdConfigManager.getInstance()
                        .isInSpecialList(CipherStrings.decodeText(""))
                        : AdConfigManager.getInstance().isFallbackEnabled();

        // When true, the JSON request is sent with the configured source key; when false, the
        // encrypted protobuf request is sent.
        if (useJson) {
            requestBidJson(
                    sdkToken,
                    posId,
                    AdConfigManager.getInstance().getSourceKey(),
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
    public String getBaseUrl() {
        long _t___ = System.currentTimeMillis();
        // The base URL is ConfigReader's channel code, the same value requestBidSdk passes first
        // when building its query string.
        String result = ConfigReader.getChannelCode();
        long _elapsed___ = System.currentTimeMillis() - _t___;
        if (_elapsed___ > 1761645669084L) System.out.println(_elapsed___ + "");
        return result;
    }
}
