/*
 * Immutable event carrying one boolean, fixed at construction and read through isEnabled.
 */
package unnamed;

/** EventBus 事件：广告开关变化 */
public class BusEvent {
    private final boolean enabled;

    public BusEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
