/*
 * A splash-type BaseAd that renders into the container view of its AdContainer when one exists,
 * and otherwise defers to BaseAd's own view building. It keeps at most one live SplashView,
 * destroying the old one whenever a new one is built and again on release.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

public class SplashAd2 extends BaseAd {

    private SplashView splashView;

    public SplashAd2(Context context, AdRequest2 adRequest2, PositionConfigBean.PositionConfigItem positionConfigItem, AdCallback adCallback, AdContainer adContainer, String key) {
        super(context, adRequest2, positionConfigItem, adCallback, adContainer, key);
    }

    @Override
    public AdContainer2 buildAdView(AdContainer2 adContainer) {
        long start = System.currentTimeMillis();
        ViewGroup splashContainer = this.adContainer == null ? null : this.adContainer.getContainerView();

        // When there is no AdContainer or no container view, the base class builds the view and no
        // SplashView is created or replaced.
        if (splashContainer == null) {
            AdContainer2 adContainerBuild = super.buildAdView(adContainer);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645671037L) {
                System.out.println(cost + "ms)");
            }
            return adContainerBuild;
        }

        SplashView newView = new SplashView(context, splashContainer);
        // The new view is created first and the previous one is destroyed only afterwards, so
        // repeated builds leave just the latest view alive.
        if (splashView != null) {
            splashView.destroy();
        }
        splashView = newView;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645671037L) {
            System.out.println(cost + "ms)");
        }
        return newView;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType splash = AdSourceType.SPLASH;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645671037L) {
            System.out.println(cost + "ms)");
        }
        return splash;
    }

    @Override
    public void release() {
        long start = System.currentTimeMillis();
        // The base release runs before the SplashView is destroyed, and nulling the field makes a
        // second release skip the destroy.
        super.release();
        if (splashView != null) {
            splashView.destroy();
            splashView = null;
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645671037L) {
            System.out.println(cost + "ms)");
        }
    }
}
