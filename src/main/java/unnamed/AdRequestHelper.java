/*
 * Wraps four calls on the LogDispatcher singleton with wall-clock timing. Each helper notes the
 * start time, passes its arguments unchanged to one dispatcher method, and prints the elapsed
 * milliseconds only when they exceed a fixed threshold. The helpers keep no state between calls,
 * and timedQueryFlag is the only one that returns a value.
 */
package unnamed;

import java.util.List;

public class AdRequestHelper {

    public static void timedSubmitEvent(String key, String action, String value, int count, String extra) {
        long start = System.currentTimeMillis();
        LogDispatcher.getInstance().recordAck(key, action, value, count, extra);
        long elapsed = System.currentTimeMillis() - start;
        // Elapsed time comes from currentTimeMillis, so a system clock change during the call can
        // skew it; nothing is printed unless it passes the threshold.
        if (elapsed > 1761645665606L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public static void timedSubmitPair(String key, String action, String payload) {
        long start = System.currentTimeMillis();
        LogDispatcher.getInstance().logEvent(key, action, payload);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665606L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public static void timedSubmitList(int phase, int level, int depth, List<String> data) {
        long start = System.currentTimeMillis();
        LogDispatcher.getInstance().configure(phase, level, depth, data);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665606L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public static int timedQueryFlag(String key, String action, String label, boolean flag, boolean verbose) {
        long start = System.currentTimeMillis();
        // The dispatcher's result is saved before the timing check, so the optional print never
        // changes what is returned.
        int result = LogDispatcher.getInstance().tryHandle(key, action, label, flag, verbose);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665606L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
}
