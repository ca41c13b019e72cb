package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * @file CacheAdRegistry
 * @description: 广告加载器缓存
 */
public interface CacheAdRegistry extends AdLoaderRegistry {
    String TAG = CipherStrings.decodeText("");

    /**
     * 放置广告加载器
     *
     * @param key 广告ID
     */
    void putLoader2(String key, AdLoader loader);

    /**
     * 获取广告加载器列表
     *
     * @param key    广告ID
     * @param loader 广告加载器
     */
    AdLoader[] getLoaders(String key, @Nullable String wechatApp, @Nullable String subsidiary, @Nullable AdLoader loader, boolean pick2removeFromCache);

    /**
     * 获取一个广告加载器
     */
    AdLoader obtainLoader(String key, @Nullable String wechatApp, @Nullable String subsidiary, @Nullable AdLoader loader, boolean pick2removeFromCache, boolean removeFromList);

    /**
     * ID是否已经缓存
     * @return true-已缓存
     */
    boolean containsLoader(String key, String adId);

    /**
     * 清除所有有效缓存
     *
     * @param key 缓存键值
     */
    void clearLoaders(String key);

    /**
     * 从缓存列表移除指定缓存
     * @param key 缓存键值
     * @param loader 广告加载器
     */
    void removeLoader(String key, AdLoader loader);

    /**
     * 获取广告加载器
     */
    AdLoader takeLoader(String key, @Nullable String wechatApp, @Nullable String subsidiary, boolean pick2removeFromCache);

    /**
     * 判断缓存值是否足够,用于判断要不然要去请求广告配置
     *
     * @return true-表示不够缓存值,需要拉去广告配置
     */
    boolean canLoad(String key, @Nullable String wechatApp, @Nullable String subsidiary);

    /**
     * 只查看, 不获取
     */
    AdLoader peekLoader(String key, @Nullable String wechatApp, @Nullable String subsidiary);
}
