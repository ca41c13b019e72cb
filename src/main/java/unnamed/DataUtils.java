/*
 * Static helpers for report data. copyJson and its aliases copy every key of one JSONObject into
 * another, overwriting keys of the same name. getRealWidth and getRealHeight swap width and height
 * for 90 and 270 degree rotations. The SDK version comes from AppConfig4, the OS name from Build.
 * init and start do nothing.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 上报数据的小工具：合并 JSON 参数、按屏幕方向换算宽高、SDK 版本与系统名。
 */
public class DataUtils {
    private DataUtils() {
    }

    /** 广告统计开始前的准备；这一构建没有要准备的数据源 */
    public static void init() {
    }

    public static void start() {
    }

    /** 把 from 的每一项写进 into（同名覆盖） */
    public static void copyJson(JSONObject from, JSONObject into) {
        // A null object on either side makes the copy a no-op.
        if (from == null || into == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // opt hands over the stored value, nested objects included; a put that throws
                // skips only that key.
                into.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    public static void mergeJson(JSONObject from, JSONObject into) {
        copyJson(from, into);
    }

    public static void mergeParams(JSONObject from, JSONObject into) {
        copyJson(from, into);
    }

    /** from 为 JSON 文本；不是 JSON 时不合并 */
    public static void mergeParams(String from, JSONObject into) {
        // Null or empty text, or text that is not a JSON object, leaves into unchanged.
        if (TextUtils.isEmpty(from)) {
            return;
        }
        try {
            copyJson(new JSONObject(from), into);
        } catch (JSONException ignored) {
        }
    }

    public static int getSdkVersion() {
        return AppConfig4.BUILD_NUMBER;
    }

    public static String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** 竖屏（自然方向）下的宽：横屏时宽高互换 */
    public static int getRealWidth(int rotation, int width, int height) {
        // Example: ROTATION_90 with width 1920 and height 1080 gives 1080; ROTATION_0 gives 1920.
        return isLandscape(rotation) ? height : width;
    }

    public static int getRealHeight(int rotation, int width, int height) {
        return isLandscape(rotation) ? width : height;
    }

    public static int getScreenWidth(int rotation, int width, int height) {
        return getRealWidth(rotation, width, height);
    }

    public static int getScreenHeight(int rotation, int width, int height) {
        return getRealHeight(rotation, width, height);
    }

    private static boolean isLandscape(int rotation) {
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }
}
