package unnamed;

public class ConfigKeys2 {
    public static final int ERROR_CODE_MIN = -500;
    public static final int ERROR_CODE_TIMEOUT = 701;
    public static final int ERROR_CODE_NETWORK = 503;
    public static final int ERROR_CODE_PARSE = 507;
    public static final int ERROR_CODE_AUTH = 506;
    public static final int ERROR_CODE_UNKNOWN = 515;

    public static final String KEY_ACTION_TYPE = StringDecoder.decodeText("");
    public static final String KEY_TITLE = StringDecoder.decodeText("");
    public static final String KEY_SUBTITLE = StringDecoder.decodeText("");
    public static final String KEY_URL = StringDecoder.decodeText("");
    public static final String KEY_PACKAGE_NAME = StringDecoder.decodeText("");
    public static final String KEY_SUMMARY = StringDecoder.decodeText("");
    public static final String KEY_TARGET = StringDecoder.decodeText("");
    public static final String KEY_COVER = StringDecoder.decodeText("");
    public static final String KEY_COUNT = StringDecoder.decodeText("");
    public static final String KEY_TYPE = StringDecoder.decodeText("");

    public static final String KEY_SUBTITLE_ALT = StringDecoder.decodeText("");
    public static final String KEY_TITLE_ALT = StringDecoder.decodeText("");
    public static final String KEY_LINK = StringDecoder.decodeText("");
    public static final String KEY_DESCRIPTION = StringDecoder.decodeText("");
    public static final String KEY_ICON_URL = StringDecoder.decodeText("");
    public static final String KEY_IMAGE_URL = StringDecoder.decodeText("");

    public static final String KEY_EXTRA_FLAG = StringDecoder.decodeText("");
    public static final String KEY_EXTRA_TEXT = StringDecoder.decodeText("");
    public static final String KEY_EXTRA_LABEL = StringDecoder.decodeText("");
    public static final String KEY_EXTRA_VALUE = StringDecoder.decodeText("");
    public static final String KEY_EXTRA_NAME = StringDecoder.decodeText("");
    public static final String KEY_EXTRA_TAG = StringDecoder.decodeText("");
    public static final String KEY_EXTRA_ID = StringDecoder.decodeText("");
}
