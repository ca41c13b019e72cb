/*
 * Holds the single-method ApplyCallback interface in a class that can't be instantiated; the
 * callback gets true or false.
 */
package unnamed;

/** The host's answer whether it applied a sign result. */
public final class ApplyCallbacks {

    private ApplyCallbacks() {
    }

    public interface ApplyCallback {
        void onApplied(boolean applied);
    }
}
