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
import static org.junit.Assert.assertTrue;

// MainApplication is not in the build yet: a plain Application hosts this test
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class CsjLoadersTest {

    /** A CSJ source gets the CSJ loader of its ad type; the SDK fills no ad and the loader tells its callback so. */
    @Test
    public void csjLoadersHandTheSdkNoFillToTheirCallback() {
        Application app = RuntimeEnvironment.getApplication();
        int[] adTypes = {2, 5, 12};
        Class<?>[] loaderTypes = {RewardVideoAd2.class, FullScreenVideoAdapter.class, TtFullScreenVideoAd.class};
        for (int i = 0; i < adTypes.length; i++) {
            PositionConfigBean.PositionConfigItem source = new PositionConfigBean.PositionConfigItem();
            source.setAdType(adTypes[i]);
            source.setAdId("csj-" + adTypes[i]);
            List<String> failures = new ArrayList<>();
            AdLoader loader = ExpressAdLoaderFactory.createLoader(app, new AdAdapterImpl(), source, new AdCallback() {
                @Override
                public void onAdFailed(String error) {
                    failures.add(error);
                }
            }, new AdContainer(), "9002");
            assertEquals(loaderTypes[i], loader.getClass());

            loader.load();
            ShadowLooper.idleMainLooper();

            assertEquals(1, failures.size());
            assertTrue(loader.isLoadFailed());
        }
    }
}
