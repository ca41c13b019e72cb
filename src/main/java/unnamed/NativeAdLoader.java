/*
 * Loads a Baidu feed ad through BaiduNativeManager, keeps the first response it returns, and wraps
 * that response for display. The manager is built in the constructor from positionId.
 * nativeResponse and adWrapper are set only when a load succeeds, so loadAd must succeed before
 * showAd, getAdObject or prepareBiddingAd have a response to work with. A successful load records
 * the eCPM and calls adCallback.onAdLoaded. Each failure path calls handleError and then
 * notifyLoadFailed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * Feed 信息流广告加载器
 *
 */
public class NativeAdLoader extends BiddingAdLoader2 {

    private BaiduNativeManager nativeManager;
    /**
     * Holds the first response from the last successful load and stays null until then.
     * getAdObject returns it and prepareBiddingAd reads from it.
     */
    private NativeResponse nativeResponse;

    public NativeAdLoader(Context context,
                          AdRequest2 adRequest2,
                          PositionConfigBean.PositionConfigItem positionConfigItem,
                          AdCallback adCallback,
                          AdContainer container,
                          String appId) {
        super(context, adRequest2, positionConfigItem, adCallback, container, appId);
        // positionId is read only after super returns, so it must be set by the superclass
        // constructor.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public void loadAd() {
        RequestParameters requestParameters = createRequestBuilder().build();
        // The app sid is set again on every load, just before the request is sent.
        nativeManager.setAppSid(AppConfig.getInstance().getAppSid());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                AdLogger.logI(logTag, CipherStrings.decodeText(""));
                // A null or empty list counts as a failure and takes the same handleError and
                // notifyLoadFailed path as onNoAd.
                if (list != null && list.size() != 0) {
                    // Only the first response is used, and any others in the list are dropped.
                    nativeResponse = list.get(0);
                    // The eCPM is recorded before the wrapper is chosen, so it is set for both
                    // video and non-video responses.
                    updateEcpm(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                    if (nativeResponse.getStyleType() == 37) {//视频类型
                        AdLogger.logI(logTag, CipherStrings.decodeText(""));
                        // Video responses get a view wrapper, and their video material is
                        // preloaded through a cast to XAdNativeResponse.
                        adWrapper = new AdViewWrapper(context, nativeResponse, adCallback);
                        ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                    } else {
                        AdLogger.logI(logTag, CipherStrings.decodeText(""));
                        adWrapper = new NativeAdWrapper(nativeResponse, adCallback);
                    }
                    // adCallback may be null, so the loaded notification is skipped in that case.
                    if (adCallback != null) {
                        adCallback.onAdLoaded();
                    }
                } else {
                    handleError(CipherStrings.decodeText(""));
                    notifyLoadFailed();
                }
            }

            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                // The error text joins the SDK's numeric code and message, the same way as in
                // onNativeFail.
                String errMsg = i + CipherStrings.decodeText("") + s;
                AdLogger.logE(logTag, CipherStrings.decodeText("") + errMsg);
                handleError(errMsg);
                notifyLoadFailed();
            }

            @Override
            public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
                String errMsg = i + CipherStrings.decodeText("") + s;
                AdLogger.logE(logTag, CipherStrings.decodeText("") + errMsg);
                handleError(errMsg);
                notifyLoadFailed();
            }

            @Override
            public void onLpClosed() {
                AdLogger.logI(logTag, CipherStrings.decodeText(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.logI(logTag, CipherStrings.decodeText(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.logI(logTag, CipherStrings.decodeText(""));
            }
        });
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public Object getAdObject() {
        return nativeResponse;
    }

    @Override
    public boolean isBidAllowed() {
        return super.isBidAllowed();
    }

    @Override
    public void showAd(Activity activity) {
        // If no load has succeeded, adWrapper is null and no listener is attached, but loadState
        // is still set and afterShow still runs.
        if (adWrapper != null) {
            // Only the video view wrapper needs the activity.
            if (adWrapper instanceof AdViewWrapper) {
                ((AdViewWrapper) adWrapper).setActivity(activity);
            }
            adWrapper.setAdListener(new AdCallbackHub(adCallback, null) {

                // This override only calls super, so show events behave exactly as AdCallbackHub
                // defines them.
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        loadState = 2;
        afterShow();
    }

    @Override
    public Object prepareBiddingAd() throws Throwable {
        // Reads a field from the response by reflection, and any reflection failure reaches the
        // caller through the declared Throwable.
        return ReflectUtils.reflect(nativeResponse).field(CipherStrings.decodeText("")).get();
    }
}
