/*
 * Holds fixed build constants: a release build with debugging off, its version code and name, and
 * its package name.
 */
package unnamed;

public final class BuildInfo {
    public static final boolean DEBUG = false;

    public static final int VERSION_CODE = 30930;

    public static final String VERSION_NAME = "3.9.3.0";

    public static final String BUILD_TYPE = "release";

    public static final String PACKAGE_NAME = "com.example.sdk.adsource.kuaishousource";
}
