/*
 * Adds other getter names and a separate retry limit to DefaultRetryPolicy; getInstance always
 * returns the same shared DEFAULT object.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

/**
 * The SDK's request policy: Volley's {@link DefaultRetryPolicy} (the wait, the retries, the factor the wait grows
 * by; the OkHttp requests read the retries from its field), under the names the requests read. The SDK's default
 * policy also keeps the retry limit the app's settings give.
 */
public class RetryPolicy extends DefaultRetryPolicy {

    /**
     * 10,000 ms timeout, one retry and a backoff factor of 1.0: after a failure the timeout
     * becomes 10,000 + 10,000 × 1.0 = 20,000 ms for the single retry.
     */
    private static final RetryPolicy DEFAULT = new RetryPolicy(10000, 1, 1.0f);

    /**
     * Starts at maxRetries; setRetryLimit changes only this field, not the retry count kept inside
     * DefaultRetryPolicy.
     */
    private int retryLimit;

    public RetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
        this.retryLimit = maxRetries;
    }

    public static RetryPolicy getInstance() {
        return DEFAULT;
    }

    public int getTimeoutMillis() {
        // The current timeout, which grows after each retry, not the initial one.
        return getCurrentTimeout();
    }

    public float getBackoffFactor() {
        return getBackoffMultiplier();
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }
}
