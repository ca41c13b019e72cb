/*
 * Adds to the stats holder a Reporter that sends the listener's kept trace out as one event.
 */
package unnamed;

/** Told of a waterfall's steps: the position controller keeps their trace and the events of its groups. */
public interface AdStatusListener extends AdStatsHolder {

    /** Reports the trace the listener has kept once the waterfall has asked its loaders. */
    class Reporter {

        private final AdStatusListener listener;

        public Reporter(AdStatusListener listener) {
            this.listener = listener;
        }

        public void report() {
            if (listener != null) {
                // The string that appendLog returns for an empty message is what dispatchEvent
                // sends; with a null listener, report does nothing.
                listener.dispatchEvent(listener.appendLog(""));
            }
        }
    }
}
