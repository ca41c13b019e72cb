// Stand-in for the start of the ad platforms' own SDKs (their replacements in stubs/ need no start): it keeps the
// settings the SDK was started with and whether the app asked for the SDK to be forced on.
package unnamed;

public final class AdSdkInitializer {

    private static boolean loaded;
    private static AdConfig2 config;

    private AdSdkInitializer() {
    }

    public static void setLoaded(boolean forced) {
        loaded = forced;
    }

    public static void init(AdConfig2 adConfig) {
        config = adConfig;
        AdLogger.logInfo("AdSdkInitializer", "ad SDKs started, app " + adConfig.getAppId() + ", forced " + loaded);
    }
}
