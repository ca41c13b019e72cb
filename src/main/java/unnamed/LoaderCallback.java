package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载回调接口
 *
 * 携带记录和广告加载器对象通知调用方。
 */
public interface LoaderCallback {

    /**
     * 广告加载回调
     *
     * @param record 记录
     * @param loader 广告加载器
     */
    void onLoaded(ArchiveRecord record, AdLoader loader);
}
