/*
 * Static helpers only; the private constructor prevents instances.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.util.Log;

/**
 * 进程与应用包的查询：测试模式下打出当前进程，判断一个包能否拉起（已安装）。
 */
public class ProcessHelper {
    private static final String TAG = "ProcessHelper";

    private ProcessHelper() {
    }

    public static void init(Application application) {
        // Application.getProcessName exists only from Android P on, so older devices log nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d(TAG, "process " + Application.getProcessName() + " of " + application.getPackageName());
        }
    }

    public static boolean isAllowedPackage(Application application, String packageName) {
        // A null application counts as not installed, and AppHelper is then never called.
        return application != null && AppHelper.isPackageInstalled(application, packageName);
    }
}
