package unnamed;

/**
 * How long a request of the SDK waits for its answer and how often it is tried again (the retry count is read by
 * reflection from its first field), with the factor the wait grows by. The SDK's default policy also keeps the
 * retry limit the app's settings give.
 */
public class RetryPolicy {

    private static final RetryPolicy DEFAULT = new RetryPolicy(10000, 1, 1.0f);

    private int maxRetries;
    private final int timeoutMs;
    private final float backoffMultiplier;

    public RetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.maxRetries = maxRetries;
        this.timeoutMs = timeoutMs;
        this.backoffMultiplier = backoffMultiplier;
    }

    public static RetryPolicy getInstance() {
        return DEFAULT;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getTimeoutMillis() {
        return timeoutMs;
    }

    public float getBackoffMultiplier() {
        return backoffMultiplier;
    }

    public float getBackoffFactor() {
        return backoffMultiplier;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setRetryLimit(int retryLimit) {
        this.maxRetries = retryLimit;
    }
}
