/*
 * Loads and shows a single Baidu express feed ad through BaiduNativeManager, and reports its
 * outcome to the inherited AdCallback. loadAd starts the request. The anonymous SDK listener then
 * takes one of two paths. On a failure it records an error with onLoadFailed and then calls
 * finishLoad. On a success it stores the first ExpressResponse, updates the eCPM, attaches the
 * interaction, dislike and close listeners and calls render, and only a successful render reports
 * onAdLoaded. showAd later adds the rendered view to the container. The listeners reach the fields
 * expressResponse, adClosed, callback and statsRecord through the static helpers at the bottom,
 * and each helper times its own access.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * A bidding loader for one Baidu express (template-rendered) feed placement. Each instance keeps
 * at most one ExpressResponse, which is replaced on every successful load.
 */
public class BaiduExpressFeedAd extends BiddingAdLoader2 {
    /**
     * getStyleType() is compared against this value in showAd. A match lays the ad out at three
     * quarters of the screen width, and every other style fills the parent's width.
     */
    private static final int EXPRESS_STYLE_TYPE = 41;
    /**
     * Stays null until onNativeLoad receives a non-empty list. showAd and prepareBiddingAd read it
     * afterwards, so neither is meaningful before a successful load.
     */
    private ExpressResponse expressResponse;//百度广告
    /**
     * Created once in the constructor and reused for every loadAd call on this instance.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Latches the first close, so onAdClosed reaches the callback at most once, whether the
     * dislike path or the close path fires first. Nothing in this class sets it back to false.
     */
    private boolean adClosed = false;

    public BaiduExpressFeedAd(Context context, AdRequest2 adRequest,
                              PositionConfigBean.PositionConfigItem positionConfig, AdCallback adListener,
                              AdContainer container, String realPosId) {
        super(context, adRequest, positionConfig, adListener, container, realPosId);
        // Built from the inherited positionId, so the super constructor must have set that field
        // by this point.
        nativeManager = new BaiduNativeManager(context,this.positionId);
    }

    @Override
    public Object getAdObject() {
        return expressResponse;
    }

    @Override
    public void loadAd() {
        RequestParameters.Builder builder = buildRequestParameters();
        RequestParameters requestParameters = builder.build();
        // The app sid is set again on each load, so a manager reused across loads always picks up
        // the current AppConfig value.
        nativeManager.setAppSid(AppConfig.getAppConfig().getAppSid());
        // The result arrives only through this listener. Every failure branch and the empty-list
        // branch end in finishLoad, while a successful load waits for a render callback before
        // anything is reported.
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNoAd(int code, String msg, ExpressResponse expressResponse) {
                // Joins the numeric code, a decoded separator and the SDK text, with the code
                // first.
                String errorMsg = code + CipherStrings.decodeText("") + msg;
                AdLogger.logError(getErrorMessage3(BaiduExpressFeedAd.this), CipherStrings.decodeText("") + errorMsg);
                // Records the failure before finishLoad runs, so the message is already set when
                // loading ends.
                setErrorMessage5(BaiduExpressFeedAd.this, errorMsg);
                loadNextAd4(BaiduExpressFeedAd.this);
            }

            @Override
            public void onNativeFail(int code, String msg, ExpressResponse expressResponse) {
                // Handled the same way as onNoAd, but with its own helpers. An SDK-level native
                // failure is treated exactly like a no-fill.
                String errorMsg = code + CipherStrings.decodeText("") + msg;
                AdLogger.logError(getErrorMessage9(BaiduExpressFeedAd.this), CipherStrings.decodeText("") + errorMsg);
                setErrorMessage4(BaiduExpressFeedAd.this, errorMsg);
                loadNextAd3(BaiduExpressFeedAd.this);
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> expressResponses) {
                AdLogger.logInfo(getErrorMessage5(BaiduExpressFeedAd.this), CipherStrings.decodeText(""));
                // A null or empty list counts as a load failure, even though the SDK reported
                // success. Without this check, get(0) would throw.
                if (expressResponses == null || expressResponses.size() == 0) {
                    setErrorMessage2(BaiduExpressFeedAd.this, CipherStrings.decodeText(""));
                    loadNextAd2(BaiduExpressFeedAd.this);
                    return;
                }
                // Only the first response is kept, and any further entries in the list are
                // ignored.
                setExpressResponse(BaiduExpressFeedAd.this, expressResponses.get(0));
                // The price and level are taken from the stored response before rendering, so the
                // bidding values are current even if rendering later fails.
                updateEcpm(getExpressResponse(BaiduExpressFeedAd.this).getPECPM(), getExpressResponse(BaiduExpressFeedAd.this).getECPMLevel());
                // 设置广告交互监听事件。
                getExpressResponse(BaiduExpressFeedAd.this).setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        AdLogger.logError(getErrorMessage11(BaiduExpressFeedAd.this), CipherStrings.decodeText(""));
                        // The null check and the call go through different helpers, but both read
                        // the same callback field, so the check does cover the call.
                        if (getAdListener2(BaiduExpressFeedAd.this) != null) getAdListener8(BaiduExpressFeedAd.this).onAdClicked();
                    }

                    @Override
                    public void onAdUnionClick() {
                        // Only logged, and no callback is raised for this kind of click.
                        AdLogger.logError(getErrorMessage13(BaiduExpressFeedAd.this), CipherStrings.decodeText(""));
                    }

                    @Override
                    public void onAdRenderSuccess(View view,float v, float v1) {
                        AdLogger.logError(getErrorMessage8(BaiduExpressFeedAd.this), CipherStrings.decodeText("") + v + CipherStrings.decodeText("") + v1);
                        // onAdLoaded is raised here, after rendering, and not when onNativeLoad
                        // fires. The callback therefore learns of a load only once a view exists
                        // to show.
                        if (getAdListener10(BaiduExpressFeedAd.this) != null) getAdListener(BaiduExpressFeedAd.this).onAdLoaded();
                    }

                    @Override
                    public void onAdRenderFail(View view,String reason, int errorCode) {
                        // A render failure ends the load like a request failure does: an error is
                        // recorded, then finishLoad is called.
                        String errorMsg = errorCode + CipherStrings.decodeText("") + reason;
                        AdLogger.logError(getErrorMessage7(BaiduExpressFeedAd.this), CipherStrings.decodeText("") + errorMsg);
                        setErrorMessage3(BaiduExpressFeedAd.this, errorMsg);
                        loadNextAd5(BaiduExpressFeedAd.this);
                    }

                    @Override
                    public void onAdExposed() {
                        AdLogger.logError(getErrorMessage12(BaiduExpressFeedAd.this), CipherStrings.decodeText(""));
                        // onAdShown is driven by the SDK's exposure event, not by showAd adding
                        // the view.
                        if (getAdListener9(BaiduExpressFeedAd.this) != null) getAdListener6(BaiduExpressFeedAd.this).onAdShown();
                    }
                });

                // 设置dislike监听事件
                getExpressResponse(BaiduExpressFeedAd.this).setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {

                    @Override
                    public void onDislikeItemClick(String reason) {
                        AdLogger.logInfo(getErrorMessage(BaiduExpressFeedAd.this), CipherStrings.decodeText("") + reason);
                        // The adClosed guard shares its state with the close listener below. If
                        // the user dislikes and the ad also closes, onAdClosed fires only for the
                        // first of the two.
                        if ((getAdListener4(BaiduExpressFeedAd.this) != null) && !isAdClosed(BaiduExpressFeedAd.this)) {
                            getAdListener7(BaiduExpressFeedAd.this).onAdClosed();
                            // The flag is set after the callback returns, so a callback that
                            // throws leaves it false.
                            setAdClosed(BaiduExpressFeedAd.this,true);
                        }
                    }

                    @Override
                    public void onDislikeWindowShow() {
                        // The dislike window events are only logged and do not change the ad's
                        // state.
                        AdLogger.logInfo(getErrorMessage14(BaiduExpressFeedAd.this), CipherStrings.decodeText(""));
                    }

                    @Override
                    public void onDislikeWindowClose() {
                        AdLogger.logInfo(getErrorMessage2(BaiduExpressFeedAd.this), CipherStrings.decodeText(""));
                    }
                });

                // 设置关闭监听
                getExpressResponse(BaiduExpressFeedAd.this).setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                    @Override
                    public void onAdClose(ExpressResponse expressResponse) {
                        AdLogger.logInfo(getErrorMessage10(BaiduExpressFeedAd.this), CipherStrings.decodeText(""));
                        // The same guard as the dislike path, so the two close routes cannot
                        // report twice.
                        if ((getAdListener5(BaiduExpressFeedAd.this) != null) && !isAdClosed(BaiduExpressFeedAd.this)) {
                            getAdListener3(BaiduExpressFeedAd.this).onAdClosed();
                            setAdClosed(BaiduExpressFeedAd.this,true);
                        }
                    }
                });
                // render is called last, after all three listeners are attached. Render success or
                // failure can then reach them and finish the load.
                getExpressResponse(BaiduExpressFeedAd.this).render();// 开始渲染
            }

            @Override
            public void onLpClosed() {
                // The landing-page close and the video download results only produce log lines,
                // and none of them reaches the callback.
                AdLogger.logInfo(getErrorMessage15(BaiduExpressFeedAd.this), CipherStrings.decodeText(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.logInfo(getErrorMessage6(BaiduExpressFeedAd.this), CipherStrings.decodeText(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.logInfo(getErrorMessage4(BaiduExpressFeedAd.this), CipherStrings.decodeText(""));
            }
        });
    }

    @Override
    public Object prepareBiddingAd() throws Throwable {
        // Reads a field of the stored response by reflection and returns its value for bidding.
        // The field name comes from a decoded string. Any reflection failure propagates as the
        // declared Throwable.
        return ReflectUtils.reflect(expressResponse).field(CipherStrings.decodeText("")).get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Tells the shared bidding code that this loader supplies feed ads.
        return AdSourceType.FEED;
    }

    @Override
    public boolean isBidAllowed() {
        // Adds no rule of its own and defers wholly to the base class.
        return super.isBidAllowed();
    }

    @Override
    public void showAd(Activity activity) {
        // Reports a load error with code -100 when no response is stored or the SDK says the ad is
        // no longer available, instead of adding a stale view.
        if (expressResponse == null || !expressResponse.isAdAvailable()) {
            notifyLoadError(-100, CipherStrings.decodeText(""));
            return;
        }
        View adView = expressResponse.getExpressAdView();
        // The same -100 error is reported when there is no container view or the response has no
        // rendered view, for example when render never succeeded.
        if (container.getContainerView() == null || adView == null) {
            notifyLoadError(-100, CipherStrings.decodeText(""));
            return;
        }
        ViewGroup.LayoutParams lp;
        if (expressResponse.getStyleType() == EXPRESS_STYLE_TYPE) {
            // The width is computed with integer math. For a 1080 px screen, 1080 * 3 = 3240 and
            // 3240 / 4 = 810 px. For a 1081 px screen, 3243 / 4 also truncates to 810.
            lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 4 ,  ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Every other style takes the container's full width. In both branches the height
            // wraps the ad's content.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        expressResponse.bindInteractionActivity(activity);// 使广告有落地页和弹窗置于当前activity，而非主launch Activity
        // The view is added on every call, so calling showAd twice with the same response adds the
        // same view twice.
        container.getContainerView().addView(adView, lp);
    }

    /**
     * Every static helper below follows one pattern: it reads or writes one field, or calls one
     * method, and also measures the elapsed milliseconds with System.currentTimeMillis. It prints
     * that time only if it exceeds the long constant, and the value returned never depends on the
     * timing. This one reads adClosed for the dislike and close guards.
     */
    public static boolean isAdClosed(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        boolean result = baiduExpressFeedAd.adClosed;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Returns the inherited statsRecord, which onNativeLoad passes as the first argument to
     * AdLogger.
     */
    public static String getErrorMessage5(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Passes the onNoAd message to onLoadFailed. loadNextAd4 then ends that load.
     */
    public static void setErrorMessage5(BaiduExpressFeedAd baiduExpressFeedAd, String errorMsg) {
        long startTime = System.currentTimeMillis();
        baiduExpressFeedAd.onLoadFailed(errorMsg);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Each listener in onNativeLoad reads the stored response through this helper, so all of them
     * see whatever response setExpressResponse stored last.
     */
    public static ExpressResponse getExpressResponse(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        ExpressResponse result = baiduExpressFeedAd.expressResponse;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Supplies the callback whose onAdClosed runs on the dislike path, once getAdListener4 has
     * confirmed it is not null.
     */
    public static AdCallback getAdListener7(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdCallback result = baiduExpressFeedAd.callback;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Stores the response that showAd, getAdObject and prepareBiddingAd read later, and returns
     * its argument unchanged.
     */
    public static ExpressResponse setExpressResponse(BaiduExpressFeedAd baiduExpressFeedAd, ExpressResponse expressResponse) {
        long startTime = System.currentTimeMillis();
        baiduExpressFeedAd.expressResponse = expressResponse;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
        return expressResponse;
    }

    /**
     * Sets the close latch and returns the value it wrote. The shown callers pass only true.
     */
    public static boolean setAdClosed(BaiduExpressFeedAd baiduExpressFeedAd, boolean adClosed) {
        long startTime = System.currentTimeMillis();
        baiduExpressFeedAd.adClosed = adClosed;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return adClosed;
    }

    /**
     * Supplies the callback that receives onAdClicked, guarded by getAdListener2.
     */
    public static AdCallback getAdListener8(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdCallback result = baiduExpressFeedAd.callback;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The null check in onAdRenderSuccess. getAdListener then supplies the callback that is
     * actually called.
     */
    public static AdCallback getAdListener10(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdCallback result = baiduExpressFeedAd.callback;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The log tag for the render-success line, which also logs the two float values the SDK
     * reports.
     */
    public static String getErrorMessage8(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The log tag for the onNoAd error line.
     */
    public static String getErrorMessage3(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The null check on the close-listener path, paired with getAdListener3.
     */
    public static AdCallback getAdListener5(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdCallback result = baiduExpressFeedAd.callback;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The null check before onAdShown, paired with getAdListener6.
     */
    public static AdCallback getAdListener9(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdCallback result = baiduExpressFeedAd.callback;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The log tag for the click line. It uses logError even though a click is not a failure.
     */
    public static String getErrorMessage11(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The null check before onAdClicked, paired with getAdListener8.
     */
    public static AdCallback getAdListener2(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdCallback result = baiduExpressFeedAd.callback;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The log tag for the render-failure line.
     */
    public static String getErrorMessage7(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The log tag for the close-listener line.
     */
    public static String getErrorMessage10(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Records the failure for an empty or null response list. loadNextAd2 then ends the load.
     */
    public static void setErrorMessage2(BaiduExpressFeedAd baiduExpressFeedAd, String errorMsg) {
        long startTime = System.currentTimeMillis();
        baiduExpressFeedAd.onLoadFailed(errorMsg);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * The log tag for the dislike-window-shown line.
     */
    public static String getErrorMessage14(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The log tag for the dislike-window-closed line.
     */
    public static String getErrorMessage2(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Supplies the callback that receives onAdClosed from the close listener.
     */
    public static AdCallback getAdListener3(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdCallback result = baiduExpressFeedAd.callback;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Records a render failure, which loadNextAd5 follows by ending the load.
     */
    public static void setErrorMessage3(BaiduExpressFeedAd baiduExpressFeedAd, String errorMsg) {
        long startTime = System.currentTimeMillis();
        baiduExpressFeedAd.onLoadFailed(errorMsg);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * The log tag for the video-download-failed line.
     */
    public static String getErrorMessage4(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Records an onNativeFail failure, which loadNextAd3 follows by ending the load.
     */
    public static void setErrorMessage4(BaiduExpressFeedAd baiduExpressFeedAd, String errorMsg) {
        long startTime = System.currentTimeMillis();
        baiduExpressFeedAd.onLoadFailed(errorMsg);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Supplies the callback that receives onAdShown on exposure.
     */
    public static AdCallback getAdListener6(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdCallback result = baiduExpressFeedAd.callback;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The log tag for the video-download-success line.
     */
    public static String getErrorMessage6(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The log tag for the dislike-item line, which appends the reason the user picked.
     */
    public static String getErrorMessage(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The null check on the dislike path, paired with getAdListener7 and combined with the
     * adClosed latch.
     */
    public static AdCallback getAdListener4(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdCallback result = baiduExpressFeedAd.callback;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Supplies the callback that receives onAdLoaded after a successful render.
     */
    public static AdCallback getAdListener(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdCallback result = baiduExpressFeedAd.callback;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Calls finishLoad after onNoAd, once setErrorMessage5 has recorded the message.
     */
    public static void loadNextAd4(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        baiduExpressFeedAd.finishLoad();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Calls finishLoad after onNativeFail. The four loadNextAd helpers differ only in which branch
     * calls them.
     */
    public static void loadNextAd3(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        baiduExpressFeedAd.finishLoad();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Calls finishLoad on the empty-list branch, which then returns before any response is stored.
     */
    public static void loadNextAd2(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        baiduExpressFeedAd.finishLoad();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Calls finishLoad after a render failure. By that point a response is already stored and its
     * eCPM already reported.
     */
    public static void loadNextAd5(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        baiduExpressFeedAd.finishLoad();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * The log tag for the onNativeFail error line.
     */
    public static String getErrorMessage9(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The log tag for the exposure line that precedes onAdShown.
     */
    public static String getErrorMessage12(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672565L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The log tag for the union-click line. That event raises no callback.
     */
    public static String getErrorMessage13(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The log tag for the landing-page-closed line, the last of the logging-only events.
     */
    public static String getErrorMessage15(BaiduExpressFeedAd baiduExpressFeedAd) {
        long startTime = System.currentTimeMillis();
        String result = baiduExpressFeedAd.statsRecord;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645672566L) {
            System.out.println(executionTime + "");
        }
        return result;
    }
}
