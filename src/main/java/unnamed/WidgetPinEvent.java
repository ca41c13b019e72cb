/*
 * Same event as WidgetAddedEvent, with the pinned id passed as its widget id.
 */
package unnamed;

/** 小组件详情页按 pinId 更新了小组件，即 WidgetAddedEvent */
public class WidgetPinEvent extends WidgetAddedEvent {
    public WidgetPinEvent(int pinId) {
        super(pinId);
    }
}
