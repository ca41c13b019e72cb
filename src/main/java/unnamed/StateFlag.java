/*
 * Wraps one volatile running flag so other threads see its writes.
 */
package unnamed;

public class StateFlag {
    public volatile boolean running;

    public StateFlag() {
    }
}
