/*
 * Holds two int state constants, idle and ready, each a distinct bit value.
 */
package unnamed;

public class AdState {
    public static final int STATE_IDLE = 0x0001;
    public static final int STATE_READY = 0x0002;

}
