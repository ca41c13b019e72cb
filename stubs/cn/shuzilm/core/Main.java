// Stand-in for the Shuzilm device-id SDK (cn.shuzilm.core): not served here; keeps its settings in memory, asks no server and so finds no id.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Main {
    private static String apiKey;
    private static final Map<String, String> config = new HashMap<>();

    public static void init(Context context, String key) {
        apiKey = key;
    }

    public static void setConfig(String key, String value) {
        config.put(key, value);
    }

    /** No device-id server: the answer is no id. */
    public static void getQueryID(Context context, String channel, String customId, int type, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(null));
    }

    /**
     * Like getQueryID, it always posts null to the main thread, and no label is looked up.
     */
    public static void getDeviceLabel(int type, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(null));
    }

    public interface Listener {
        void handler(String result);
    }
}
