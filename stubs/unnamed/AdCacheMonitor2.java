// Stand-in for the SDK's watch over its ad cache: the ad SDKs in stubs/ fill no ad, so the cache
// (com.yao.guang.adcore.ad.cacheNoty.AdCacheMonitor) stays empty and there is nothing to watch.
package unnamed;

public final class AdCacheMonitor2 implements Runnable {

    private static final AdCacheMonitor2 INSTANCE = new AdCacheMonitor2();

    private AdCacheMonitor2() {
    }

    public static AdCacheMonitor2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
    }
}
