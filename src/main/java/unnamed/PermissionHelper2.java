/*
 * Runs a permission request for an activity and routes the outcome to two caller runnables. If
 * access is already held, the success runnable runs at once. Otherwise a denial timestamp is read,
 * and based on it the code either shows a tip dialog or sends a runtime request through
 * PermissionUtils. Timestamps are kept in a PrefStore and copied into two fields, which are loaded
 * once when the singleton is built and then updated by saveTimestamp. The PermissionStateStore is
 * filled by recordPermissionKey before each request and reset on either result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.yao.guang.standard.PermissionTipDialog;

import java.util.List;

public class PermissionHelper2 {

    private static final String TAG = CipherStrings.decodeText("");
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    
    private static PermissionHelper2 instance;
    private PermissionStateStore stateStore;
    /**
     * Copies of stored timestamps, read in requestStoragePermission, where a lastDeniedTime of 0
     * is treated as no recent denial.
     */
    private long lastRationaleTime;
    private long lastDeniedTime;

    /**
     * Loads both timestamps once; after this they change only through saveTimestamp.
     */
    private PermissionHelper2() {
        PrefStore prefs = new PrefStore(
                AppConfig.getAppContext(), 
                CipherStrings.decodeText("")
        );
        this.lastRationaleTime = prefs.getLong(CipherStrings.decodeText(""));
        this.lastDeniedTime = prefs.getLong(CipherStrings.decodeText(""));
        this.stateStore = new PermissionStateStore();
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static PermissionHelper2 getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper2.class) {
                if (instance == null) {
                    instance = new PermissionHelper2();
                }
            }
        }
        return instance;
    }

    public void requestStoragePermission(Activity activity, String rationaleMessage, Runnable onGranted, Runnable onDenied) {
        // Both the device API level and the app's targetSdkVersion must be 33 or higher. Holding
        // either of two permissions, or all-files storage access, counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU 
                && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, CipherStrings.decodeText("")) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, CipherStrings.decodeText("")) == PackageManager.PERMISSION_GRANTED
                    || Environment.isExternalStorageManager()) {
                onGranted.run();
                return;
            }
        } else if (ContextCompat.checkSelfPermission(activity, CipherStrings.decodeText("")) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
            return;
        }

        // A null or empty message falls back to a default text. The result is used both as the
        // dialog title and as the key given to recordPermissionKey.
        final String dialogTitle = TextUtils.isEmpty(rationaleMessage) ? CipherStrings.decodeText("") : rationaleMessage;

        // Denied within the last day: skip the system request and point the user to the settings screen
        if (lastDeniedTime != 0 && System.currentTimeMillis() - lastDeniedTime < ONE_DAY_MILLIS) {
            // Example: a denial 2 hours ago gives 7,200,000 < 86,400,000, so onDenied runs before
            // the tip is shown and no system request is made.
            Logger.log(TAG, CipherStrings.decodeText(""));
            onDenied.run();
            showPermissionTip(this, activity, dialogTitle);
            return;
        }

        // Stores the time before requesting. If the key matches one that saveTimestamp knows, the
        // matching field is updated too.
        saveTimestamp(CipherStrings.decodeText(""));
        recordPermissionKey(dialogTitle);

        // Lets onDenied measure how fast the denial came back.
        final long startTime = System.currentTimeMillis();
        String[] permissions;
        // Uses the same condition as the earlier check, so the permissions requested match the
        // ones checked.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU)) {
            permissions = new String[] {
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")};
        } else {
            permissions = PermissionConstants.getPermissions(CipherStrings.decodeText(""));
        }

        PermissionUtils.permission(permissions).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(UtilsTransActivity activity,
                                  PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                // Goes on with the request without showing any custom rationale UI.
                shouldRequest.again(true);
            }
        }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                resetPermissionState();
                onGranted.run();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                resetPermissionState();
                // A null or empty list counts as false.
                boolean isForever = permissionsDeniedForever != null && permissionsDeniedForever.size() > 0;
                boolean isDenied = permissionsDenied != null && permissionsDenied.size() > 0;

                // A near-instant denial means the system dialog was not shown at all
                if (isForever) {
                    if (isDenied) {
                        // The tip is shown only when both lists are non-empty. Example: a callback
                        // after 120 ms shows it, but one after 2 s does not. onDenied runs in
                        // every case.
                        if (System.currentTimeMillis() - startTime < 500) {
                            showPermissionTip(PermissionHelper2.this, activity, dialogTitle);
                        }
                    }
                }
                onDenied.run();
            }
        }).theme(ScreenUtils::setFullScreen).request();
    }

    public void resetPermissionState() {
        stateStore.reset();
    }

    public long getLastRequestTime(String key) {
        PrefStore prefs = new PrefStore(
                AppConfig.getAppContext(), 
                CipherStrings.decodeText("")
        );
        return prefs.getLong(key);
    }

    public void recordPermissionKey(String key) {
        stateStore.record(key);
    }

    /**
     * Keys other than the two that are compared are stored but not copied into a field.
     */
    public void saveTimestamp(String key) {
        long timestamp = System.currentTimeMillis();
        PrefStore prefs = new PrefStore(
                AppConfig.getAppContext(), 
                CipherStrings.decodeText("")
        );
        prefs.putLong(key, timestamp);

        if (CipherStrings.decodeText("").equals(key)) {
            lastRationaleTime = timestamp;
        } else if (CipherStrings.decodeText("").equals(key)) {
            lastDeniedTime = timestamp;
        }
    }

    /**
     * Below API 23 this logs and passes 1 to scheduleRetry; otherwise it passes 2.
     */
    public void configureRequestMode(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.log(TAG, CipherStrings.decodeText(""));
            SignInManager.getInstance().scheduleRetry(1);
            return;
        }
        SignInManager.getInstance().scheduleRetry(2);
    }

    /**
     * Static entry point that forwards to the given instance, so anonymous callbacks can pass
     * PermissionHelper2.this.
     */
    public static void showPermissionTip(PermissionHelper2 helper, Activity activity, String title) {
        helper.showPermissionDialog(activity, title);
    }

    /**
     * The confirm action shows a long toast, then starts an activity for a URI built from this
     * app's package name, with FLAG_ACTIVITY_NEW_TASK. The cancel action does nothing.
     */
    private void showPermissionDialog(Activity activity, String title) {
        PermissionTipDialog dialog = new PermissionTipDialog(activity);
        dialog.show(
                CipherStrings.decodeText(""),
                title,
                new Runnable() {
                    @Override
                    public void run() {
                        String promptText = CipherStrings.decodeText("");
                        ToastUtils.showLong(promptText);

                        Intent settingsIntent = new Intent(CipherStrings.decodeText(""));
                        settingsIntent.setData(Uri.fromParts(CipherStrings.decodeText(""), activity.getPackageName(), null));
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(settingsIntent);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                    }
                }
        );
    }
}
