/*
 * Wraps the SDK's RewardVideoAD as a bidder: reportLose creates the ad with a listener and starts
 * loading, and the listener forwards load, error, show, click, reward, completion and close events
 * to the callback and request stats. Bid results go back to the SDK through loadAfterBid, which
 * sends a win with winPrice, and onBidAdFailed, which sends a loss. showAd displays the ad at most
 * once and registers positionKey rules with ActivityAdWrapper, which onADShow, or an error after
 * loading, removes again. reportLose must run first, because every other method checks or reads
 * rewardVideoAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RewardVideoAdapter extends RewardVideoBidder {

    private RewardVideoAD rewardVideoAd;

    /**
     * Makes onADLoad report success only once, and tells onError whether the failure came after a
     * successful load.
     */
    private boolean loaded = false;
    /**
     * Set just before showAD, so showAd works only once and isShown turns true before the SDK
     * reports the ad as shown.
     */
    private boolean showRequested = false;

    /**
     * Adds this instance's hashCode, so two adapters with the same position type still get
     * different keys in ActivityAdWrapper.
     */
    private String positionKey;
    /**
     * Registered with ActivityAdWrapper under positionKey when the ad is shown.
     */
    private ArrayList<String> extraKeys;

    public RewardVideoAdapter(Context context,
                              AdRequest2 request,
                              PositionConfigBean.PositionConfigItem configItem,
                              AdCallback callback,
                              AdContainer container,
                              String positionId) {
        super(context, request, configItem, callback, container, positionId);
        positionKey =  CipherStrings.decodeText("") + configItem.getAdPositionType() + hashCode();
        extraKeys = new ArrayList<>();
        extraKeys.add(CipherStrings.decodeText(""));
        extraKeys.add(CipherStrings.decodeText(""));
        extraKeys.add(CipherStrings.decodeText(""));
        extraKeys.add(CipherStrings.decodeText(""));
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean hasActivity() {
        return true;
    }

    @Override
    public void showAd(final Activity activity) {
        // 已请求过展示则不再重复展示
        if (showRequested) {
            // A second call only logs and returns; the ad is never shown twice by this adapter.
            AdLogger.logWarning(null, CipherStrings.decodeText(""));
            return;
        }
        // If reportLose has not run yet, rewardVideoAd is null and the call does nothing, without
        // logging.
        if (rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {
                showRequested = true;
                // The rules are stored before showAD so that onADShow finds positionKey and can
                // remove it.
                ActivityAdWrapper.getInstance().putRules(positionKey, extraKeys);
                rewardVideoAd.showAD();
            } else {
                AdLogger.logWarning(null, CipherStrings.decodeText(""));
            }
        }
    }

    @Override
    public void onBidAdFailed(String ecpmType, int bidFloor) {
        if (rewardVideoAd != null) {
            // 通知 SDK 该广告已经竞价失败 Loss
            AdLogger.log(statsRecord, CipherStrings.decodeText("") + getSourceName() + CipherStrings.decodeText("") + positionId + CipherStrings.decodeText("") + ecpmType + CipherStrings.decodeText("") + bidFloor);
            // The floor and eCPM type from the losing bid are passed straight to the SDK's loss
            // notice.
            rewardVideoAd.sendLossNotification(bidFloor, 1, ecpmType);
        }
    }

    @Override
    public boolean isBidAllowed() {
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        return buildExtraJson();
    }

    @Override
    public void loadAfterBid() {
        // 通知 SDK 该广告竞价成功
        LiteAbstractAD ad = rewardVideoAd;
        // Without an ad created by reportLose, no win notice is sent.
        if (ad != null) ad.sendWinNotification(winPrice);
    }

    public JSONObject buildExtraJson() throws Throwable {
        return parseBidResponse(rewardVideoAd);
    }

    @Override
    public boolean isShown() {
        // Since && binds tighter than ||, this is true when a show was requested, or when the ad
        // exists and the SDK says it has been shown.
        return showRequested || rewardVideoAd != null && rewardVideoAd.hasShown();
    }

    @Override
    public void reportLose() {
        // Despite its name, this method builds the SDK ad with its listener and the requestKey,
        // then starts loading it.
        rewardVideoAd = createRewardAd(context, positionId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                AdLogger.log(statsRecord, RewardVideoAdapter.this.toString() + CipherStrings.decodeText("") + adPositionId + CipherStrings.decodeText("") + positionId);
                // A repeated load callback is ignored, so eCPM, extra info and onAdLoaded are
                // applied once.
                if (loaded) return;
                loaded = true;
                setEcpmInfo(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                setExtraInfo(rewardVideoAd.getExtraInfo());
                // loadSuccess is set before the callback, so code run by onAdLoaded already sees a
                // successful load.
                loadSuccess = true;
                if (callback != null) callback.onAdLoaded();
            }

            @Override
            public void onError(AdError adError) {
                int errorCode;
                String errorMsg;
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                } else {
                    errorCode = 500;
                    errorMsg = "";
                }
                AdLogger.log(statsRecord, RewardVideoAdapter.this.toString() + CipherStrings.decodeText("") + adPositionId + CipherStrings.decodeText("") + positionId + CipherStrings.decodeText("") + (adError != null ? adError.getErrorMsg() : ""));
                // A null error is only logged; neither branch below runs for it.
                if (adError != null) {
                    // An error after loading counts as a playback error, while one before loading
                    // fails the load itself.
                    if (loaded) {
                        // 已加载成功后出错：移除展示规则并上报错误
                        ActivityAdWrapper.getInstance().removeKey(positionKey);
                        requestStats.setErrorMsg(adError.getErrorCode() + CipherStrings.decodeText("") + adError.getErrorMsg());
                        reportError(errorCode, errorMsg);
                    } else {
                        // Failure is reported, recorded with code and message, and only then is
                        // the load finished.
                        reportCallback("", 0, 3);
                        onLoadFailed(adError.getErrorCode() + CipherStrings.decodeText("") + adError.getErrorMsg());
                        finishLoad();
                    }
                }
            }

            @Override
            public void onVideoCached() {
                AdLogger.log(statsRecord, RewardVideoAdapter.this.toString() + CipherStrings.decodeText(""));
            }

            @Override
            public void onADExpose() {
                AdLogger.log(statsRecord, RewardVideoAdapter.this.toString() + CipherStrings.decodeText("") + adPositionId + CipherStrings.decodeText("") + positionId);
            }

            @Override
            public void onADShow() {
                AdLogger.log(statsRecord, RewardVideoAdapter.this.toString() + CipherStrings.decodeText("") + adPositionId + CipherStrings.decodeText("") + positionId);
                // Whether the rules stored by showAd were still present is recorded as pinned, and
                // the page-key result as visible.
                boolean remove = ActivityAdWrapper.getInstance().removeKey(positionKey);
                requestStats.setPinned(remove);
                boolean add = ActivityAdWrapper.getInstance().addKeyPage(CipherStrings.decodeText(""), requestStats.getFooter());
                requestStats.setVisible(add);
                if (callback != null) callback.onAdShown();
            }

            @Override
            public void onADClick() {
                AdLogger.log(statsRecord, CipherStrings.decodeText(""));
                if (callback != null) {
                    requestStats.setSameSize(ActivityAdWrapper.getInstance().isSameSize());
                    callback.onAdClicked();
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                AdLogger.log(statsRecord, RewardVideoAdapter.this.toString() + CipherStrings.decodeText(""));

                // The reward payload is only logged; the callback gets no data from it.
                Object info = map.get(CipherStrings.decodeText(""));
                AdLogger.log(statsRecord, RewardVideoAdapter.this.toString() + info);

                if (callback != null) {
                    callback.onAdRewardEarned();
                }
            }

            @Override
            public void onVideoComplete() {
                // 视频播放结束时回调
                AdLogger.log(statsRecord, RewardVideoAdapter.this.toString() + CipherStrings.decodeText(""));
                if (callback != null) {
                    callback.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                AdLogger.log(statsRecord, RewardVideoAdapter.this.toString() + CipherStrings.decodeText(""));
                if (callback != null) {
                    // onAdDismiss comes before onAdClosed, and the same-size state is recorded
                    // between them.
                    callback.onAdDismiss();
                    requestStats.setSameSize(ActivityAdWrapper.getInstance().isSameSize());
                    callback.onAdClosed();
                }
            }
        }, requestKey);
        // rewardVideoAd is assigned before loading starts, so onADLoad can read its eCPM and extra
        // info.
        rewardVideoAd.loadAD();
    }

}
