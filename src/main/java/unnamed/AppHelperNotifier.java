/*
 * An eagerly created singleton with a private constructor, so getInstance always returns the same
 * object.
 */
package unnamed;

/**
 * 应用侧通知器：AppConfig.getNotifier 交出的单例。
 */
public class AppHelperNotifier {
    private static final AppHelperNotifier INSTANCE = new AppHelperNotifier();

    private AppHelperNotifier() {
    }

    public static AppHelperNotifier getInstance() {
        return INSTANCE;
    }
}
