/*
 * Carries the id of the widget just pinned and an app id; both are fixed at construction and only
 * read afterwards.
 */
package unnamed;

/** EventBus 事件：小组件已固定到桌面 */
public class PinStatusEvent {
    private final int appWidgetId;
    private final int appId;

    public PinStatusEvent(int appWidgetId, int appId) {
        this.appWidgetId = appWidgetId;
        this.appId = appId;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public int getAppId() {
        return appId;
    }
}
