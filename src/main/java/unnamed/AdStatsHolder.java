/*
 * appendLog adds a step to the trace and returns a string; dispatchEvent sends one event.
 */
package unnamed;

/** Collects a position's trace: the steps of its load and the events of its groups. */
public interface AdStatsHolder {

    String appendLog(String message);

    void dispatchEvent(String event);
}
