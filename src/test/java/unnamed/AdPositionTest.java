/*
 * Saves a config for position 9001 with two sources and no bid configs, builds an
 * AdLoadController2 for that position, and starts it with reset(). A listener appends "loaded" or
 * "failed" to a list. The test then sleeps and advances the main looper until a callback arrives,
 * and expects exactly one failure.
 */
package unnamed;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(FreshProcessRunner.class)
public class AdPositionTest {

    /**
     * Builds a source of ad type 1 whose id is derived from the platform, e.g. "CSJ" gives
     * "CSJ-1".
     */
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
        Application app = RuntimeEnvironment.getApplication();
        PositionConfigBean config = new PositionConfigBean();
        config.setAdPosId("9001");
        config.setAdPositionType(1);
        // List.of returns an immutable list, so the two sources (ecpm 20 and 10) are copied into
        // an ArrayList before they are set on the config.
        config.setAdConfig(new ArrayList<>(List.of(source("CSJ", 20), source("GDT", 10))));
        // An empty bid list rather than null, so the position has only the two ordinary sources.
        config.setBidConfigs(new ArrayList<>());
        // The config is cached under the same id that the request below asks for.
        PositionConfigCache.savePositionConfig("9001", config);

        List<String> calls = new ArrayList<>();
        AdLoadController2 position = new AdLoadController2(app, new AdRequest3("9001"), new AdContainer(),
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
        // Calling reset() is the only call made before waiting, so it is what starts the load
        // here.
        position.reset();
        // At most 50 rounds: each sleeps 100 ms so background threads can post their results, then
        // advances the main looper by 1 s to run posted work and let timeouts fall due. The loop
        // stops as soon as any callback is recorded.
        for (int i = 0; i < 50 && calls.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Exactly one "failed" and no "loaded", so the caller is told once.
        assertEquals(List.of("failed"), calls);
    }
}
