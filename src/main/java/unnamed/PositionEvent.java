/*
 * Carrier of one list position, fixed at construction.
 */
package unnamed;

/** EventBus 事件：列表滚动到 targetPosition */
public class PositionEvent {
    private final int targetPosition;

    public PositionEvent(int targetPosition) {
        this.targetPosition = targetPosition;
    }

    public int getTargetPosition() {
        return targetPosition;
    }
}
