/*
 * Holds the build type, package name and debug flag for a second package, apart from AppConfig4.
 */
package unnamed;

/**
 * TextLockConfig
 */
public final class TextLockConfig {

    public static final String BUILD_TYPE = "release";


    /**
     * 文字壁纸锁屏包名
     */
    public static final String PACKAGE_NAME = "com.dalritro.pipi.wallpaper.textlock";


    public static final boolean DEBUG_FLAG = false;

}
