/*
 * Holds compile-time build constants as static fields: identifiers, build stamps, debug and test
 * flags, version, package data and build type. Because they are final primitives and strings,
 * other classes compile these values in directly.
 */
package unnamed;

/**
 * Build configuration values.
 */
public final class AppConfig4 {
    public static final String APP_ID_NUMBER = "1010193";
    public static final String APP_ID_NUMBER_1 = "";
    public static final String BUILD_TIMESTAMP_A = "1613200151";
    public static final String APP_ID_NUMBER_2A = "";
    public static final String APP_ID_NUMBER_2B = "";
    public static final String APP_ID_NUMBER_2C = "";
    public static final String APP_ID_NUMBER_3 = "";
    public static final String APP_ID_NUMBER_4 = "";

    public static final String BUILD_TIMESTAMP_B = "1211061442";
    public static final String APP_ID_NUMBER_5 = "";
    public static final String APP_ID_NUMBER_6 = "";
    public static final String APP_ID_NUMBER_7 = "";

    public static final String PROJECT_ID = "5729562";
    public static final String APP_ID_NUMBER_8 = "";
    public static final String APP_ID_NUMBER_9 = "";
    public static final String APP_ID_NUMBER_10 = "";
    public static final String APP_ID_NUMBER_11 = "";
    public static final String APP_ID_NUMBER_12 = "";
    public static final String APP_ID_NUMBER_13 = "";
    /**
     * Debug and test behaviour are both off here, in line with BUILD_TYPE release. TextLockConfig
     * declares its own DEBUG_FLAG and BUILD_TYPE, so changing one class does not change the other.
     */
    public static final boolean DEBUG_FLAG = false;
    /**
     * 微信平台应用ID
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String CHANNEL_KEY = "YOUR_CHANNEL_KEY";
    public static final String BUILD_HASH = "YOUR_BUILD_HASH";
    /**
     * ICP备案号
     */
    public static final String ICP_NUMBER = "苏ICP备2025174471号-3A";
    /**
     * Version name string
     */
    public static final String VERSION_NAME = "1.6.1";
    /**
     * 应用标识
     */
    public static final String APP_TAG = "nice1010193_gulu";
    /**
     * Build number
     */
    public static final int BUILD_NUMBER = 161;
    /**
     * Kept false alongside DEBUG_FLAG; any code that checks it sees a constant.
     */
    public static final boolean TEST_MODE = false;
    /**
     * 应用包名
     */
    public static final String PACKAGE_NAME = "com.sybenor.glbz";
    public static final String COMMIT_ID = "cb57e0dd";
    /**
     * ICP备案号
     */
    public static final String ICP_RECORD = "苏ICP备2025174471号-3A";
    /**
     * Build type string
     */
    public static final String BUILD_TYPE = "release";
}
