/*
 * Wraps common Android package-manager and intent work as static helpers: looking up installed
 * apps with their labels, icons and versions, launching apps, URIs, files and fixed actions, and
 * finding the current process name. Most lookups return an empty string, zero, null or false
 * instead of throwing when inputs are null or the package manager fails. openFile,
 * openOwnPackageUri, openPackageUri and startActionActivitySafely all start activities through
 * startActivitySafely. getProcessName falls back to getProcessNameByReflection, and
 * getFirstInstallTime caches its answer in the single static field. Every method also times itself
 * and prints the elapsed milliseconds only when they pass a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppHelper {
    /**
     * Cache for getFirstInstallTime; zero means "not loaded yet", so a failed lookup leaves it at
     * zero and the next call queries the package manager again.
     */
    private static long firstInstallTime;

    /**
     * 打开文件
     * @param file 打开的文件
     */
    public static boolean openFile(Context context, File file) {
        long startTime = System.currentTimeMillis();
        // The intent always carries FLAG_ACTIVITY_NEW_TASK, which is why it can be started from
        // the application context rather than an Activity.
        Intent intent = buildFileIntent(context, file);
        // Returns false rather than throwing when no activity accepts the intent or starting it
        // fails for any other reason.
        boolean isOk = startActivitySafely(context.getApplicationContext(), intent);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return isOk;
    }

    /**
     * 构建文件的意图
     * @param file 打开的文件
     */
    public static Intent buildFileIntent(Context context, File file) {
        long startTime = System.currentTimeMillis();
        // The action comes from a decoded constant; the intent is returned with this action and
        // both flags even when no file data is attached.
        Intent intent = new Intent(CipherStrings.decodeText(""));
        // The read grant lets the receiving app open a content Uri from FileProvider; without it
        // the target would be refused access to the file.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Data is attached only for an existing regular file with a non-null context; a directory
        // or missing path gives back an intent with no data. Because context is tested first, file
        // may be null only when context is also null.
        if (context != null && file.exists() && file.isFile()) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int targetSdkVersion = applicationInfo.targetSdkVersion;
            Uri fileUri;
            // FileProvider is used only when both the app's target SDK and the running device are
            // at Android N (24) or above; if either is lower, a plain file Uri is built instead.
            if (targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus a decoded suffix, and it must match a
                // FileProvider declared for this app, or getUriForFile throws
                // IllegalArgumentException.
                String authority = context.getPackageName() + CipherStrings.decodeText("");
                fileUri = FileProvider.getUriForFile(context, authority, file);
            } else {
                fileUri = Uri.fromFile(file);
            }
            // setDataAndType sets the Uri and MIME type together; setting them with separate
            // setData and setType calls would clear the one set first.
            intent.setDataAndType(fileUri, CipherStrings.decodeText(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672208L) {
                System.out.println(elapsed + "");
            }
            return intent;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return intent;
    }

    /**
     * 安全启动意图
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        long startTime = System.currentTimeMillis();
        try {
            // Any Exception, such as ActivityNotFoundException or a SecurityException, is caught
            // below, so callers only see the boolean.
            context.startActivity(intent);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672207L) {
                System.out.println(elapsed + "");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672207L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
    }

    /**
     * 判断固定 Uri 的意图是否有应用可以处理
     */
    public static boolean isUriIntentResolvable(Context context) {
        long startTime = System.currentTimeMillis();
        // Builds an intent from a decoded Uri and decoded action and asks the package manager
        // whether any activity would handle it, without starting it.
        Uri uri = Uri.parse(CipherStrings.decodeText(""));
        Intent intent = new Intent(CipherStrings.decodeText(""), uri);
        // resolveActivity returns null when no installed activity matches, which becomes false
        // here.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean isAvailable = (componentName != null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672207L) {
            System.out.println(elapsed + "");
        }
        return isAvailable;
    }

    /**
     * 获取应用标签
     */
    public static String getAppLabel(Context context, ApplicationInfo applicationInfo) {
        long startTime = System.currentTimeMillis();
        // A null context or application info gives an empty string rather than null.
        if (context == null || applicationInfo == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672208L) {
                System.out.println(elapsed + "");
            }
            return "";
        }

        PackageManager pm = context.getPackageManager();
        CharSequence label = applicationInfo.loadLabel(pm);
        // loadLabel falls back to the package name when no label is set; the null check only
        // guards the toString call.
        String ret = (label != null) ? label.toString() : "";
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * 判断应用是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        long startTime = System.currentTimeMillis();
        // A null context or package name counts as not installed.
        if (context == null || packageName == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672207L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            // Flags of 0 request only basic package info; an absent package makes getPackageInfo
            // throw, the empty catch swallows it, and packageInfo stays null, so the result is
            // false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        boolean isOk = (packageInfo != null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672207L) {
            System.out.println(elapsed + "");
        }
        return isOk;
    }

    /**
     * 判断组件是否可以解析
     */
    public static boolean isComponentResolvable(Context context, ComponentName comp) {
        long startTime = System.currentTimeMillis();
        // Null inputs are reported as not resolvable.
        if (context == null || comp == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672208L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            // Setting the component makes the intent explicit, so the query returns at most the
            // activity named by comp and only if it exists and is visible.
            intent.setComponent(comp);
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            // An empty or null result list means the component cannot be started as an activity;
            // any exception during the query also falls through to false.
            if (null == list || list.isEmpty()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1761645672208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            } else {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1761645672208L) {
                    System.out.println(elapsed + "");
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * 通过包名获取应用图标
     */
    public static Drawable getAppIconByPackage(Context context, String packageName) {
        long startTime = System.currentTimeMillis();
        // Null context or package name returns null without touching the package manager.
        if (context == null || packageName == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672208L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        try {
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException for an unknown package, which is caught below and leads
            // to a null return.
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            Drawable ret = appInfo.loadIcon(pm);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672208L) {
                System.out.println(elapsed + "");
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * 获取应用名称
     */
    public static String getAppName(Context context) {
        long startTime = System.currentTimeMillis();
        // Starts empty so a failure in both lookups still yields an empty string.
        String name = "";
        try {
            // The first source is the utility library; any exception from it is ignored and the
            // label lookup below is tried instead.
            name = AppUtils.getAppName();
        } catch (Exception e) {
        }
        try {
            // The label lookup runs only when the first source gave null or an empty string; a
            // null context throws inside the try and leaves the earlier value in place.
            if (TextUtils.isEmpty(name)) {
                name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception e) {
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return name;
    }

    /**
     * 通过反射获取进程名称
     */
    public static String getProcessNameByReflection() {
        long startTime = System.currentTimeMillis();
        // Stays null unless the invoked method returns a String.
        String processName = null;
        try {
            String className = CipherStrings.decodeText("");
            // Passing false loads the decoded class name without running its static initializers,
            // using the class loader that loaded Application.
            Class<?> targetClass = Class.forName(className, false, Application.class.getClassLoader());
            String methodName = CipherStrings.decodeText("");
            // getDeclaredMethod finds a no-argument method declared on that class itself,
            // including non-public ones, which is why setAccessible is needed before invoking it.
            Method method = targetClass.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // A null receiver means the method is invoked as a static method; an instance method
            // would throw here and the catch below would leave the result null.
            Object name = method.invoke(null);
            if (name instanceof String) {
                processName = (String) name;
            }
        } catch (Throwable e) {
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672207L) {
            System.out.println(elapsed + "");
        }
        return processName;
    }

    /**
     * 获取第一次安装时间
     */
    public static long getFirstInstallTime(Context context) {
        long startTime = System.currentTimeMillis();
        // Returns the cached value once a non-zero install time has been stored.
        if (firstInstallTime != 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672208L) {
                System.out.println(elapsed + "");
            }
            return firstInstallTime;
        }

        PackageManager pkgManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = pkgManager.getPackageInfo(
                    context.getPackageName(), 0);
            // firstInstallTime is the time of the first install in milliseconds since the epoch,
            // and it survives app updates, unlike lastUpdateTime, which is only logged.
            long installTime = packageInfo.firstInstallTime;
            Logger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + installTime + CipherStrings.decodeText("") + packageInfo.lastUpdateTime);
            // Stored only after a successful lookup; on failure the field keeps its old value,
            // which is zero on the first call.
            firstInstallTime = installTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long result = firstInstallTime;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context, String packageName) {
        long startTime = System.currentTimeMillis();
        // Returned unchanged when the package is unknown or the lookup throws; versionName itself
        // can also be null when the package declares none.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672207L) {
            System.out.println(elapsed + "");
        }
        return versionName;
    }

    /**
     * 获取进程名称
     */
    public static String getProcessName(Context context) {
        // Tries sources in order and returns the first non-empty name: the platform API, then a
        // per-process file, then the running-process list, and reflection last.
        long startTime = System.currentTimeMillis();
        // Application.getProcessName exists only from API 28 (P); on older devices this step is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1761645672207L) {
                    System.out.println(elapsed + "");
                }
                return processName;
            }
        }

        try {
            // The file path is built from decoded text around the current pid, so each process
            // reads its own entry.
            String path = CipherStrings.decodeText("") + android.os.Process.myPid() + CipherStrings.decodeText("");
            BufferedReader reader = new BufferedReader(new FileReader(new File(path)));
            // Only the first line is used and trimmed; if the file is empty, readLine returns null
            // and the resulting exception sends control to the next strategy.
            String processName = reader.readLine().trim();
            reader.close();
            if (!TextUtils.isEmpty(processName)) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1761645672207L) {
                    System.out.println(elapsed + "");
                }
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int pid = android.os.Process.myPid();
        // The service name is decoded text and the result is cast directly to ActivityManager, so
        // a null context throws here uncaught.
        ActivityManager am = (ActivityManager) context.getSystemService(CipherStrings.decodeText(""));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (null != runningAppProcesses) {
            // Matches the entry whose pid equals this process's pid and returns its name.
            for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
                if (procInfo.pid == pid) {
                    String processName = procInfo.processName;
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1761645672207L) {
                        System.out.println(elapsed + "");
                    }
                    return processName;
                }
            }
            // When the list exists but has no entry for this pid, null is returned and the
            // reflection fallback is not tried.
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672207L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        // Reached only when getRunningAppProcesses returned null.
        String processNameByReflection = getProcessNameByReflection();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672207L) {
            System.out.println(elapsed + "");
        }
        return processNameByReflection;
    }

    /**
     * 获取应用图标
     */
    public static Drawable getAppIcon(Context context, ApplicationInfo applicationInfo) {
        long startTime = System.currentTimeMillis();
        // Null inputs give a null Drawable.
        if (context == null || applicationInfo == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672208L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        PackageManager pm = context.getPackageManager();
        // loadIcon returns the app's icon or the default icon from the package manager, so a valid
        // ApplicationInfo gives a Drawable.
        Drawable ret = applicationInfo.loadIcon(pm);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * 请求权限，已授权时直接启动对应页面
     */
    public static void requestPermission(Context context) {
        long startTime = System.currentTimeMillis();
        // The permission name is decoded text; when it is already granted, the decoded action is
        // started directly instead of asking.
        if (ContextCompat.checkSelfPermission(context, CipherStrings.decodeText("")) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(CipherStrings.decodeText(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Not wrapped in startActivitySafely, so a missing handler throws out of this method.
            context.startActivity(intent);
        } else {
            // Only an Activity can show the permission dialog; with any other context and no
            // grant, nothing happens.
            if (context instanceof Activity) {
                // The result arrives in the Activity's onRequestPermissionsResult with request
                // code 1001, and the caller must handle it there to continue.
                ActivityCompat.requestPermissions((Activity) context, new String[]{CipherStrings.decodeText("")}, 1001);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 用本应用包名打开 Uri，无法处理时改用备用 Uri
     */
    public static void openOwnPackageUri(Context context) {
        long startTime = System.currentTimeMillis();
        // The first Uri is a decoded prefix followed by this app's own package name.
        Uri uri = Uri.parse(CipherStrings.decodeText("") + context.getPackageName());
        Intent intent = new Intent(CipherStrings.decodeText(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only starts the intent if some activity resolves it; otherwise the same intent is
        // retried with a second decoded prefix.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            AppHelper.startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(CipherStrings.decodeText("") + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If neither Uri resolves, the method returns without starting anything or reporting
            // failure.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                AppHelper.startActivitySafely(context, intent);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取 VersionCode
     */
    public static int getVersionCode(Context context, String packageName) {
        long startTime = System.currentTimeMillis();
        // Returned as 0 when the package is unknown or the lookup throws.
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // Reads the int versionCode field, which holds only the low 32 bits of a version code
            // on newer platforms.
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672207L) {
            System.out.println(elapsed + "");
        }
        return versionCode;
    }

    /**
     * 启动固定 Action 的页面
     */
    public static void startActionActivity(Context context) {
        long startTime = System.currentTimeMillis();
        // Unlike startActionActivitySafely, this call is not guarded, so an exception from
        // startActivity reaches the caller.
        Intent intent = new Intent(CipherStrings.decodeText(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 通过包名获取应用名称
     */
    public static String getAppLabelByPackage(Context context, String pkgName) {
        long startTime = System.currentTimeMillis();
        // Returned empty when the package cannot be found or the lookup throws.
        String name = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            // getApplicationLabel falls back to the package name when the app declares no label.
            name = pm.getApplicationLabel(info).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return name;
    }

    /**
     * 启动应用
     */
    public static boolean launchApp(Context context, String packageName) {
        long startTime = System.currentTimeMillis();
        boolean ret;
        try {
            // getLaunchIntentForPackage returns null for an unknown package or one without a
            // launcher entry.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            // Set only when startActivity returns normally; any exception makes the result false.
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * 获取用户应用
     * @return 非系统应用的包名
     */
    public static List<String> getUserPackageNames(Context context) {
        long startTime = System.currentTimeMillis();
        // A null context gives null, while a valid one always gives a new list, possibly empty.
        if (context == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672208L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        // Flags of 0 ask for basic info only; the applicationInfo used below is filled in that
        // case.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        List<String> packages = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfos) {
            // A package is kept only when the FLAG_SYSTEM bit is clear. FLAG_SYSTEM is 1, so flags
            // 0x81 give 0x81 & 1 = 1 and the package is skipped, while flags 0x80 give 0 and it is
            // kept. Updated system apps keep this bit and are skipped too.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(packageInfo.packageName);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return packages;
    }

    /**
     * 安全启动固定 Action 的页面
     */
    public static void startActionActivitySafely(Context context) {
        long startTime = System.currentTimeMillis();
        // The action is decoded text; failures to start are absorbed by startActivitySafely.
        Intent intent = new Intent(CipherStrings.decodeText(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppHelper.startActivitySafely(context, intent);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 打开Uri
     */
    public static boolean openUri(Context context, String uri) {
        long startTime = System.currentTimeMillis();
        // A null string returns false without building an intent.
        if (uri == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672207L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        boolean isOk = false;
        Uri realUri = Uri.parse(uri);
        if (realUri != null) {
            // The decoded action is paired with the parsed Uri; any exception from startActivity
            // leaves the result false.
            Intent intent = new Intent(CipherStrings.decodeText(""), realUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                isOk = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672207L) {
            System.out.println(elapsed + "");
        }
        return isOk;
    }

    /**
     * 获取外部存储
     */
    public static String getExternalStoragePath() {
        long startTime = System.currentTimeMillis();
        // Compares the storage state case-insensitively against a decoded constant and returns the
        // directory path only when it matches, otherwise null.
        boolean sdCardExist = Environment.getExternalStorageState().equalsIgnoreCase(CipherStrings.decodeText(""));
        if (sdCardExist) {
            // getExternalStorageDirectory is deprecated since API 29, and apps targeting scoped
            // storage may not be able to use the returned path directly.
            String sdDir = Environment.getExternalStorageDirectory().toString();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672207L) {
                System.out.println(elapsed + "");
            }
            return sdDir;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672207L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * 获取启动意图
     * @param packageName 包名
     * @param context 上下文
     */
    public static Intent getLaunchIntent(String packageName, Context context) {
        long startTime = System.currentTimeMillis();
        // Null arguments give null; the parameter order is package name first, unlike the other
        // helpers here.
        if (packageName == null || context == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672208L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // Can still be null when the package is missing or has no launcher activity.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return launchIntent;
    }

    /**
     * 获取应用图标的 resId
     */
    public static int getAppIconResId(Context context, String packageName) {
        long startTime = System.currentTimeMillis();
        // Zero is returned for null inputs, unknown packages and failures, the same value an app
        // with no icon gives.
        if (context == null || packageName == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672208L) {
                System.out.println(elapsed + "");
            }
            return 0;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            // This is a resource id inside the target package's own resources, so it is only
            // meaningful when resolved against that package's Resources, not this app's.
            int ret = appInfo.icon;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672208L) {
                System.out.println(elapsed + "");
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return 0;
    }

    /**
     * 用指定包名打开 Uri，无法处理时改用备用 Uri
     * @param context 上下文
     * @param packageName 应用包名
     */
    public static void openPackageUri(Context context, String packageName) {
        long startTime = System.currentTimeMillis();
        // Java string concatenation turns a null packageName into the text "null", so a null
        // argument builds a Uri ending in "null" instead of throwing.
        Uri uri = Uri.parse(CipherStrings.decodeText("") + packageName);
        Intent intent = new Intent(CipherStrings.decodeText(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Falls back to a second decoded prefix when nothing resolves the first Uri, and silently
        // does nothing if neither resolves.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            AppHelper.startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(CipherStrings.decodeText("") + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                AppHelper.startActivitySafely(context, intent);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672207L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取 Activity 图标
     */
    public static Drawable getActivityIcon(Context context, ComponentName componentName) {
        long startTime = System.currentTimeMillis();
        // Null inputs give null.
        if (context == null || componentName == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672208L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        try {
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException when the component does not exist; that is caught below
            // and null is returned.
            Drawable ret = pm.getActivityIcon(componentName);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645672208L) {
                System.out.println(elapsed + "");
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645672208L) {
            System.out.println(elapsed + "");
        }
        return null;
    }
}
