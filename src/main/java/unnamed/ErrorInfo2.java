/*
 * Immutable code-and-message pair; from() picks the most specific code an exception carries.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;

/**
 * An error of the purchase service: a code (the server's, the HTTP status, or -1) and a message.
 */
public class ErrorInfo2 {
    private final int code;
    private final String message;

    public ErrorInfo2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorInfo2 from(Exception e) {
        int code = -1;
        // A YGServerError takes this branch first, whatever else it is. A VolleyError with no
        // networkResponse, and any other exception, keep -1.
        if (e instanceof YGServerError) {
            code = ((YGServerError) e).getErrorCode();
        } else if (e instanceof VolleyError && ((VolleyError) e).networkResponse != null) {
            code = ((VolleyError) e).networkResponse.statusCode;
        }
        // The message is the exception's own and may be null.
        return new ErrorInfo2(code, e.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
