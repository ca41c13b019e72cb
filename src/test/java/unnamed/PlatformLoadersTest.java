package unnamed;

import android.app.Application;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The platform loaders hand the ad SDK's no-fill on to the framework's failure callback, so a waterfall goes on.
 * The platform adapters are registered under hidden names, so no position reaches them here: the loaders are made
 * by the factories (CSJ, GDT) or directly (Kuaishou has no adapter).
 */
@RunWith(FreshProcessRunner.class)
public class PlatformLoadersTest {

    private Application app;
    private final List<String> calls = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onAdLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onAdFailed(String error) {
            calls.add("failed");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static PositionConfigBean.PositionConfigItem source(int adType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("100" + adType);
        item.setAdType(adType);
        return item;
    }

    private void loadAndExpectOneFailure(AdLoader loader, Class<?> type) {
        assertEquals(type, loader.getClass());
        calls.clear();
        loader.load();
        ShadowLooper.idleMainLooper();
        assertEquals(type.getSimpleName(), List.of("failed"), calls);
    }

    @Test
    public void csjSourcesGetTheLoaderOfTheirAdTypeAndFailOnNoFill() {
        int[] adTypes = {2, 5, 12};
        Class<?>[] loaders = {RewardVideoAd2.class, FullScreenVideoAdapter.class, TtFullScreenVideoAd.class};
        for (int i = 0; i < adTypes.length; i++) {
            loadAndExpectOneFailure(ExpressAdLoaderFactory.createLoader(app, new AdAdapterImpl(), source(adTypes[i]),
                    callback, new AdContainer(), "9002"), loaders[i]);
        }
    }

    @Test
    public void gdtSourcesGetTheLoaderOfTheirAdTypeAndFailOnNoFill() {
        AdSourceConfigCache.init(app); // the sources' settings, as a fetched ad config reloads them
        int[] adTypes = {1, 3, 4, 5, 6};
        Class<?>[] loaders = {RewardVideoAdapter.class, GdtInterstitialAdapter.class, TencentBannerAdapter.class,
                InterstitialVideoAd.class, SplashAdLoader.class};
        for (int i = 0; i < adTypes.length; i++) {
            loadAndExpectOneFailure(AdLoaderFactory3.createLoader(app, new GdtAdSource(), source(adTypes[i]),
                    callback, new AdContainer(), "9001"), loaders[i]);
        }
    }

    /**
     * The SDK fills no ad, and a server bid gets no token: either way the loader's callback hears of the failure,
     * once (a bid that fails after the load failed tells it no more).
     */
    @Test
    public void kuaishouNoFillAndBidWithoutTokenFail() {
        KsRewardVideoAdWrapper rewardVideo = new KsRewardVideoAdWrapper(app, null, source(1), callback, new AdContainer(), "9001");
        rewardVideo.load();
        ShadowLooper.idleMainLooper();
        rewardVideo.playEnded();
        ShadowLooper.idleMainLooper();
        new KsSplashAd(app, null, source(1), callback, new AdContainer(), "9002").playEnded();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("failed", "failed"), calls);
    }

    /** A lost bid's price in cents is the winner's price plus the bid base (1 without a config), cents kept. */
    @Test
    public void lostBidPriceKeepsTheCents() {
        KsRewardVideoAdWrapper loader = new KsRewardVideoAdWrapper(app, null, source(1), callback, new AdContainer(), "9001");
        assertEquals(1234, loader.toCentPrice(11.34));
    }
}
