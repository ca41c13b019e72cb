/*
 * Declares a string-keyed store of AdLoader objects, adding put, take, get, set, fetch and lookup
 * operations to those inherited from AdLoaderRegistry. Only removeLoader has a body, and it
 * delegates to clearLoaders, so implementers supply removal through clearLoaders alone.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器管理器
 */
public interface AdLoaderManager extends AdLoaderRegistry {

    /**
     * Interface fields are implicitly public static final, so this key is decoded once when the
     * interface is initialized and is shared by every implementer.
     */
    String lookupKey = CipherStrings.decodeText("");

    /**
     * 获取广告加载器的序号
     */
    int getAdIndex(String key, boolean flag);

    /**
     * 放入广告加载器
     */
    void putLoader(String key, AdLoader adLoader);

    /**
     * 按键获取广告加载器
     */
    AdLoader takeLoader(String key, boolean needRemove);

    /**
     * 移除广告加载器
     */
    default void removeLoader(String key) {
        clearLoaders(key);
    }

    void clearLoaders(String key);

    void putLoader3(String key, AdLoader adLoader);

    /**
     * 获取广告加载器
     */
    AdLoader getLoader(String key);

    /**
     * 设置广告加载器
     */
    void setLoader(String key, AdLoader adLoader);

    /**
     * 获取多个广告加载器
     */
    AdLoader[] getLoaders(String key, @Nullable AdLoader adLoader, boolean flag);

    /**
     * 获取广告加载器
     */
    AdLoader fetchLoader(String key, @Nullable AdLoader adLoader, boolean flag, boolean extraFlag);

    /**
     * 判断是否存在广告加载器
     */
    boolean hasLoader(String key);
}
