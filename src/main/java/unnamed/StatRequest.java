/*
 * build keeps the Builder itself, not a copy, so values set on it after build still change what
 * request sends.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * A statistics request of the SDK: the event's url, the method and its data; {@link #request()} sends it as a
 * JSON request and tells the success listener of the answer.
 */
public class StatRequest {

    private final Builder builder;

    private StatRequest(Builder builder) {
        this.builder = builder;
    }

    public void request() {
        // Each call builds and executes a fresh client, so one StatRequest can be sent more than
        // once.
        JsonRequest2.ClientRequest client = JsonRequest2.create(builder.context);
        client.setUrl(builder.url);
        client.setMethod(builder.method);
        // Null data is replaced by an empty object, so data never set sends {}.
        client.setBody(builder.data != null ? builder.data : new JSONObject());
        // No error listener is set, so failures reach no caller.
        client.setResponseListener(builder.success);
        ((ApiRequest<?>) client.build()).execute();
    }

    public static class Builder {
        private final Context context;
        private String url;
        /**
         * Stays 0 unless method is called.
         */
        private int method;
        private JSONObject data;
        private Callbacks.ResponseListener<JSONObject> success;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each setter returns this, so calls chain before build.
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder data(JSONObject data) {
            this.data = data;
            return this;
        }

        public Builder onSuccess(Callbacks.ResponseListener<JSONObject> success) {
            this.success = success;
            return this;
        }

        public StatRequest build() {
            return new StatRequest(this);
        }
    }
}
