/*
 * A GET request of the ApiRequest family that treats its answer as plain text. create returns a
 * Builder preset to GET; the caller sets the url and the success and error listeners, and build2
 * checks the required settings before making the request. When the answer arrives, parseResponse
 * reads the whole body as a string and posts it through MainThreadExecutor to the success
 * listener.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * A plain call of a url whose answer is text: an ad platform's win or loss notice (the bid's notice url with its
 * price macros filled in).
 */
public class RequestTask extends ApiRequest<String> {

    public RequestTask(Builder builder) {
        super(builder);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    @Override
    public void parseResponse(@NonNull ResponseBody body, JSONObject jsonBody, Callbacks.ResponseListener<String> listener,
                              Callbacks.ErrorListener errorListener) throws Throwable {
        // string() reads the whole body at once, and it can be called only once per body.
        String text = body.string();
        // Uses the listener kept by the request, not the listener argument; when that field is
        // null the text is read and dropped.
        Callbacks.ResponseListener<String> answerListener = this.listener;
        if (answerListener != null) {
            MainThreadExecutor.post(() -> answerListener.onResponse(text));
        }
    }

    public static class Builder extends ApiRequest.Builder<String, Builder> {

        public Builder(Context context) {
            super(context, null);
            // Preset here, so every request built by this Builder is a GET unless the caller
            // changes the method.
            setMethod(Request.Method.GET);
        }

        /** The notice url to call. */
        public Builder setJsonBody(String noticeUrl) {
            // Sets the request url; no body is set, which fits the GET method.
            setUrl(noticeUrl);
            return this;
        }

        public Builder onSuccess(Callbacks.ResponseListener<String> listener) {
            return setResponseListener(listener);
        }

        public Builder onError(Callbacks.ErrorListener listener) {
            setErrorListener(listener);
            return this;
        }

        @Override
        public BaseRequest build2() {
            // The required settings are checked before the request is created.
            checkRequired();
            return new RequestTask(this);
        }
    }
}
