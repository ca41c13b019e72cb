/*
 * An immutable pair fixed at construction. Because it is posted as a sticky event, the last one
 * posted can still reach subscribers that register later.
 */
package unnamed;

/** EventBus 粘性事件：某个操作的状态（action 与 status） */
public class ActionStatusEvent {
    private final String action;
    private final int status;

    public ActionStatusEvent(String action, int status) {
        this.action = action;
        this.status = status;
    }

    public String getAction() {
        return action;
    }

    public int getStatus() {
        return status;
    }
}
