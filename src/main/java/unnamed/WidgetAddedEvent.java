/*
 * Immutable event carrying a single app widget id.
 */
package unnamed;

/** EventBus 事件：小组件 widgetId 已加入桌面 */
public class WidgetAddedEvent {
    private final int widgetId;

    public WidgetAddedEvent(int widgetId) {
        this.widgetId = widgetId;
    }

    public int widgetId() {
        return widgetId;
    }
}
