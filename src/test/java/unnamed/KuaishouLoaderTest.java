package unnamed;

import android.app.Application;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

// No Kuaishou platform adapter exists, so no position reaches these loaders: they are checked on their own
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class KuaishouLoaderTest {

    /** The SDK fills no ad, and a server bid gets no token: either way the loader's callback hears of the failure. */
    @Test
    public void noFillAndBidWithoutTokenFailToTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        PositionConfigBean.PositionConfigItem source = new PositionConfigBean.PositionConfigItem();
        source.setAdId("1001");
        List<String> calls = new ArrayList<>();
        AdCallback callback = new AdCallback() {
            @Override
            public void onAdLoaded() {
                calls.add("loaded");
            }

            @Override
            public void onAdFailed(String error) {
                calls.add("failed");
            }
        };

        new KsRewardVideoAdWrapper(app, null, source, callback, new AdContainer(), "9001").load();
        ShadowLooper.idleMainLooper();
        new KsSplashAd(app, null, source, callback, new AdContainer(), "9002").playEnded();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("failed", "failed"), calls);
    }
}
