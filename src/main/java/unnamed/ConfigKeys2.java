/*
 * Holds shared integer error codes and string keys as static finals. Each key is built by
 * CipherStrings.decodeText when the class is first initialized, so the values exist only at run
 * time and are not compile-time constants.
 */
package unnamed;

public class ConfigKeys2 {
    /**
     * The only negative code, and it sits below every other code defined here.
     */
    public static final int ERROR_CODE_MIN = -500;
    public static final int ERROR_CODE_TIMEOUT = 701;
    public static final int ERROR_CODE_NETWORK = 503;
    public static final int ERROR_CODE_PARSE = 507;
    public static final int ERROR_CODE_AUTH = 506;
    public static final int ERROR_CODE_UNKNOWN = 515;

    /**
     * The initializer is a method call, so these are not constant expressions. The compiler does
     * not inline them into callers, and the first read of any one of them runs the class
     * initializer, which decodes all of them in declaration order.
     */
    public static final String KEY_ACTION_TYPE = CipherStrings.decodeText("");
    public static final String KEY_TITLE = CipherStrings.decodeText("");
    public static final String KEY_SUBTITLE = CipherStrings.decodeText("");
    public static final String KEY_URL = CipherStrings.decodeText("");
    public static final String KEY_PACKAGE_NAME = CipherStrings.decodeText("");
    public static final String KEY_SUMMARY = CipherStrings.decodeText("");
    public static final String KEY_TARGET = CipherStrings.decodeText("");
    public static final String KEY_COVER = CipherStrings.decodeText("");
    public static final String KEY_COUNT = CipherStrings.decodeText("");
    public static final String KEY_TYPE = CipherStrings.decodeText("");

    /**
     * This group's names mirror some keys above, but each one is decoded separately, so the two
     * groups may hold different values.
     */
    public static final String KEY_SUBTITLE_ALT = CipherStrings.decodeText("");
    public static final String KEY_TITLE_ALT = CipherStrings.decodeText("");
    public static final String KEY_LINK = CipherStrings.decodeText("");
    public static final String KEY_DESCRIPTION = CipherStrings.decodeText("");
    public static final String KEY_ICON_URL = CipherStrings.decodeText("");
    public static final String KEY_IMAGE_URL = CipherStrings.decodeText("");

    public static final String KEY_EXTRA_FLAG = CipherStrings.decodeText("");
    public static final String KEY_EXTRA_TEXT = CipherStrings.decodeText("");
    public static final String KEY_EXTRA_LABEL = CipherStrings.decodeText("");
    public static final String KEY_EXTRA_VALUE = CipherStrings.decodeText("");
    public static final String KEY_EXTRA_NAME = CipherStrings.decodeText("");
    public static final String KEY_EXTRA_TAG = CipherStrings.decodeText("");
    public static final String KEY_EXTRA_ID = CipherStrings.decodeText("");
}
