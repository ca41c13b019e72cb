/*
 * Single-method callback that is told whether some state is now enabled.
 */
package unnamed;

public interface StateListener {
    void onStateChanged(boolean enabled);
}
