package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.annotation.JSONField;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(FreshProcessRunner.class)
public class AdPositionTest {

    private static PositionConfigBean.PositionConfigItem source(String platform, double ecpm) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(platform);
        item.setAdId(platform + "-1");
        item.setAdType(1);
        item.setEcpmPrice(ecpm);
        return item;
    }

    /** The config request fails (its url is a hidden string), the saved config is used, no loader fills: the caller is told. */
    @Test
    public void positionOverConfiguredSourcesEndsInNoFill() throws Exception {
        position(new PositionConfigBean(), "9001", new ArrayList<>());
        List<String> calls = new ArrayList<>();
        load("9001", calls).reset();
        waitFor(calls);
        assertEquals(List.of("failed"), calls);
    }

    /** The global config request ends (its url is a hidden string, so it fails): the repository is loading no more. */
    @Test
    public void globalConfigRequestEndsLoading() throws Exception {
        List<String> calls = new ArrayList<>();
        DataRepository.getInstance(RuntimeEnvironment.getApplication()).requestDataWithLoading(new BidCallback<AdConfig>() {
            @Override
            public void onSuccess(AdConfig result) {
                calls.add("loaded");
            }

            @Override
            public void onFail(String message) {
                calls.add("failed");
            }
        });
        waitFor(calls);
        assertEquals(1, calls.size());
        assertFalse(DataRepository.isLoading());
    }

    /** Each config sync takes the next request number, the second as the first. */
    @Test
    public void secondSyncTakesNextRequestNumber() {
        DeviceInfo2 seqs = DeviceInfo2.getInstance();
        long first = seqs.currentSeq();
        seqs.beginSync();
        seqs.beginSync();
        assertEquals(first + 2, seqs.currentSeq());
    }

    /** A position config that counts the loads that read it. */
    private static final class CountedConfig extends PositionConfigBean {
        int reads;

        @JSONField(serialize = false)
        @Override
        public int getBidStrategyType() {
            reads++;
            return super.getBidStrategyType();
        }
    }

    private static PositionConfigBean position(PositionConfigBean config, String id,
            ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs) {
        config.setAdPosId(id);
        config.setAdPositionType(1);
        config.setAdConfig(new ArrayList<>(List.of(source("CSJ", 20), source("GDT", 10))));
        config.setBidConfigs(bidConfigs);
        PositionConfigCache.savePositionConfig(id, config);
        return config;
    }

    private static AdLoadController2 load(String id, List<String> calls) {
        return new AdLoadController2(RuntimeEnvironment.getApplication(), new AdRequest3(id), new AdContainer(),
                new EmptyAdListener() {
                    @Override
                    public void onAdLoaded() {
                        calls.add("loaded");
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        calls.add("failed");
                    }
                });
    }

    private static void waitFor(List<String> calls) throws InterruptedException {
        for (int i = 0; i < 50 && calls.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** A loader whose load asks no ad SDK: once started it stays pending. */
    private static AdLoader loader(String platform, double ecpm) {
        return new AdLoader(RuntimeEnvironment.getApplication(), new AdAdapterImpl(), source(platform, ecpm), null,
                new AdContainer(), "9004") {
            @Override
            protected void loadAd() {
            }

            @Override
            public void showAd(Activity activity) {
            }

            @Override
            public AdSourceType getAdSourceType() {
                return null;
            }
        };
    }

    /** A position whose config has no bid list at all loads its sources and ends in no-fill too. */
    @Test
    public void positionWithoutBidListEndsInNoFill() throws Exception {
        position(new PositionConfigBean(), "9002", null);
        List<String> calls = new ArrayList<>();
        load("9002", calls).reset();
        waitFor(calls);
        assertEquals(List.of("failed"), calls);
    }

    /** A high-eCPM pool item is loaded on its own: the position's own config is not loaded besides. */
    @Test
    public void highEcpmItemIsTheOnlyLoad() throws Exception {
        CountedConfig config = (CountedConfig) position(new CountedConfig(), "9003", new ArrayList<>());
        HighEcpmPositionConfigBean.ErrorPositionConfigItem item = new HighEcpmPositionConfigBean.ErrorPositionConfigItem();
        item.errorMsg = "no pool";
        List<String> calls = new ArrayList<>();
        load("9003", calls).applyHighEcpmItem(item, SystemClock.uptimeMillis(), 0);
        waitFor(calls);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, config.reads);
        assertEquals(List.of("failed"), calls);
    }

    /** A high-eCPM pool item that counts the loads started for it. */
    private static final class CountedPoolItem extends HighEcpmPositionConfigBean.SuccessPositionConfigItem {
        int loads;

        @JSONField(serialize = false)
        @Override
        public String getAdPoolId() {
            loads++;
            return super.getAdPoolId();
        }
    }

    /** A batch whose last type is already being preloaded on its own ends with that preload: the type preloads again. */
    @Test
    public void batchEndsWithThePreloadOfItsLastType() throws Exception {
        CountedPoolItem item = new CountedPoolItem();
        item.setAdPositionType(7);
        item.setAdPoolId("9007");
        item.minCacheCount = 1;
        item.setAdConfig(new ArrayList<>(List.of(source("CSJ", 20))));
        item.setBidConfigs(new ArrayList<>());
        HighEcpmPositionConfigBean config = new HighEcpmPositionConfigBean();
        config.poolConfigs = new ArrayList<>(List.of(item));
        PositionConfigCache.saveHighEcpmConfig(config);
        AdPoolManager pools = AdPoolManager.getInstance();
        pools.refreshConfig(1);
        pools.preloadByType("7");
        settle();
        int loads = item.loads;
        pools.preloadPool("7", "");
        settle();
        assertTrue(item.loads > loads);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** A load result that comes without an error label still ends the showing state of its request. */
    @Test
    public void loadResultWithoutErrorLabelEndsTheShowing() {
        AdLoadController2 controller = new AdLoadController2(RuntimeEnvironment.getApplication(), new AdRequest3("9005"));
        AdPositionController positions = new AdPositionController("9005");
        positions.getAdRecord().setAdKey("9005");
        AppConfig.getAppConfig().setEnabled(true);
        positions.prepareLoad(controller, null);
        positions.handleLoadResult(controller, null, null);
        assertFalse(positions.getAdRecord().getAdShowing());
    }

    /** Once the preload config is applied, its positions still give their virtual position ids. */
    @Test
    public void preloadedPositionKeepsItsVirtualId() {
        PreLoadBean.AdConfigBean position = new PreLoadBean.AdConfigBean();
        position.adPosId = "9006";
        position.vAdPosId = "9106";
        PreLoadBean config = new PreLoadBean();
        config.adLoadQueueSize = 3;
        config.positionList = new ArrayList<>(List.of(position));
        AdPreloadManager preload = AdPreloadManager.getInstance();
        AdPreloadManager.setPreLoadBean(preload, config);
        AdPreloadManager.applyConfig(preload, config, false);
        assertEquals("9106", preload.getVAdPosId("9006"));
    }

    /** A batch holding a cancelled loader is pooled without that loader. */
    @Test
    public void batchWithCancelledLoaderIsPooledWithoutIt() {
        AdLoader cancelled = loader("CSJ", 20);
        cancelled.load();
        cancelled.stopLoading();
        AdLoader live = loader("GDT", 10);
        AdFilters pools = new AdLoaderCache3("9004");
        pools.addLoaders("9004", new HashSet<>(List.of(AdItem.createNow(cancelled), AdItem.createNow(live))));
        Set<AdItem> pooled = pools.getAdSet("9004", false);
        assertEquals(1, pooled.size());
        assertSame(live, pooled.iterator().next().loader);
    }

    /** With primary loads allowed and no secondary ones, a pool's primary loaders start. */
    @Test
    public void primaryLoadersStartWithoutSecondaryCount() {
        AdLoader loader = loader("CSJ", 20);
        SettingsBundle settings = new SettingsBundle();
        settings.setPages(new AdLoadController2(RuntimeEnvironment.getApplication(), new AdRequest3("9004")));
        settings.setContext(RuntimeEnvironment.getApplication());
        loader.setChain(new WaterfallAdController(settings) { }); // an anonymous strategy: its type id is the hidden one
        AdLoadDispatcher.setCounts(1, 0);
        AdLoadDispatcher.dispatchLoaders(new HashSet<>(List.of(AdItem.createNow(loader))), true);
        assertTrue(loader.isStarted());
    }
}
