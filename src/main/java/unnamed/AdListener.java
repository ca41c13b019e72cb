package unnamed;

/**
 * 广告缓存的监听（AppConfig.registerAdListener / bindAd 交给 AdCacheMonitor 登记）。
 */
public interface AdListener {
}
