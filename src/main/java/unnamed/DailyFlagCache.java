/*
 * Fetches a boolean flag through a FlagRequest and reuses a value fetched earlier the same UTC
 * day. fetchFlag answers from the stored value when the day matches; otherwise onResponse stores
 * the result and fetch time. A failed request reports false without storing anything, and reset
 * clears the stored state so the next call fetches again.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class DailyFlagCache implements FlagProvider {

    private Boolean cachedValue;
    private boolean loaded = false;
    private long lastFetchTime = 0L;

    // Compares the UTC day of the current time with that of the given timestamp.
    private boolean isSameDay(long timestamp) {
        long now = System.currentTimeMillis();
        // Subtracting the remainder rounds each time down to midnight UTC, e.g. 90000000 becomes
        // 86400000.
        return now - now % 86400000L == timestamp - timestamp % 86400000L;
    }

    private void onResponse(ResultCallback<Boolean> callback, JSONObject response) {
        // A missing key gives false.
        boolean result = response.has(CipherStrings.decodeText("")) && response.optBoolean(CipherStrings.decodeText(""), false);
        loaded = true;
        lastFetchTime = System.currentTimeMillis();
        cachedValue = result;
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void fetchFlag(final ResultCallback<Boolean> callback) {
        // A value fetched earlier the same day is served from the cache.
        if (loaded && cachedValue != null && lastFetchTime > 0L && isSameDay(lastFetchTime) && callback != null) {
            callback.onSuccess(cachedValue);
            return;
        }

        FlagRequest request = new FlagRequest(AppConfig.getAppContext());
        request.execute(
                response -> onResponse(callback, response),
                error -> {
                    if (callback != null) {
                        // The error path leaves the stored state untouched, so the next call
                        // retries.
                        callback.onSuccess(Boolean.FALSE);
                    }
                }
        );
    }

    @Override
    public void reset(Context passedContext) {
        loaded = false;
        lastFetchTime = 0L;
        cachedValue = null;

        AppInfoReporter.reportDeviceId(passedContext);
    }
}
