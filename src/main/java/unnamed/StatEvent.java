/*
 * Immutable: the stage number is fixed at construction and only read afterwards.
 */
package unnamed;

/** EventBus 事件：统计上报阶段 */
public class StatEvent {
    private final int state;

    public StatEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
