/*
 * Immutable event carrying one flag, fixed at construction, which isEnabled returns.
 */
package unnamed;

/** EventBus 事件：充电动画开启 / 关闭 */
public class ChargeStateEvent {
    private final boolean enabled;

    public ChargeStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
