/*
 * Compile-time build flags: debugging off, a release build type, and a utilities package name.
 */
package unnamed;

public final class AppConfig5 {

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String UTILS_PACKAGE = "com.dalritro.pipi.wallpaper.utils";
}
