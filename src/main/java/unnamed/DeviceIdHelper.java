/*
 * Reads ANDROID_ID from Settings.Secure and never returns null: a null context or a missing or
 * empty id gives the empty string.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备标识：ANDROID_ID；取不到时为空串。
 */
public class DeviceIdHelper {
    private DeviceIdHelper() {
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }

    /** 没有 OAID 时上报用的设备身份 */
    public static String getDeviceIdentity(Context context) {
        // Same value as getDeviceId, the empty string included.
        return getDeviceId(context);
    }
}
