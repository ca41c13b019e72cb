/*
 * A lazily created singleton that fans log calls out to a fixed chain of two handlers, a
 * RateLimiter then an ExposureLimiter, added in that order by the constructor. Sends and acks are
 * forwarded to both handlers, and configure routes each setting to the matching handler by type.
 * tryHandle asks the handlers in order whether a limit applies and stops at the first positive
 * answer. Nothing here adds to or removes from the handler list after construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LogDispatcher {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile LogDispatcher INSTANCE;
    private ArrayList<LogHandler> handlers = new ArrayList<>();

    public LogDispatcher() {
        this.handlers.add(new RateLimiter());
        this.handlers.add(new ExposureLimiter());
    }

    public static LogDispatcher getInstance() {
        long start = System.currentTimeMillis();
        // The first read skips the lock. The second read inside the synchronized block stops two
        // threads that both saw null from each creating an instance.
        LogDispatcher result = INSTANCE;
        if (result == null) {
            try {
                synchronized (LogDispatcher.class) {
                    result = INSTANCE;
                    if (result == null) {
                        result = new LogDispatcher();
                        INSTANCE = result;
                    }
                }
            } catch (Throwable e) {
                long duration = System.currentTimeMillis() - start;
                if (duration > 1761645665607L) {
                    System.out.println(duration + "");
                }
                // An exception during creation is rethrown unchanged, and INSTANCE stays null.
                throw e;
            }
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645665607L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public void logEvent(String param1, String param2, String param3) {
        long start = System.currentTimeMillis();

        Iterator iterator = this.handlers.iterator();

        while(iterator.hasNext()) {
            LogHandler handler = (LogHandler)iterator.next();
            // Every handler is told about every send, and none of them can stop the call from
            // reaching the others.
            handler.recordSent(param1, param2, param3);
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645665607L) {
            System.out.println(duration + "");
        }

    }

    public void logInfo(String param1, String param2) {
        long start = System.currentTimeMillis();
        String prefix = CipherStrings.decodeText("");
        // The tag is the decoded prefix joined to param1, and param2 is the message.
        AdLogger.log(prefix + param1, param2);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645665607L) {
            System.out.println(duration + "");
        }

    }

    public int tryHandle(String param1, String param2, String param3, boolean param4, boolean param5) {
        long start = System.currentTimeMillis();

        Iterator iterator = this.handlers.iterator();

        int result;
        while(iterator.hasNext()) {
            LogHandler handler = (LogHandler)iterator.next();
            // Handlers are asked in list order, so when the RateLimiter returns a positive value,
            // the ExposureLimiter is not asked at all.
            int step = handler.checkLimit(param1, param2, param3, param4, param5);
            if (step > 0) {
                result = step;
                long duration = System.currentTimeMillis() - start;
                if (duration > 1761645665607L) {
                    System.out.println(duration + "");
                }

                return result;
            }
        }

        // 0 means no handler reported a positive value; zero or negative answers from every
        // handler also end here.
        result = 0;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645665607L) {
            System.out.println(duration + "");
        }

        return result;
    }

    public void configure(int windowLimit, int timeWindow, int rateLimit, List<String> excludeSpaces) {
        long start = System.currentTimeMillis();

        Iterator iterator = this.handlers.iterator();

        while(iterator.hasNext()) {
            LogHandler handler = (LogHandler)iterator.next();
            // windowLimit and timeWindow go to the RateLimiter, and rateLimit and excludeSpaces go
            // to the ExposureLimiter. Any other handler type would be skipped.
            if (handler instanceof RateLimiter) {
                ((RateLimiter)handler).setLimit(windowLimit, timeWindow);
            } else if (handler instanceof ExposureLimiter) {
                ((ExposureLimiter)handler).setConfig(rateLimit, excludeSpaces);
            }
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645665607L) {
            System.out.println(duration + "");
        }

    }

    public void recordAck(String param1, String param2, String param3, int param4, String param5) {
        long start = System.currentTimeMillis();

        Iterator iterator = this.handlers.iterator();

        while(iterator.hasNext()) {
            LogHandler handler = (LogHandler)iterator.next();
            // All five arguments are passed unchanged to each handler in list order.
            handler.recordAck(param1, param2, param3, param4, param5);
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645665607L) {
            System.out.println(duration + "");
        }

    }
}
