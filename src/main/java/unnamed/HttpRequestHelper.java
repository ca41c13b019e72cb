/*
 * Supplies one shared OkHttp client and helpers that report request failures to error listeners on
 * the main thread. getClient builds the client lazily with 20-second connect, read and write
 * timeouts and two application interceptors, which are steered per request by TimeoutConfig and
 * RetryConfig objects attached as request tags. The timeout interceptor is added first, so it runs
 * outermost, and its adjusted chain is what the retry interceptor receives. The notify methods
 * wrap an error code and message, or a parse exception, into a Volley error for the listener.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequestHelper {
    /**
     * Built on the first getClient call and then reused by every caller; volatile so other threads
     * see the built instance.
     */
    private static volatile OkHttpClient client;

    public static void notifyServerError(Callbacks.ErrorListener listener, int networkError, String messageError) {
        if (listener != null) {
            YGServerError error = new YGServerError();
            error.setErrorCode(networkError);
            error.setMessage(messageError);
            // The listener runs through MainThreadExecutor rather than on the calling thread; a
            // null listener means nothing is built or posted.
            MainThreadExecutor.post(() -> listener.onError(error));
        }
    }

    public static class RetryConfig {
        /**
         * Extra attempts after the first failed one; zero or less disables retrying.
         */
        public int maxRetries;
        /**
         * Multiplies the fixed 2500 ms delay between retries, so 1.0 waits 2500 ms and 0.5 waits
         * 1250 ms.
         */
        public float backoffFactor;

        public RetryConfig(int maxRetries, float backoffFactor) {
            this.maxRetries = maxRetries;
            this.backoffFactor = backoffFactor;
        }
    }

    public static class TimeoutConfig {
        /**
         * Overrides only the connect timeout, and only when positive; read and write keep the
         * client's 20 seconds.
         */
        public int timeoutMillis;

        public TimeoutConfig(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new TimeoutInterceptor())
                    .addInterceptor(new RetryInterceptor())
                    .build();
        }
        return client;
    }

    /**
     * Codes 0, 7, 2, 3 and 4 each get their own text, and any other code falls through to the text
     * at the end.
     */
    public static String getErrorText(int networkError) {
        switch (networkError) {
            case 0:
                return CipherStrings.decodeText("");
            case 7:
                return CipherStrings.decodeText("");
            case 2:
                return CipherStrings.decodeText("");
            case 3:
                return CipherStrings.decodeText("");
            case 4:
                return CipherStrings.decodeText("");
        }
        return CipherStrings.decodeText("");
    }


    public static void notifyParseError(Callbacks.ErrorListener listener, Throwable e) {
        // The stack trace is printed when debug logging is on, even if no listener is given.
        if (AdLogger.isDebugEnabled()) {
            e.printStackTrace();
        }
        if (listener != null) {
            VolleyError error = new ParseError(e);
            // Copying the cause's stack trace makes the reported error point at where parsing
            // failed rather than at this helper.
            error.setStackTrace(e.getStackTrace());
            MainThreadExecutor.post(() -> listener.onError(error));
        }
    }

    public static class TimeoutInterceptor implements Interceptor {
        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            try {
                TimeoutConfig timeoutConfig = request.tag(TimeoutConfig.class);
                if (timeoutConfig != null && timeoutConfig.timeoutMillis > 0) {
                    // withConnectTimeout returns a new chain, so reassigning chain is what makes
                    // the later proceed use the override.
                    chain = chain.withConnectTimeout(timeoutConfig.timeoutMillis, TimeUnit.MILLISECONDS);
                }
                if (AdLogger.isDebugEnabled()) {
                    RetryConfig retryConfig = request.tag(RetryConfig.class);
                    // Logging sits inside the catch-all, so a failure reading tags or logging
                    // still lets the request proceed.
                    AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("")
                            + (timeoutConfig != null ? timeoutConfig.timeoutMillis : 0)
                            + CipherStrings.decodeText("") + (retryConfig != null ? retryConfig.maxRetries : 0), 2);
                }
            } catch (Throwable e) {
            }
            return chain.proceed(chain.request());
        }
    }

    public static class RetryInterceptor implements Interceptor {
        private static final long retryDelayMillis = 2500L;

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            // The first attempt runs outside the try, so an IOException here reaches the caller
            // instead of starting retries.
            Response response = chain.proceed(request);
            if (response != null && response.isSuccessful()) {
                return response;
            }
            try {
                RetryConfig retryConfig = request.tag(RetryConfig.class);
                if (retryConfig != null && retryConfig.maxRetries > 0) {
                    // With maxRetries 3 and a server that keeps failing, the request is sent four
                    // times: the first retry follows at once, and a wait of factor times 2500 ms
                    // comes before the second and third.
                    for (int i = 1; i <= retryConfig.maxRetries; i++) {
                        if (AdLogger.isDebugEnabled()) {
                            AdLogger.log(CipherStrings.decodeText(""),
                                    CipherStrings.decodeText("") + i + CipherStrings.decodeText("") + retryConfig.maxRetries, 2);
                        }
                        response = chain.proceed(request);
                        if (response.isSuccessful()) {
                            break;
                        }
                        // wait between attempts, scaled by the configured factor
                        if (i < retryConfig.maxRetries) {
                            TimeUnit.MILLISECONDS.sleep((long) (retryConfig.backoffFactor * retryDelayMillis));
                        }
                    }
                }
            } catch (Throwable e) {
            }
            // If all attempts fail, the last failed response is returned; an exception during a
            // retry ends the loop and returns the most recent response obtained.
            return response;
        }
    }
}
