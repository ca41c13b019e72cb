/*
 * Adapts Volley's listener interfaces. Each keeps exactly one abstract method, so a lambda or
 * method reference fits, and the extra names all forward to the Volley method.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The listeners of the SDK's requests: the answer, and the error (as Volley gives it). */
public abstract class Callbacks<T> {

    /** Told of the request's answer. */
    public interface ResponseListener<T> extends Response.Listener<T> {

        default void onSuccess(T response) {
            onResponse(response);
        }

        default void onResult(T response) {
            onResponse(response);
        }
    }

    /** Told that the request failed. */
    public interface ErrorListener extends Response.ErrorListener {

        /**
         * The one abstract method. Volley calls onErrorResponse, which forwards here.
         */
        void onError(VolleyError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onError(error);
        }
    }
}
