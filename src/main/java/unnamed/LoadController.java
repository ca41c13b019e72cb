/*
 * Declares what a load controller provides for one ad position. It is keyed by setKey, given
 * holder lists and loaders, and told about display, click and error events. It also reports
 * events, answers validity, sameness and pending-load queries, and is torn down through reset or
 * destroy.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 数据加载控制接口
 */
public interface LoadController {
    void setKey(String key); // 设置广告位键
    void destroy(); // 销毁资源
    boolean isSameLoader(AdLoader target, AdLoader check); // 检查是否为同一加载器
    boolean hasPendingLoad(); // 检查是否有待加载任务
    void reset(); // 重置状态
    void setLoaderVisible(AdLoader loader, boolean show); // 设置加载器可见性
    void onLoaderShown(); // 加载器显示回调
    void onError(String errorMsg); // 错误处理
    void setLoaderList(List<AdSlotHolder> list); // 设置加载器列表
    boolean isLoaderValid(AdLoader loader); // 检查加载器有效性
    void onClick(); // 点击回调
    void updateLoader(AdLoader loader, boolean refresh); // 更新加载器
    void reportEvent(String eventType, String eventDesc, String extraInfo); // 上报事件
    String getLoaderTitle(AdLoader loader); // 获取加载器标题
    void setLoaderPriority(AdLoader target, int currentVisible); // 设置优先级
}
