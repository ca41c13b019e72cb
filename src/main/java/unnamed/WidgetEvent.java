/*
 * Immutable event with two strings. getTaskStatus returns the same value as getWidgetName, and
 * getPageId the same value as getWidgetType.
 */
package unnamed;

/** EventBus 事件：小组件已保存；名称为详情页按钮对应的视图名，类型为小组件编码 */
public class WidgetEvent {
    private final String widgetName;
    private final String widgetType;

    /**
     * Neither string is checked, so either may be null.
     */
    public WidgetEvent(String widgetName, String widgetType) {
        this.widgetName = widgetName;
        this.widgetType = widgetType;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public String getTaskStatus() {
        return widgetName;
    }

    public String getPageId() {
        return widgetType;
    }
}
