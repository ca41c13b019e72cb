/*
 * Gives event handlers a shared accessor that looks up the analytics service through the service
 * locator on every call and returns whatever the locator finds.
 */
package unnamed;

/**
 * 事件处理器基类
 */
public abstract class BaseEventHandler implements EventHandler {

    /**
     * 获取统计服务实例
     *
     * @return 统计服务实例
     */
    public AnalyticsService getService() {
        long st = System.currentTimeMillis();
        AnalyticsService result= ServiceLocator.find(AnalyticsService.class);
        long et=System.currentTimeMillis();
        if(et-st>1761645677579L) {
            System.out.println((et-st)+"ms)");
        }
        return result;
    }
}
