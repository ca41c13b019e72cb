/*
 * Immutable: success is fixed when the event is built and only read afterwards.
 */
package unnamed;

/** EventBus 事件：壁纸设置结果 */
public class SetEvent {
    private final boolean success;

    public SetEvent(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}
