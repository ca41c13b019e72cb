/*
 * Static helpers that report app state through LaunchHelper.dispatchLaunch. Each report method
 * reads values from the AppConfig service fetched via ServiceLocator and puts the network type
 * from ConfigReader first. It joins the parts with decoded separators and wraps the result in a
 * decoded prefix and suffix before dispatching it with the caller's context. The variants differ
 * only in which fields they include, whether the device id is encrypted first, or whether a config
 * value replaces the whole request. openAppDetails is the one method that reports nothing; it
 * opens the system settings page instead.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

public class AppInfoReporter {

    /**
     * Request order is network type, app id, then user id, each joined by a decoded separator.
     */
    public static void reportUserInfo(Context context) {
        long t = System.currentTimeMillis();
        AppConfig settingsBundle = ServiceLocator.getService(AppConfig.class);
        String s1 = settingsBundle.getAppId();
        String s2 = settingsBundle.getUserId();
        String s = ConfigReader.getNetworkType();
        String strRequest = s + CipherStrings.decodeText("") + s1 + CipherStrings.decodeText("") + s2;
        LaunchHelper.dispatchLaunch(context, CipherStrings.decodeText("") + strRequest + CipherStrings.decodeText(""));
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1761645665154L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Needs no AppConfig lookup: the request is the network type followed by one decoded piece.
     */
    public static void reportBaseInfo(Context context) {
        long t = System.currentTimeMillis();
        String s = ConfigReader.getNetworkType();
        String strRequest = s + CipherStrings.decodeText("");
        LaunchHelper.dispatchLaunch(context, CipherStrings.decodeText("") + strRequest + CipherStrings.decodeText(""));
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1761645665154L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same layout as reportUserInfo, except that the third field is the encrypted device id
     * instead of the user id.
     */
    public static void reportDeviceId(Context context) {
        long t = System.currentTimeMillis();
        AppConfig settingsBundle = ServiceLocator.getService(AppConfig.class);
        String s1 = settingsBundle.getAppId();
        // Stays empty when the config has no device id, so the request then ends right after the
        // second separator with nothing encrypted.
        String deviceId = "";
        if (!TextUtils.isEmpty(settingsBundle.getDeviceId())) {
            // Any failure in Crypto.encrypt is rethrown as an unchecked RuntimeException wrapping
            // the cause, so nothing is dispatched for that call.
            try {
                deviceId = Crypto.encrypt(settingsBundle.getDeviceId());
            } catch (Exception e) {
                RuntimeException runtimeException = new RuntimeException(e);
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1761645665155L) {
                    System.out.println(elapsed + "");
                }
                throw runtimeException;
            }
        }
        String s = ConfigReader.getNetworkType();
        String strRequest = s + CipherStrings.decodeText("") + s1 + CipherStrings.decodeText("") + deviceId;
        LaunchHelper.dispatchLaunch(context, CipherStrings.decodeText("") + strRequest + CipherStrings.decodeText(""));
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1761645665155L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Dispatches only the network type between the decoded prefix and suffix, with no separators.
     */
    public static void reportSummary(Context context) {
        long t = System.currentTimeMillis();
        String s = ConfigReader.getNetworkType();
        LaunchHelper.dispatchLaunch(context, CipherStrings.decodeText("") + s + CipherStrings.decodeText(""));
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1761645665154L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Opens this app's system details settings screen via AppUtils; it takes no context and sends
     * no request.
     */
    public static void openAppDetails() {
        long t = System.currentTimeMillis();
        AppUtils.launchAppDetailsSettings();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1761645665154L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds exactly the same network type, app id and user id request as reportUserInfo.
     */
    public static void reportAccountInfo(Context context) {
        long t = System.currentTimeMillis();
        AppConfig settingsBundle = ServiceLocator.getService(AppConfig.class);
        String a = settingsBundle.getAppId();
        String b = settingsBundle.getUserId();
        String s = ConfigReader.getNetworkType();
        String strRequest = s + CipherStrings.decodeText("") + a + CipherStrings.decodeText("") + b;
        LaunchHelper.dispatchLaunch(context, CipherStrings.decodeText("") + strRequest + CipherStrings.decodeText(""));
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1761645665154L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Another copy of the reportUserInfo request; changing one of these does not change the
     * others.
     */
    public static void reportUserInfoFull(Context context) {
        long t = System.currentTimeMillis();
        AppConfig settings = ServiceLocator.getService(AppConfig.class);
        String a = settings.getAppId();
        String b = settings.getUserId();
        String s = ConfigReader.getNetworkType();
        String strRequest = s + CipherStrings.decodeText("") + a + CipherStrings.decodeText("") + b;
        LaunchHelper.dispatchLaunch(context, CipherStrings.decodeText("") + strRequest + CipherStrings.decodeText(""));
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1761645665154L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * A nonempty getExtra value replaces the whole request, network type included; otherwise the
     * usual three-part request is sent.
     */
    public static void reportUserInfoFallback(Context context) {
        long t = System.currentTimeMillis();
        AppConfig settings = ServiceLocator.getService(AppConfig.class);
        String a = settings.getAppId();
        String b = settings.getUserId();
        String c = settings.getExtra();
        String s = ConfigReader.getNetworkType();
        String strRequest = s + CipherStrings.decodeText("") + a + CipherStrings.decodeText("") + b;
        // Example: if getExtra returns "abc", the dispatched string is decoded prefix + "abc" +
        // decoded suffix, and the app and user ids are dropped.
        if (!TextUtils.isEmpty(c)) {
            strRequest = c;
        }
        LaunchHelper.dispatchLaunch(context, CipherStrings.decodeText("") + strRequest + CipherStrings.decodeText(""));
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1761645665154L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same replacement rule as reportUserInfoFallback, but the value comes from getOverride
     * instead of getExtra.
     */
    public static void reportUserInfoAlternate(Context context) {
        long t = System.currentTimeMillis();
        AppConfig settings = ServiceLocator.getService(AppConfig.class);
        String a = settings.getAppId();
        String b = settings.getUserId();
        String c = settings.getOverride();
        String s = ConfigReader.getNetworkType();
        String strRequest = s + CipherStrings.decodeText("") + a + CipherStrings.decodeText("") + b;
        if (!TextUtils.isEmpty(c)) {
            strRequest = c;
        }
        LaunchHelper.dispatchLaunch(context, CipherStrings.decodeText("") + strRequest + CipherStrings.decodeText(""));
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1761645665154L) {
            System.out.println(elapsed + "");
        }
    }
}
