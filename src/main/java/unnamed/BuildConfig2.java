/*
 * Compile-time constants for a release build with debugging off and a network package name.
 */
package unnamed;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String NETWORK_PACKAGE = "com.dalritro.pipi.wallpaper.network";
}
