package unnamed;

import com.android.volley.VolleyError;

/** The statistics client's listeners: the JSON answer and the error; they are the SDK's request listeners. */
public final class AdCallbacks {

    private AdCallbacks() {
    }

    public interface JsonCallback extends Callbacks.ResponseListener<Object> {

        @Override
        void onResult(Object data);

        @Override
        default void onResponse(Object response) {
            onResult(response);
        }
    }

    public interface ErrorCallback extends Callbacks.ErrorListener {

        @Override
        void onError(VolleyError error);
    }
}
