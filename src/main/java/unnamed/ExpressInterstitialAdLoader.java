/*
 * Loads and shows a Baidu express interstitial ad as a bidding-capable loader. loadAd creates an
 * ExpressInterstitialAd for positionId and the AppConfig app id, attaches a listener, applies
 * request parameters and starts the load. SDK callbacks reach loader state through the static
 * helpers at the end of the class. No-ad and failure call onLoadFailed and then finishLoad. Cache
 * success updates the eCPM and then notifies onAdLoaded, while exposure, click and close go to the
 * callback. showAd, getAdObject and prepareBiddingAd all read interstitialAd, which only loadAd
 * assigns.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

public class ExpressInterstitialAdLoader extends BiddingAdLoader2 {

    /**
     * Assigned only in loadAd, and replaced by a new instance on each call. It stays null before
     * the first load, which showAd treats as not ready.
     */
    private ExpressInterstitialAd interstitialAd;

    /**
     * Passes every argument to BiddingAdLoader2; the SDK object is not created until loadAd runs.
     */
    public ExpressInterstitialAdLoader(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem, AdCallback adListener, AdContainer adContainer, String logKey) {
        super(context, request, configItem, adListener, adContainer, logKey);
    }

    @Override
    public AdSourceType getAdSourceType() {
        long mp=System.currentTimeMillis();{
            // The loader always reports INTERACTION, whatever its load state.
            AdSourceType res=AdSourceType.INTERACTION;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;
        }
    }

    @Override
    public Object getAdObject() {
        long mp=System.currentTimeMillis();{
            // Returns the instance created by the most recent loadAd, or null if loadAd has not
            // run.
            Object res=interstitialAd;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;
        }
    }

    @Override
    public boolean isBidAllowed() {
        long mp=System.currentTimeMillis();{
            // Adds no condition of its own; bid eligibility is decided entirely by
            // BiddingAdLoader2.
            boolean res=super.isBidAllowed();;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;
        }
    }

    @Override
    public void showAd(Activity activity) {
        long mp=System.currentTimeMillis();{
            // The ad is shown only when the SDK object exists and reports isReady. Otherwise, for
            // example when show is called before the cache completes, a load error with code -100
            // is reported instead.
            if (interstitialAd != null&&interstitialAd.isReady()) {
                interstitialAd.show(activity);
            }else{
                notifyLoadError(-100,CipherStrings.decodeText(""));
            }
            if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return;
        }
    }

    /**
     * 通过反射逐层读取广告实例内部的对象
     *
     * @return 内部对象
     */
    @Override
    public Object prepareBiddingAd() throws Throwable {
        long mp=System.currentTimeMillis();{
            // Reads one named field from interstitialAd, then a second named field from that
            // value, using ReflectUtils. Both field names come from CipherStrings. interstitialAd
            // must already be set by loadAd, and any reflection failure propagates to the caller
            // through the throws clause.
            Object res=ReflectUtils.reflect((Object) ReflectUtils.reflect(interstitialAd).field(CipherStrings.decodeText("")).get()).field(CipherStrings.decodeText("")).get();if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;
        }
    }

    @Override
    public void loadAd() {
        long mp=System.currentTimeMillis();{
            // Each call builds a fresh SDK object from the base loader's context and positionId,
            // dropping any earlier one. The app sid comes from the AppConfig instance.
            interstitialAd = new ExpressInterstitialAd(context, positionId);
            interstitialAd.setAppSid(AppConfig.getAppConfig().getAppId());
            // The listener is registered before load() so callbacks fired by the load find it.
            // Each override uses ExpressInterstitialAdLoader.this together with the static helpers
            // to reach loader fields.
            interstitialAd.setLoadListener(new ExpressInterstitialListener() {
                @Override
                public void onNoAd(int errorCode, String msg) {
                    long mp=System.currentTimeMillis();{
                        AdLogger.info(getPosId4(ExpressInterstitialAdLoader.this),CipherStrings.decodeText(""));
                        // A no-fill is handled exactly like onAdFailed: the SDK's code and message
                        // go to onLoadFailed, then finishLoad closes the load.
                        reportNoAd(ExpressInterstitialAdLoader.this,errorCode,msg);
                        finishNoAd(ExpressInterstitialAdLoader.this);
                        if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return;
                    }
                }

                @Override
                public void onAdFailed(int errorCode, String msg) {
                    long mp=System.currentTimeMillis();{
                        AdLogger.info(getPosId2(ExpressInterstitialAdLoader.this),CipherStrings.decodeText(""));
                        // Forwards the SDK's error code and message unchanged to onLoadFailed,
                        // then calls finishLoad.
                        reportAdFailed(ExpressInterstitialAdLoader.this,errorCode,msg);
                        finishAdFailed(ExpressInterstitialAdLoader.this);
                        if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return;
                    }
                }

                @Override
                public void onADLoaded() {
                    long mp=System.currentTimeMillis();{
                        // Only logs. The loaded callback is deferred to onAdCacheSuccess, so
                        // callers hear of success only once the cache is ready.
                        AdLogger.info(getPosId9(ExpressInterstitialAdLoader.this),CipherStrings.decodeText(""));
                        if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return;
                    }
                }

                @Override
                public void onADExposed() {
                    long mp=System.currentTimeMillis();{
                        AdLogger.info(getPosId(ExpressInterstitialAdLoader.this),CipherStrings.decodeText(""));
                        // Exposure is forwarded as onAdShown only when a callback is set.
                        // getAdListener3 and getAdListener8 both return the same callback field.
                        if (getAdListener3(ExpressInterstitialAdLoader.this) != null) {
                            getAdListener8(ExpressInterstitialAdLoader.this).onAdShown();
                        }
                        if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return;
                    }
                }

                @Override
                public void onADExposureFailed() {
                    long mp=System.currentTimeMillis();{
                        // A failed exposure is reported through notifyLoadError with -100, the
                        // same code showAd uses when the ad is not ready.
                        notifyLoadError(-100,CipherStrings.decodeText(""));
                        if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return;
                    }
                }

                @Override
                public void onAdClick() {
                    long mp=System.currentTimeMillis();{
                        AdLogger.info(getPosId5(ExpressInterstitialAdLoader.this),CipherStrings.decodeText(""));
                        // A click is forwarded as onAdClicked when a callback is set.
                        if (getAdListener1(ExpressInterstitialAdLoader.this) != null) {
                            getAdListener6(ExpressInterstitialAdLoader.this).onAdClicked();
                        }
                        if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return;
                    }
                }

                @Override
                public void onAdClose() {
                    long mp=System.currentTimeMillis();{
                        AdLogger.info(getPosId8(ExpressInterstitialAdLoader.this),CipherStrings.decodeText(""));
                        // A close is forwarded as onAdClosed when a callback is set.
                        if (getAdListener4(ExpressInterstitialAdLoader.this) != null) {
                            getAdListener5(ExpressInterstitialAdLoader.this).onAdClosed();
                        }
                        if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return;
                    }
                }

                @Override
                public void onLpClosed() {
                    long mp=System.currentTimeMillis();{
                        // Landing-page close only logs; no callback is invoked.
                        AdLogger.info(getPosId7(ExpressInterstitialAdLoader.this),CipherStrings.decodeText(""));
                        if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return;
                    }
                }

                @Override
                public void onAdCacheSuccess() {
                    long mp=System.currentTimeMillis();{
                        // Passes the SDK's price and eCPM level to updateEcpm before onAdLoaded,
                        // so the bid value is in place when listeners are told. This runs even
                        // when there is no callback.
                        updateEcpm(getInterstitialAd(ExpressInterstitialAdLoader.this).getPECPM(), getInterstitialAd(ExpressInterstitialAdLoader.this).getECPMLevel());
                        // Only the log and onAdLoaded depend on the callback being non-null; the
                        // eCPM update above happens either way.
                        if (getAdListener2(ExpressInterstitialAdLoader.this) != null) {
                            AdLogger.info(getPosId6(ExpressInterstitialAdLoader.this),CipherStrings.decodeText(""));
                            getAdListener7(ExpressInterstitialAdLoader.this).onAdLoaded();
                        }
                        if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return;
                    }
                }

                @Override
                public void onAdCacheFailed() {
                    long mp=System.currentTimeMillis();{
                        // Only logs. Unlike onNoAd and onAdFailed, it calls neither onLoadFailed
                        // nor finishLoad.
                        AdLogger.info(getPosId3(ExpressInterstitialAdLoader.this),CipherStrings.decodeText(""));
                        if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return;
                    }
                }
            });
            // Parameters from the base loader's builder are applied after the listener is set and
            // before load(), so this request carries them.
            interstitialAd.setRequestParameters(buildRequestParameters().build());
            // Starts the load; its outcome arrives only through the listener callbacks above.
            interstitialAd.load();
            if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return;
        }
    }

    /**
     * These static helpers give the anonymous listener access to loader members. Every getPosId
     * variant returns positionId, every getAdListener variant returns callback, and
     * getInterstitialAd returns interstitialAd. reportNoAd and reportAdFailed both call
     * onLoadFailed with the given code and message, and finishNoAd and finishAdFailed both call
     * finishLoad, so helpers with the same target are interchangeable.
     */
    public static String getPosId(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();String res=r.positionId;if(System.currentTimeMillis()-mp>1761645672551L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static String getPosId2(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();String res=r.positionId;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static String getPosId3(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();String res=r.positionId;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static String getPosId4(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();String res=r.positionId;if(System.currentTimeMillis()-mp>1761645672551L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static ExpressInterstitialAd getInterstitialAd(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();ExpressInterstitialAd res=r.interstitialAd;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static AdCallback getAdListener2(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();AdCallback res=r.callback;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static AdCallback getAdListener1(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();AdCallback res=r.callback;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static AdCallback getAdListener3(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();AdCallback res=r.callback;if(System.currentTimeMillis()-mp>1761645672551L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static String getPosId5(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();String res=r.positionId;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static AdCallback getAdListener4(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();AdCallback res=r.callback;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static String getPosId6(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();String res=r.positionId;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static AdCallback getAdListener5(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();AdCallback res=r.callback;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static void reportAdFailed(ExpressInterstitialAdLoader r,int errorCode,String msg){long mp=System.currentTimeMillis();r.onLoadFailed(errorCode,msg);if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}}public static AdCallback getAdListener6(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();AdCallback res=r.callback;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static String getPosId7(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();String res=r.positionId;if(System.currentTimeMillis()-mp>1761645672551L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static String getPosId8(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();String res=r.positionId;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static String getPosId9(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();String res=r.positionId;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static void reportNoAd(ExpressInterstitialAdLoader r,int errorCode,String msg){long mp=System.currentTimeMillis();r.onLoadFailed(errorCode,msg);if(System.currentTimeMillis()-mp>1761645672551L){System.out.println(""+(System.currentTimeMillis()-mp));}}public static AdCallback getAdListener7(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();AdCallback res=r.callback;if(System.currentTimeMillis()-mp>1761645672550L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static AdCallback getAdListener8(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();AdCallback res=r.callback;if(System.currentTimeMillis()-mp>1761645672551L){System.out.println(""+(System.currentTimeMillis()-mp));}return res;}public static void finishAdFailed(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();r.finishLoad();if(System.currentTimeMillis()-mp>1761645672551L){System.out.println(""+(System.currentTimeMillis()-mp));}}public static void finishNoAd(ExpressInterstitialAdLoader r){long mp=System.currentTimeMillis();r.finishLoad();if(System.currentTimeMillis()-mp>1761645672551L){System.out.println(""+(System.currentTimeMillis()-mp));}}

}
