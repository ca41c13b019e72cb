/*
 * Sends server-to-server bid requests for an ad slot through a protobuf request client and reports
 * the outcome through a BidCallback. requestBid chooses the path: with an app success code of at
 * least 30500 it checks an AdConfigManager special-list entry, and below that it checks the
 * fallback flag. If the check is true, the custom request runs inside a TaskRunner task; otherwise
 * the standard request is sent directly. The custom path converts its response into the standard
 * response type, so callers get one type either way. One shared instance, built from the
 * application context, is exposed through a holder class.
 */
package unnamed;

import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;
import com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingCustomBean;

/**
 * 穿山甲竞价
 */
public final class CsjBidder extends AdSourceBase {

    /**
     * Sends the standard request: chargeId is sent as the session id, and the single slot id joins
     * fixed text, the configured string, the ad id and the material slot id in that order. The URL
     * is a query string built from the channel code. The retry policy uses the default timeout and
     * backoff with a retry count of 1. Here the charge id is used, but the IP and floor price are
     * not.
     */
    private void requestBidding(String token, String adId, String materialSlotId, String chargeId, BidCallback<CSJS2SBiddingBean.Resp> callback) {
        long startTime = System.currentTimeMillis();
        ((ProtobufRequest) ProtobufRequest.createRequest(context, CSJS2SBiddingBean.Resp.getDefaultInstance()).setBody(CSJS2SBiddingBean.Req.newBuilder()
                                .setToken(ParamWrapper.wrap(token))
                                .setSessionId(ParamWrapper.wrap(chargeId))
                                .addAdsLots(CipherStrings.decodeText("") +
                                        AppConfig.getConfigString() +
                                        CipherStrings.decodeText("") +
                                        adId +
                                        CipherStrings.decodeText("") +
                                        materialSlotId)
                                .build())
                        .setUrl(ConfigReader.buildQueryString(
                                ConfigReader.getChannelCode(),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText("")))
                        .setRetryPolicy(new RetryPolicy(RetryPolicy.DEFAULT_TIMEOUT_MS, 1, RetryPolicy.DEFAULT_BACKOFF_MULT))
                        .listener(resp -> {
                            long startTime2 = System.currentTimeMillis();
                            // The JSON dump of the response is built only when logging is enabled,
                            // so its formatting cost is skipped otherwise.
                            if (Logger.isEnabled()) {
                                Logger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + JsonFormat
                                        .printToString(resp));
                            }
                            // The response reaches the callback unconverted, which is why both
                            // paths share the CSJS2SBiddingBean.Resp type.
                            callback.onSuccess(resp);
                            long endTime2 = System.currentTimeMillis() - startTime2;
                            if (endTime2 > 1761645671068L) {
                                System.out.println(endTime2 + "");
                            }
                        })
                        .errorListener(volleyError -> {
                            long startTime2 = System.currentTimeMillis();
                            // The callback gets only the error's message text, not the error
                            // object, so any status detail is lost on failure.
                            callback.onFail(volleyError.getMessage());
                            long endTime2 = System.currentTimeMillis() - startTime2;
                            if (endTime2 > 1761645671068L) {
                                System.out.println(endTime2 + "");
                            }
                        }).build()

        ).execute();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1761645671068L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Private so the holder is the only source of instances; AppConfig.getAppContext() must
     * already return a usable context when the holder is first touched, because the instance is
     * built at that moment.
     */
    private CsjBidder() {
        super(AppConfig.getAppContext());
    }

    public static class InstanceHolder {

        /**
         * Created when InstanceHolder is initialised, which the JVM does once and thread-safely,
         * so every getInstance call returns this same object.
         */
        private final static CsjBidder INSTANCE = new CsjBidder();

        private InstanceHolder() {}

        public static CsjBidder getInstance() {
            long startTime = System.currentTimeMillis();
            CsjBidder instance = INSTANCE;
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1761645671066L) {
                System.out.println(endTime + "");
            }
            return instance;
        }
    }

    /**
     * Goes through the holder, so the instance is not built until the first call reaches
     * InstanceHolder.
     */
    public static CsjBidder getInstance() {
        long startTime = System.currentTimeMillis();
        CsjBidder instance = InstanceHolder.getInstance();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1761645671067L) {
            System.out.println(endTime + "");
        }
        return instance;
    }

    @Override
    public String getName() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1761645671068L) {
            System.out.println(endTime + "");
        }
        // Returns null, so anything reading this source's name must handle a null value.
        return null;
    }

    /**
     * Sends the custom request with headers disabled: a new session id from AdEventDispatcher
     * becomes the request id, and the IP and SDK token are wrapped. The slot id uses the same
     * concatenation as the standard path. A floor price is set on the slot only when minimumCpm is
     * positive; zero or a negative value leaves the field unset rather than sending it.
     */
    private void requestCustomBidding(String token, String adId, String materialSlotId, String ip, long minimumCpm, BidCallback<CSJS2SBiddingBean.Resp> callback) {
        long startTime = System.currentTimeMillis();
        ((ProtobufRequest) ProtobufRequest.createRequest(context, CSJS2SBiddingCustomBean.BidResponse.getDefaultInstance()).disableHeaders()
                .setBody(CSJS2SBiddingCustomBean.BidRequest.newBuilder()
                                .setRequestId(ParamWrapper.wrap(AdEventDispatcher.newSessionId()))
                                .setAdxName(CipherStrings.decodeText(""))
                                .setIp(ParamWrapper.wrap(ip))
                                .addAdslots(minimumCpm > 0 ?
                                        CSJS2SBiddingCustomBean.BidRequest.AdSlot.newBuilder()
                                                .setId(CipherStrings.decodeText("") + AppConfig.getConfigString() + CipherStrings.decodeText("") + adId + CipherStrings.decodeText("") + materialSlotId)
                                                .setMinimumCpm(minimumCpm)
                                                .build() :
                                        CSJS2SBiddingCustomBean.BidRequest.AdSlot.newBuilder()
                                                .setId(CipherStrings.decodeText("") + AppConfig.getConfigString() + CipherStrings.decodeText("") + adId + CipherStrings.decodeText("") + materialSlotId)
                                                .build())
                                .setSdkToken(ParamWrapper.wrap(token))
                                .build()
                        )
                        .setUrl(CipherStrings.decodeText(""))
                        .setRetryPolicy(new RetryPolicy(RetryPolicy.DEFAULT_TIMEOUT_MS, 1, RetryPolicy.DEFAULT_BACKOFF_MULT))
                        .listener(response -> {
                            long startTime2 = System.currentTimeMillis();
                            // Conversion runs in a TaskRunner task, and the finished result is
                            // then handed to MainThreadExecutor.postToMain, so onSuccess here does
                            // not run inside the network listener.
                            TaskRunner.execute(() -> {
                                long startTime3 = System.currentTimeMillis();
                                if (Logger.isEnabled()) {
                                    Logger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + JsonFormat.printToString(response));
                                }
                                // Status code, reason and description are copied into the standard
                                // response type, so callers handle one type for both paths.
                                CSJS2SBiddingBean.Resp.Builder builder = CSJS2SBiddingBean.Resp.newBuilder()
                                        .setStatusCode(response.getStatusCode())
                                        .setReason(response.getReason())
                                        .setDesc(response.getDesc());

                                // Only the first ad is read; with no ads the converted response
                                // carries just the status fields and no price.
                                if (response.getAdsCount() > 0) {
                                    // The returned price is divided by 100.0; for example 1250
                                    // becomes 12.5 in the standard response.
                                    builder.setPrice((response.getAds(0).getPrice()) / 100.0);
                                    CSJS2SBiddingCustomBean.BidResponse.Ad.MaterialMeta material = response.getAds(0).getCreative();
                                    // Markup and notice URLs are copied only if the creative has
                                    // at least one win or loss notice URL; a creative with markup
                                    // but neither list yields only a price.
                                    if (material.getWinNoticeUrlCount() > 0 || material.getLossNoticeUrlCount() > 0) {
                                        builder.setAdm(material.getAdm());
                                        for (String item : material.getWinNoticeUrlList()) {
                                            builder.addWinNoticeUrl(item);
                                        }
                                        for (String item2 : material.getLossNoticeUrlList()) {
                                            builder.addLossNoticeUrl(item2);
                                        }
                                    }
                                }
                                MainThreadExecutor.postToMain(() -> {
                                    long startTime4 = System.currentTimeMillis();
                                    callback.onSuccess(builder.build());
                                    long endTime4 = System.currentTimeMillis() - startTime4;
                                    if (endTime4 > 1761645671068L) {
                                        System.out.println(endTime4 + "");
                                    }
                                });
                                long endTime3 = System.currentTimeMillis() - startTime3;
                                if (endTime3 > 1761645671068L) {
                                    System.out.println(endTime3 + "");
                                }
                            });
                            long endTime2 = System.currentTimeMillis() - startTime2;
                            if (endTime2 > 1761645671068L) {
                                System.out.println(endTime2 + "");
                            }
                        })
                        .errorListener(volleyError -> {
                            long startTime2 = System.currentTimeMillis();
                            // Errors on this path skip the conversion and the main-thread hop, and
                            // reach onFail directly.
                            callback.onFail(volleyError.getMessage());
                            long endTime2 = System.currentTimeMillis() - startTime2;
                            if (endTime2 > 1761645671068L) {
                                System.out.println(endTime2 + "");
                            }
                        }).build()
        ).execute();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1761645671068L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Runs inside the task started by requestBid and only forwards its arguments to
     * requestCustomBidding.
     */
    private void dispatchCustomBidding(String token, String adId, String materialSlotId, String ip, long minimumCpm, BidCallback callback) {
        long startTime = System.currentTimeMillis();
        requestCustomBidding(token, adId, materialSlotId, ip, minimumCpm, callback);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1761645671068L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Entry point for a bid; the callback fires once through onSuccess or onFail, depending on
     * which path runs and how the request ends.
     */
    public void requestBid(String token, String adId, String materialSlotId, String ip, String chargeId, long minimumCpm, BidCallback<CSJS2SBiddingBean.Resp> callback) {
        long startTime = System.currentTimeMillis();
        // The success code selects which flag decides the path; for example 30600 checks the
        // special list, while 30400 checks the fallback flag.
        if (AppConfig.getSuccessCode() >= 30500
                ? AdConfigManager.getInstance().isInSpecialList(CipherStrings.decodeText(""))
                : AdConfigManager.getInstance().isFallbackEnabled()) {
            // The custom path is started from a background task, while the standard path below is
            // sent from the calling thread.
            TaskRunner.execute(() -> dispatchCustomBidding(token, adId, materialSlotId, ip, minimumCpm, callback));
        } else {
            requestBidding(token, adId, materialSlotId, chargeId, callback);
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1761645671067L) {
            System.out.println(endTime + "");
        }
    }
}
