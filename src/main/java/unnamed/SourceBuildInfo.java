/*
 * Build constants for this source package. As static final values they are inlined into any code
 * that reads them at compile time.
 */
package unnamed;

public final class SourceBuildInfo {
    public static final String SOURCE_PACKAGE = "com.yao.guang.adsource.csjsource";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 30930;
    public static final String VERSION_NAME = "3.9.3.0";
    public static final boolean IS_DEBUG = false;
}
