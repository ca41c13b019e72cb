/*
 * Wraps a com.qq.e UnifiedBannerView as one bidder in the app's ad pipeline. reportLose builds the
 * banner with an inner listener and starts loading. The listener copies price data onto the
 * adapter and forwards load, exposure, click, close and failure events to the shared callback;
 * counters and a flag limit load, exposure and failure to one report each. Bid results reach the
 * banner through loadAfterBid and onBidAdFailed, showAd attaches the view to the container, and
 * destroy releases it. getAdInfo pulls a JSONObject out of the banner's internals by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ReflectUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * bannerView is assigned only in reportLose; showAd, onBidAdFailed, loadAfterBid and destroy
 * null-check it, so they can run before any load.
 */
public class TencentBannerAdapter extends RewardVideoBidder {

    /**
     * incrementAndGet gives each onADReceive call its own number, so exactly one call sees 1 and
     * reports the load.
     */
    private final AtomicInteger receiveCount = new AtomicInteger(0);
    /**
     * Set after the first onNoAD, so later failures are only logged.
     */
    private boolean hasFailed;
    /**
     * Same first-only counting as receiveCount, applied to exposures.
     */
    private final AtomicInteger exposureCount = new AtomicInteger(0);

    /**
     * A new banner is created on every reportLose call that has an Activity; it stays null until
     * then.
     */
    private UnifiedBannerView bannerView;

    public TencentBannerAdapter(Context context,
                                AdRequest2 adRequest,
                                PositionConfigBean.PositionConfigItem positionConfigItem,
                                AdCallback magicBoxListener,
                                AdContainer hotBoxDataManager,
                                String rid) {
        super(context, adRequest, positionConfigItem, magicBoxListener, hotBoxDataManager, rid);
    }

    @Override
    public boolean isValid() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645661104L) {
            System.out.println(elapsed + "");
        }
        // Returns true whether or not a banner has loaded.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        // 这里必须把广告View attach到容器中
        if (bannerView != null && container != null) {
            // addView throws if the child already has a parent, so this check keeps repeated
            // showAd calls from adding the banner twice.
            if (container.getContainerView() != null && bannerView.getParent() == null) {
                container.getContainerView().addView(bannerView);
                // Hands the adapter's destroy method to the observer together with the container
                // and banner view.
                ViewDetachObserver.observe(container.getContainerView(), bannerView, this::destroy);
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645661105L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void reportLose() {
        long start = System.currentTimeMillis();
        // The banner constructor needs an Activity. Without one the load ends at once: finishLoad,
        // then onLoadFailed with the logged message, plus a toast in debug mode.
        if (getActivity() == null) {
            String msg = CipherStrings.decodeText("");
            AdLogger.log(statsRecord, msg);
            finishLoad();
            onLoadFailed(msg);
            if (AppConfig.getInstance().isDebugMode()) {
                Toast.makeText(context, CipherStrings.decodeText("") + adPositionId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1761645661104L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The callbacks read the bannerView field when they run, so they see whichever banner is
        // current at that time.
        UnifiedBannerADListener listener = new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                long start = System.currentTimeMillis();
                // The first receive sees 1. A second one sees 2, is logged with its price and
                // returns without touching ecpm, extra info or the callback.
                int i = receiveCount.incrementAndGet();
                AdLogger.log(statsRecord, CipherStrings.decodeText("") + i + CipherStrings.decodeText("") + bannerView.getECPM() + CipherStrings.decodeText("") + bannerView.getECPMLevel());

                if (i > 1) {
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1761645661102L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                // 赋值ecpm属性
                TencentBannerAdapter.this.setEcpmInfo(bannerView.getECPM(), bannerView.getECPMLevel());

                // 赋值extraInfo属性
                TencentBannerAdapter.this.setExtraInfo(bannerView.getExtraInfo());

                if (TencentBannerAdapter.this.callback != null) {
                    TencentBannerAdapter.this.callback.onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1761645661102L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADExposure() {
                long start = System.currentTimeMillis();
                int i = exposureCount.incrementAndGet();
                AdLogger.log(statsRecord, CipherStrings.decodeText("") + i);
                if (i > 1) {
                    // 只回调第一次曝光
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1761645661102L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }

                if (TencentBannerAdapter.this.callback != null) {
                    TencentBannerAdapter.this.callback.onAdShown();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1761645661103L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADClicked() {
                long start = System.currentTimeMillis();
                // Clicks are not de-duplicated; each one is logged and forwarded.
                AdLogger.log(TencentBannerAdapter.this.statsRecord, CipherStrings.decodeText(""));

                if (TencentBannerAdapter.this.callback != null) {
                    TencentBannerAdapter.this.callback.onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1761645661103L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long start = System.currentTimeMillis();
                AdLogger.log(TencentBannerAdapter.this.statsRecord, CipherStrings.decodeText("") + adError.getErrorCode());
                // 失败统一只回调1次
                if (!hasFailed) {
                    // The failure goes out in a fixed order: reportCallback, finishLoad, then
                    // onLoadFailed with the error code and message. The flag is set only after all
                    // three.
                    TencentBannerAdapter.this.reportCallback("", 0, 3);
                    TencentBannerAdapter.this.finishLoad();
                    onLoadFailed(adError.getErrorCode() + CipherStrings.decodeText("") + adError.getErrorMsg());
                    hasFailed = true;
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1761645661102L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADLeftApplication() {
                long start = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1761645661103L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADClosed() {
                long start = System.currentTimeMillis();
                // Closes are forwarded every time, like clicks.
                AdLogger.log(TencentBannerAdapter.this.statsRecord, CipherStrings.decodeText(""));

                if (TencentBannerAdapter.this.callback != null) {
                    TencentBannerAdapter.this.callback.onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1761645661103L) {
                    System.out.println(elapsed + "");
                }
            }
        };

        Activity activity = getActivity();
        // 有竞价token时使用带token的构造方法
        if (TextUtils.isEmpty(requestKey)) {
            // TextUtils.isEmpty treats null and "" alike, so both choose the three-argument
            // constructor.
            bannerView = new UnifiedBannerView(activity, positionId, listener);
        } else {
            bannerView = new UnifiedBannerView(activity, positionId, listener, null, requestKey);
        }

        if (AppConfig.getInstance() != null) {
            // Example: an interval of -5 becomes 0 and 30 stays 30. The same 0 is used when
            // AppConfig has no instance.
            int refix = AppConfig.getInstance().getBannerRefreshInterval();
            AdLogger.log(statsRecord, CipherStrings.decodeText("") + refix);

            // 负数按0处理
            bannerView.setRefresh(Math.max(refix, 0));
        } else {
            bannerView.setRefresh(0);
        }
        // The result arrives later through the listener, so reportLose returns before any load
        // outcome.
        bannerView.loadAD();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645661105L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void onBidAdFailed(String reqId, int price) {
        long start = System.currentTimeMillis();
        // Only a created banner can be told it lost. The price and reqId are logged with the
        // source name and position, then passed on with the constant 1.
        if (bannerView != null) {
            AdLogger.logBid(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceName() +
                    CipherStrings.decodeText("") + positionId + CipherStrings.decodeText("") + reqId + CipherStrings.decodeText("") + price);
            bannerView.sendLossNotification(price, 1, reqId);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645661105L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void loadAfterBid() {
        long start = System.currentTimeMillis();
        if (bannerView != null) {
            // The banner is told it won at the inherited winPrice.
            bannerView.sendWinNotification(winPrice);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645661105L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void destroy() {
        long start = System.currentTimeMillis();
        // Base-class cleanup runs before the banner's own destroy; with no banner yet, only the
        // base cleanup and the log run.
        super.destroy();
        AdLogger.log(null, CipherStrings.decodeText(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645661105L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 通过反射读取广告数据中的 JSONObject
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long start = System.currentTimeMillis();
        // Reflection errors propagate through throws Throwable, while a missing link in the chain
        // yields null.
        JSONObject extraInfo = readExtraInfo();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645661106L) {
            System.out.println(elapsed + "");
        }
        return extraInfo;
    }

    // 逐层反射取出 SDK 内部保存的 JSONObject
    public JSONObject readExtraInfo() throws Throwable {
        long start = System.currentTimeMillis();
        // The cast throws ClassCastException if the field holds another type; a null or empty
        // array ends the walk with null.
        View[] viewsObj = (View[]) ReflectUtils.reflect(bannerView).field(CipherStrings.decodeText("")).get();
        if (viewsObj == null || viewsObj.length == 0) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1761645661106L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // Only the first view is inspected.
        View view = viewsObj[0];
        if (view == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1761645661106L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // Each hop reads one field of the previous object, and a null at any hop returns null.
        Object adPIObj = ReflectUtils.reflect(view).field(CipherStrings.decodeText("")).get();
        if (adPIObj == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1761645661106L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        Object adData = ReflectUtils.reflect(adPIObj).field(CipherStrings.decodeText("")).get();
        if (adData == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1761645661106L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // A null field value passes the cast and is returned as null.
        JSONObject jsonObject = (JSONObject) ReflectUtils.reflect(adData)
                .field(CipherStrings.decodeText(""))
                .get();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645661106L) {
            System.out.println(elapsed + "");
        }
        return jsonObject;
    }
}
