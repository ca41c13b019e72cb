package unnamed;

import android.app.Application;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

// MainApplication is not in the build yet: a plain Application hosts this test
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class GdtLoadersTest {

    /** Each GDT ad type gets its loader; the SDK has no ad, so each load ends in the framework's failure callback. */
    @Test
    public void gdtLoadsEndInNoFill() {
        Application app = RuntimeEnvironment.getApplication();
        MmkvHelper.INSTANCE.initialize(app);
        AdConfig2 sdkConfig = new AdConfig2();
        AppConfig.setFlags(app, false, false);
        AppConfig.setAppConfig(sdkConfig);
        AdPlatformManager.initInstance(sdkConfig);
        AdSourceConfigCache.init(app);
        for (int adType : new int[]{1, 3, 4, 5, 6}) {
            PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
            item.setAdPlatform("GDT");
            item.setAdId("gdt-" + adType);
            item.setAdType(adType);
            List<String> calls = new ArrayList<>();
            AdLoader loader = AdLoaderFactory3.createLoader(app, new GdtAdSource(), item, new AdCallback() {
                @Override
                public void onAdLoaded() {
                    calls.add("loaded");
                }

                @Override
                public void onAdFailed(String error) {
                    calls.add("failed");
                }
            }, new AdContainer(), "9001");
            loader.load();
            ShadowLooper.idleMainLooper();
            assertEquals("ad type " + adType, List.of("failed"), calls);
        }
    }
}
