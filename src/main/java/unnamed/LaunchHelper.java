/*
 * Routes launch commands through a fresh handler chain on each call, and helps handlers fill
 * Intent extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 启动指令的分发：指令（JSON 串）交给处理链，网页指令打开 SDK 的网页，其余由兜底处理；以及处理者往 Intent 里放参数的帮助方法。
 */
public final class LaunchHelper {

    private LaunchHelper() {
    }

    public static boolean dispatchLaunch(Context context, String data) {
        // A null context or empty data returns false before any handler runs.
        if (context == null || TextUtils.isEmpty(data)) {
            return false;
        }
        WebPageHandler handler = new WebPageHandler();
        // Order matters: the web-page handler is asked first and the fallback after it.
        handler.setNext(new FallbackHandler());
        return handler.handle(context, data);
    }

    /** 指令参数逐项放进 Intent（字符串、布尔、整数，其余按字符串） */
    public static void putJsonExtra(Intent intent, JSONObject params) {
        if (params == null) {
            return;
        }
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = params.opt(key);
            // Only Boolean and Integer keep their type; other values become strings, so
            // {"n":1,"d":2.5} gives int 1 and the string "2.5".
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value != null && value != JSONObject.NULL) {
                intent.putExtra(key, value.toString());
            }
        }
    }

    public static void putNonEmptyExtras(Intent intent, String key, String value) {
        // Skipped when the key or value is empty, which leaves any earlier extra under that key
        // unchanged.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
    }
}
