/*
 * Immutable EventBus payload pairing a result page's type with whether that page has results.
 */
package unnamed;

/** EventBus 事件：第 type 个搜索结果页是否有结果 */
public class SwitchEvent {
    private final int type;
    private final boolean enabled;

    public SwitchEvent(int type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
