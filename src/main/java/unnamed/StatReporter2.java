/*
 * Saves statistics events to StatCacheManager, either on the caller's thread with record or
 * through TaskRunner with recordAsync. flush sends a request to a given url. recordAsync goes
 * through sendTimed, which only calls record, so both paths store the same data under the event
 * name.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

public class StatReporter2 extends AdSourceBase {
    public StatReporter2(Context context) {
        super(context);
    }

    private void sendTimed(String eventName, JSONObject data) {
        long start = System.currentTimeMillis();
        record(eventName, data);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645677552L) {
            System.out.println(duration + "");
        }

    }

    public void flush(String eventName) {
        long start = System.currentTimeMillis();

        // eventName is used as the request url, method 0 and null data are passed as they are, and
        // only success is handled, by writing one log line.
        requestBuilder().url(eventName).method(0).data(null)
                .onSuccess(response -> {
            long start1 = System.currentTimeMillis();
            AdLogger.log((String) null, CipherStrings.decodeText(""));
            long duration = System.currentTimeMillis() - start1;
            if (duration > 1761645677552L) {
                System.out.println(duration + "");
            }

        }).build().request();

        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645677552L) {
            System.out.println(duration + "");
        }

    }

    public void record(String eventName, JSONObject json) {
        long start = System.currentTimeMillis();
        // context is the field inherited from AdSourceBase. The JSON is saved under eventName.
        StatCacheManager.getInstance(context).save(eventName, json);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645677552L) {
            System.out.println(duration + "");
        }

    }

    @Override
    public String getName() {
        long start = System.currentTimeMillis();
        String result = CipherStrings.decodeText("");
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645677552L) {
            System.out.println(duration + "");
        }

        return result;
    }

    public void recordAsync(String eventName, JSONObject data) {
        long start = System.currentTimeMillis();
        // Returns at once, and the save happens later on whatever thread TaskRunner uses. The same
        // JSONObject is passed along, so the caller should not change it after this call.
        TaskRunner.execute(() -> {
            this.sendTimed(eventName, data);
        });
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645677552L) {
            System.out.println(duration + "");
        }

    }
}
