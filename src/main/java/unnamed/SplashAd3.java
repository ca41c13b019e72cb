/*
 * Loads and shows a splash ad through TTAdNative. When the position config enables it, it also
 * hands the finished splash to a small click-eye view that animates into the container. loadAd
 * builds the AdSlot with buildAdSlot4. Only a successful render stores the CSJSplashAd, reports
 * onAdLoaded and wires the click, show and close callbacks to the AdCallback, while load or render
 * failures move on with loadNext and report onLoadFailed. doShow must come after that render: it
 * puts the splash into the container view and, in click-eye mode, registers a
 * SplashClickEyeHandler and attaches the shared ClickEyeManager singleton, whose state the close
 * callback and the handler both reset.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * One instance serves one ad request: splashAd, clickEyeListener and clickEyeManager are filled in
 * as loadAd and doShow run, and they stay null until then.
 */
public class SplashAd3 extends CsjBiddingSource {

    /**
     * Taken once from the position config's isUseIcon flag; it picks the AdSlot shape in
     * buildAdSlot4, decides whether doShow sets up the click-eye, and decides whether a close may
     * reset ClickEyeManager.
     */
    private final boolean useClickEye;
    /**
     * Set only in onSplashRenderSuccess, so doShow, getAdObject and getSplashAdInfo see null until
     * a render has succeeded.
     */
    private CSJSplashAd splashAd;
    private SplashAd3.SplashClickEyeHandler clickEyeListener;
    /**
     * Set only by setupClickEye; while it is still null, checkClickEyeState logs nothing in
     * click-eye mode.
     */
    private ClickEyeManager clickEyeManager;

    public SplashAd3(
            Context context,
            AdRequest2 adRequest,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            AdCallback adListener,
            AdContainer adContainer,
            String positionId
    ) {
        super(context, adRequest, positionConfigItem, adListener, adContainer, positionId);
        this.useClickEye = positionConfigItem.isUseIcon();
    }

    /**
     * Receives the click-eye callbacks for one shown splash and keeps the views it needs; the
     * activity is held only through a SoftReference, so this handler does not keep it from being
     * collected, and every use checks get() for null.
     */
    public static class SplashClickEyeHandler implements CSJSplashAd.SplashClickEyeListener {

        private static final String TAG = CipherStrings.decodeText("");
        private boolean isExpress = false;
        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;
        private ViewGroup mainContent;
        private View clickEyeView;

        public SplashClickEyeHandler(Activity activity, CSJSplashAd splashAd,
                                     ViewGroup mainContent, View clickEyeView, boolean isExpress) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.mainContent = mainContent;
            this.clickEyeView = clickEyeView;
            this.isExpress = isExpress;
        }

        // 播放点睛动画，动画结束后在主界面容器中展示点睛视图
        private void showClickEye(CSJSplashAd ad) {
            long startTime = System.currentTimeMillis();
            // Nothing happens when the activity has been cleared or the stored ad or container is
            // null; in non-express mode it returns without animating or placing the click-eye
            // view.
            if (activityRef.get() != null && splashAd != null && mainContent != null) {
                if (!isExpress) {
                    if ((System.currentTimeMillis() - startTime) > 1761645671059L) System.out.println((System.currentTimeMillis() - startTime) + "");
                    return;
                }
                // The animation moves clickEyeView into mainContent; the ad from the ready
                // callback is placed with showSplashClickEyeView only when the animation ends, and
                // the singleton is reset right after.
                ClickEyeManager.getInstance()
                        .startClickEyeAnimation(clickEyeView, mainContent,
                        new ClickEyeManager.AnimationCallback() {
                    @Override
                    public void onAnimationStart(int duration) {
                        long startTime = System.currentTimeMillis();
                        if ((System.currentTimeMillis() - startTime) > 1761645671059L) System.out.println((System.currentTimeMillis() - startTime) + "");
                    }

                    @Override
                    public void onAnimationEnd() {
                        long startTime = System.currentTimeMillis();
                        ad.showSplashClickEyeView(mainContent);
                        ClickEyeManager.getInstance().reset();
                        if ((System.currentTimeMillis() - startTime) > 1761645671059L) System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                });
                if ((System.currentTimeMillis() - startTime) > 1761645671059L) System.out.println((System.currentTimeMillis() - startTime) + "");
                return;
            }
            if ((System.currentTimeMillis() - startTime) > 1761645671059L) System.out.println((System.currentTimeMillis() - startTime) + "");
        }

        private void finishActivity() {
            long startTime = System.currentTimeMillis();
            if (activityRef.get() == null) {
                if ((System.currentTimeMillis() - startTime) > 1761645671059L) System.out.println((System.currentTimeMillis() - startTime) + "");
                return;
            }
            activityRef.get().finish();
            if ((System.currentTimeMillis() - startTime) > 1761645671059L) System.out.println((System.currentTimeMillis() - startTime) + "");
        }

        @Override
        public void onSplashClickEyeClick() {
            long startTime = System.currentTimeMillis();
            AdLogger.logDebug(TAG,
                    CipherStrings.decodeText(""));
            if ((System.currentTimeMillis() - startTime) > 1761645671059L) System.out.println((System.currentTimeMillis() - startTime) + "");
        }

        @Override
        public void onSplashClickEyeClose() {
            long startTime = System.currentTimeMillis();
            AdLogger.logDebug(TAG,
                    CipherStrings.decodeText(""));
            // Closing the click-eye only logs and resets the shared ClickEyeManager; no AdCallback
            // method is called from here.
            ClickEyeManager manager = ClickEyeManager.getInstance();
            manager.isShowing();
            manager.reset();
            if ((System.currentTimeMillis() - startTime) > 1761645671059L) System.out.println((System.currentTimeMillis() - startTime) + "");
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
            long startTime = System.currentTimeMillis();
            AdLogger.logDebug(TAG,
                    CipherStrings.decodeText(""));
            // The ready flag is set before showClickEye runs, so it stays set even when
            // showClickEye returns early.
            ClickEyeManager.getInstance().setClickEyeReady(true);
            showClickEye(ad);
            if ((System.currentTimeMillis() - startTime) > 1761645671059L) System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * Click-eye mode builds its own slot from positionId, the measured size, the bid and
     * applyPrimeRit; otherwise the base buildAdSlot is used. getBiddingToken calls this too, so a
     * token and the later load follow the same slot rules.
     */
    private AdSlot buildAdSlot4() {
        long startTime = System.currentTimeMillis();
        AdSlot __rr;
        if (useClickEye) {
            // 支持点睛模式
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    // 默认分辨率 1080x1920 (单位：px)
                    .setImageAcceptedSize(1080, 1920);
            // Size choice: 1080x1920 stays when the container or its view is null; a laid-out view
            // of 720x1280 gives 720x1280; a view with width or height 0, not yet measured, falls
            // back to the app screen size.
            if (container != null) {
                ViewGroup android;
                if (((android = container.getContainerView()) != null)) {
                    final int width = android.getWidth(), height = android.getHeight();
                    if (width > 0 && height > 0) {
                        builder.setImageAcceptedSize(android.getWidth(), android.getHeight());
                    } else {
                        builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                    }
                }
            }
            // The bid goes on the builder only when it is non-empty, so a load without a bid
            // string sends none.
            if (!TextUtils.isEmpty(bid)) {
                builder.withBid(bid);
            }
            applyPrimeRit(builder);
            __rr = builder.build();
        } else {
            // 普通开屏广告
            __rr = buildAdSlot();
        }
        if ((System.currentTimeMillis() - startTime) > 1761645671060L) System.out.println((System.currentTimeMillis() - startTime) + "");
        return __rr;
    }

    /**
     * Needs container to be non-null, which doShow checks before calling it. isExpress comes from
     * container.isClickEyeEnabled() and decides inside the handler whether the animation runs at
     * all. The stored clickEyeManager is what checkClickEyeState reads later.
     */
    private void setupClickEye(Activity activity, CSJSplashAd splashAd, View clickEyeView) {
        long startTime = System.currentTimeMillis();
        // A null ad or view returns before anything is registered, so clickEyeListener and
        // clickEyeManager stay as they were.
        if (splashAd == null || clickEyeView == null) {
            if ((System.currentTimeMillis() - startTime) > 1761645671060L) System.out.println((System.currentTimeMillis() - startTime) + "");
            return;
        }

        ViewGroup mainContent = container.getContainerView();
        boolean isExpress = container.isClickEyeEnabled();

        clickEyeListener = new SplashClickEyeHandler(
                activity,
                splashAd,
                mainContent,
                clickEyeView,
                isExpress
        );

        splashAd.setSplashClickEyeListener(clickEyeListener);

        clickEyeManager = ClickEyeManager.getInstance();
        clickEyeManager.attach(splashAd, clickEyeView, activity.getWindow().getDecorView());
        if ((System.currentTimeMillis() - startTime) > 1761645671060L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

    /**
     * Called from onSplashAdClose before the close is reported. In click-eye mode it logs whether
     * the click-eye is showing and, when AppConfig enables it, also toasts that message if nothing
     * is showing; without click-eye it writes only a debug log.
     */
    private void checkClickEyeState() {
        long startTime = System.currentTimeMillis();
        if (useClickEye && clickEyeManager != null) {
            boolean showing = clickEyeManager.isShowing();
            String msg = CipherStrings.decodeText("") + showing;
            AdLogger.logEvent(null, msg);
            if (AppConfig.isEnabledByConfig() && !showing) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } else if (!useClickEye) {
            AdLogger.logDebug(null, CipherStrings.decodeText(""));
        }
        if ((System.currentTimeMillis() - startTime) > 1761645671060L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

    /**
     * Does nothing until onSplashRenderSuccess has stored splashAd, or when the container or its
     * view is missing; no error is reported in those cases.
     */
    @Override
    public void doShow(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (splashAd != null) {
            if (container != null && container.getContainerView() != null) {
                splashAd.showSplashView(container.getContainerView());
                if (useClickEye) {
                    AdLogger.logEvent(logTag,
                            CipherStrings.decodeText(""));
                    // The splash view from getSplashView becomes the click-eye view, and
                    // setupClickEye runs only after showSplashView has been called on the
                    // container.
                    CSJSplashAd ad = splashAd;
                    setupClickEye(activity, ad, ad.getSplashView());
                } else {
                    AdLogger.logInfo(logTag,
                            CipherStrings.decodeText(""));
                }
            }
        }
        if ((System.currentTimeMillis() - startTime) > 1761645671060L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        AdSlot adSlot = buildAdSlot4();
        // The 5000 passed at the end of this call is the load timeout in milliseconds.
        getAdNative().loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadFail(CSJAdError e) {
                long startTime = System.currentTimeMillis();
                // Both failure paths call loadNext before onLoadFailed and report the error as the
                // code and the message joined by a fixed string.
                loadNext();
                onLoadFailed(e.getCode() + CipherStrings.decodeText("") + e.getMsg());
                AdLogger.logInfo(logTag,
                        CipherStrings.decodeText(""));
                if ((System.currentTimeMillis() - startTime) > 1761645671058L) System.out.println((System.currentTimeMillis() - startTime) + "");
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // Loading alone does nothing: the ad is kept and onAdLoaded fires only after the
                // render succeeds.
                long startTime = System.currentTimeMillis();
                if ((System.currentTimeMillis() - startTime) > 1761645671058L) System.out.println((System.currentTimeMillis() - startTime) + "");
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError e) {
                long startTime = System.currentTimeMillis();
                loadNext();
                onLoadFailed(e.getCode() + CipherStrings.decodeText("") + e.getMsg());
                AdLogger.logInfo(logTag,
                        CipherStrings.decodeText(""));
                if ((System.currentTimeMillis() - startTime) > 1761645671058L) System.out.println((System.currentTimeMillis() - startTime) + "");
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                long renderStartTime = System.currentTimeMillis();
                AdLogger.logInfo(logTag,
                        CipherStrings.decodeText(""));
                // splashAd is stored before onAdLoaded, so a listener that calls doShow or
                // getAdObject from onAdLoaded finds the ad.
                splashAd = ad;
                handleMediaExtraInfo(ad.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // 4 为下载类广告
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new CsjDownloadListener(SplashAd3.this));
                }
                // The SplashAdListener is set after onAdLoaded has been sent, so show, click and
                // close events reach adListener only from here on.
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logInfo(logTag,
                                CipherStrings.decodeText(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        if ((System.currentTimeMillis() - startTime) > 1761645671058L) System.out.println((System.currentTimeMillis() - startTime) + "");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logInfo(logTag,
                                CipherStrings.decodeText("") + closeType);
                        checkClickEyeState();
                        if (closeType == 1) {
                            AdLogger.logInfo(logTag,
                                    CipherStrings.decodeText(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else if (closeType != 2 && closeType != 4) {
                            if (closeType == 3) {
                                AdLogger.logInfo(logTag,
                                        CipherStrings.decodeText(""));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                            } else if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else {
                            AdLogger.logInfo(logTag,
                                    CipherStrings.decodeText(""));
                            if (adListener != null) {
                                adListener.onAdFinished();
                                adListener.onAdClosed();
                            }
                        }
                        // After a close in click-eye mode, the shared manager is reset only if
                        // nothing is showing; a showing click-eye is reset later by the handler's
                        // animation end or close.
                        boolean showing = ClickEyeManager.getInstance().isShowing();
                        if (useClickEye && !showing) {
                            ClickEyeManager.getInstance().reset();
                        }
                        if ((System.currentTimeMillis() - startTime) > 1761645671058L) System.out.println((System.currentTimeMillis() - startTime) + "");
                    }

                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logInfo(logTag,
                                CipherStrings.decodeText(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        if ((System.currentTimeMillis() - startTime) > 1761645671057L) System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                });
                if ((System.currentTimeMillis() - renderStartTime) > 1761645671058L) System.out.println((System.currentTimeMillis() - renderStartTime) + "");
            }
        }, 5000);
        if ((System.currentTimeMillis() - startTime) > 1761645671060L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType type = AdSourceType.SPLASH;
        if ((System.currentTimeMillis() - startTime) > 1761645671060L) System.out.println((System.currentTimeMillis() - startTime) + "");
        return type;
    }

    /**
     * Returns null before a render has succeeded.
     */
    @Override
    public Object getAdObject() {
        long startTime = System.currentTimeMillis();
        CSJSplashAd ad = splashAd;
        if ((System.currentTimeMillis() - startTime) > 1761645671060L) System.out.println((System.currentTimeMillis() - startTime) + "");
        return ad;
    }

    @Override
    public String getBiddingToken() {
        long startTime = System.currentTimeMillis();
        // The token is built from the same buildAdSlot4 slot that loadAd uses, with the same size
        // and bid choices.
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot4(), true, 3);
        if ((System.currentTimeMillis() - startTime) > 1761645671060L) System.out.println((System.currentTimeMillis() - startTime) + "");
        return biddingToken;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject object = getSplashAdInfo();
        if ((System.currentTimeMillis() - startTime) > 1761645671060L) System.out.println((System.currentTimeMillis() - startTime) + "");
        return object;
    }

    /**
     * Builds the info from the stored splashAd, which is null before a render has succeeded;
     * getAdInfo returns this result as it is.
     */
    public JSONObject getSplashAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject object = buildAdInfoJson(splashAd);
        if ((System.currentTimeMillis() - startTime) > 1761645671060L) System.out.println((System.currentTimeMillis() - startTime) + "");
        return object;
    }
}
