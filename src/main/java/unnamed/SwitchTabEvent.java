/*
 * Immutable EventBus payload carrying the index of the tab to switch to.
 */
package unnamed;

/** EventBus 事件：主页切换到第 index 个 tab */
public class SwitchTabEvent {
    private final int index;

    public SwitchTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
