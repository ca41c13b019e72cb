/*
 * Turns a Throwable into text for logging, either the message of its direct cause or its full
 * printed stack trace, returning a caller-supplied fallback when the throwable is null.
 */
package unnamed;

import com.blankj.utilcode.util.CloseUtils;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraces {
    private static final String TAG = "o14";

    private StackTraces() {
    }

    public static String getCauseMessage(final Throwable throwable) {
        // Uses "error(null)" as the fallback text for a null throwable.
        return getCauseMessageWithInfo(throwable, "error(null)");
    }

    public static String getStackTrace(final Throwable throwable) {
        return getStackTraceWithInfo(throwable, "error(null)");
    }

    public static String getCauseMessageWithInfo(final Throwable throwable, final String errorInfo) {
        if (throwable != null) {
            // Only the immediate cause is used, not the deepest cause of a longer chain.
            Throwable cause = throwable.getCause();
            return (cause != null) ? cause.toString() : throwable.toString();
        } else {
            return errorInfo;
        }
    }

    public static String getStackTraceWithInfo(final Throwable throwable, final String errorInfo) {
        String result = "";
        if (throwable != null) {
            PrintWriter pw = null;

            try {
                StringWriter writer = new StringWriter();
                pw = new PrintWriter(writer);
                // printStackTrace also writes the cause chain; if it throws, the result is that
                // exception's text instead.
                throwable.printStackTrace(pw);
                result = writer.toString();
            } catch (Exception e) {
                Logger.error(TAG, e, "getThrowableStackTrace");
                result = e.toString();
            } finally {
                // Closing the PrintWriter is enough; the StringWriter holds no resources.
                CloseUtils.closeIOQuietly(pw);
            }
        } else {
            result = errorInfo;
        }

        return result;
    }
}
