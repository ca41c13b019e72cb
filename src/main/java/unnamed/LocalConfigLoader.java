/*
 * At init, loads a bundled asset as JSON into a static config. The config starts empty and stays
 * as it was when the path is empty or loading fails.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取应用包内（assets）随包下发的本地 SDK 配置；没有配置路径或文件时为空配置。
 */
public class LocalConfigLoader {
    private static final String TAG = "LocalConfigLoader";
    private static JSONObject config = new JSONObject();

    private LocalConfigLoader() {
    }

    public static void init(Application application, String configPath) {
        if (TextUtils.isEmpty(configPath)) {
            return;
        }
        try (InputStream in = application.getAssets().open(configPath)) {
            // The buffer is sized by available() and filled by one read; a negative read count is
            // clamped to zero, which gives empty text.
            byte[] buffer = new byte[in.available()];
            int read = in.read(buffer);
            config = new JSONObject(new String(buffer, 0, Math.max(read, 0), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w(TAG, "no local config at " + configPath, e);
        }
    }
}
