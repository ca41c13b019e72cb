/*
 * Downloads remote resources into files managed by a StrategyCache, keyed by a caller-chosen
 * string, using the shared OkHttp client. fetch answers from an existing readable file when there
 * is one and otherwise starts a download. prefetch forces a fresh download, throttled per key.
 * Both use the synchronized downloading set to skip keys already in flight: they add the key
 * before enqueueing and remove it in either completion callback.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class ResourceDownloader {
    private final StrategyCache fileStore;
    /**
     * Keys with a download in progress; synchronized because the OkHttp callbacks remove entries
     * on background threads.
     */
    private final Set<String> downloading;
    /**
     * Start time of the last prefetch per key; fetch neither reads nor writes it.
     */
    private final Map<String, Long> lastAttempt;
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    public static final int CACHE_EXPIRY_MS = 5 * 60 * 1000;

    public ResourceDownloader(StrategyCache store) {
        fileStore = store;
        downloading = Collections.synchronizedSet(new HashSet<>());
        lastAttempt = new HashMap<>();
    }

    public void fetch(final String key, final String url, final BidCallback<String> callback) {
        StrategyCache store = fileStore;
        File file = store.getReadableFile(key);
        // A cache hit calls back at once on the caller's thread; a download calls back later on an
        // OkHttp thread.
        if (file != null) {
            AdLogger.info(CipherStrings.decodeText(""), CipherStrings.decodeText("") + key + CipherStrings.decodeText(""));
            callback.onSuccess(file.getAbsolutePath());
            return;
        }
        Set set = getDownloading(this);
        // A second fetch for a key already in flight returns without ever calling its callback, so
        // only the first caller hears the result.
        if (set.contains(key)) {
            AdLogger.info(CipherStrings.decodeText(""), CipherStrings.decodeText("") + key + CipherStrings.decodeText(""));
            return;
        }
        Set set1 = getDownloading(this);
        set1.add(key);

        downloadFile(key, url, new BidCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Set set1 = getDownloading(ResourceDownloader.this);
                // The key is cleared before the caller is notified, so the callback can start a
                // new fetch for the same key.
                set1.remove(key);
                if (callback != null) {
                    callback.onSuccess(data);
                }

            }

            @Override
            public void onFail(String error) {
                Set set1 = getDownloading(ResourceDownloader.this);
                set1.remove(key);
                if (callback != null) {
                    callback.onFail(error);
                }

            }
        });
    }


    private void downloadFile(final String key, String url, final BidCallback<String> callback) {

        Request request = new Request.Builder().url(url).build();
        HttpRequestHelper.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                if (callback != null) {
                    callback.onFail(error.getMessage());
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                StrategyCache store = getFileStore(ResourceDownloader.this);
                File file = store.getCacheFile(key);
                AdLogger.info(CipherStrings.decodeText(""), Thread.currentThread().getName() + CipherStrings.decodeText("") + file.getAbsolutePath());
                boolean success = true;
                String errorMsg = null;
                BufferedSink sink = null;

                try {

                    sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(response.body().source());
                    sink.close();

                } catch (Exception e) {
                    // Any write error, including a missing response body, is reported through
                    // onFail with the exception message appended to a decoded prefix.
                    success = false;
                    errorMsg = e.getMessage();
                    e.printStackTrace();
                } finally {

                    if (sink != null) {
                        sink.close();
                    }

                }
                if (callback != null) {
                    if (success) {
                        callback.onSuccess(file.getAbsolutePath());
                    } else {
                        callback.onFail(CipherStrings.decodeText("") + errorMsg);
                    }
                }

            }
        });
    }


    // Re-downloads the resource unless it is already downloading or was tried within CACHE_EXPIRY_MS.
    public void prefetch(String key, String url) {

        Set set = getDownloading(this);
        // Keys already downloading are skipped without updating their timestamp.
        if (set.contains(key)) {

            return;
        }

        Long lastTime = lastAttempt.get(key);
        // With no earlier attempt, last is 0 and the download proceeds; an attempt at t followed
        // by one at t + 120000 gives 120000 < 300000 and is skipped.
        long last = lastTime != null ? lastTime : 0;
        if (System.currentTimeMillis() - last < CACHE_EXPIRY_MS) {

            return;
        }

        // The time is recorded before downloading, so a failed attempt also blocks another
        // prefetch for five minutes.
        lastAttempt.put(key, System.currentTimeMillis());

        Set set1 = getDownloading(this);
        set1.add(key);


        // The old file is deleted first, so a fetch during the download misses the cache, finds
        // the key in flight and returns silently.
        File oldFile = getFileStore(this).getReadableFile(key);
        if (oldFile != null) {
            getFileStore(this).deleteFile(oldFile);
        }
        downloadFile(key, url, new BidCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Prefetch callbacks only clear the in-flight mark; the result goes nowhere else.
                Set set = getDownloading(ResourceDownloader.this);
                set.remove(key);

            }

            @Override
            public void onFail(String error) {
                Set set = getDownloading(ResourceDownloader.this);
                set.remove(key);

            }
        });
    }

    /**
     * Static accessors through which the anonymous callbacks reach the instance's set and store.
     */
    public static Set getDownloading(ResourceDownloader r) {
        return r.downloading;
    }

    public static StrategyCache getFileStore(ResourceDownloader r) {
        return r.fileStore;
    }
}
