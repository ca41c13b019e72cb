/*
 * Adapts the TTAdSdk ad SDK to the AdRequest2 adapter contract. It reports which ad type codes it
 * handles, starts the SDK from an AdConfig2 and relays the result to callers. initialize uses the
 * initStarted flag so only one start runs at a time: callers that arrive meanwhile either get an
 * immediate success, if isInitialized() already holds, or wait in listeners. The SDK's
 * asynchronous start callback goes through notifyInitResult into dispatchResult, which clears the
 * flag, answers the direct callback and then drains listeners. SdkCustomController gives the SDK
 * privacy switches and device identifiers, and updateConfig pushes a JSON consent setting to the
 * running SDK.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdAdapterImpl extends AdRequest2 {

    /**
     * Callbacks from initialize calls that arrived while a start was already running. Access is
     * guarded by synchronizing on the set itself, and the set is emptied after each dispatch.
     * Because it is a HashSet, a callback instance registered twice is notified only once.
     */
    private final Set<InitCallback> listeners = new HashSet<>();
    /**
     * Set when a start begins and reset by dispatchResult, so it marks a start in progress, not
     * completion; completion is read through isInitialized().
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    @Override
    public String getSdkName() {
        long startTime = System.currentTimeMillis();
        String name = CipherStrings.decodeText("");
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1761645671011L) {
            System.out.println((endTime - startTime) + "");
        }
        return name;
    }

    /**
     * Always true, because initialize reports its outcome through the callback after TTAdSdk.start
     * finishes, not on return.
     */
    @Override
    public boolean isAsync() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1761645671011L) {
            System.out.println((endTime - startTime) + "");
        }
        return true;
    }

    /**
     * Accepts exactly the codes 2, 4, 6, 8 and 12. For example, 5 is rejected here but accepted by
     * isSecondaryType.
     */
    @Override
    public boolean isTargetType(int adType) {
        long startTime = System.currentTimeMillis();
        boolean result = adType == 2
                || adType == 4
                || adType == 6
                || adType == 8
                || adType == 12;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1761645671011L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Code 2 appears in both this set and the target set, so an ad type of 2 passes both checks.
     */
    @Override
    public boolean isSecondaryType(int adType) {
        long startTime = System.currentTimeMillis();
        boolean result = adType == 2 || adType == 5;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1761645671011L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    @Override
    public void prepare(Context appContext, AdConfig2 adConfig) {
        long startTime = System.currentTimeMillis();
        AdLogger.logInfo(null, CipherStrings.decodeText(""));
        // The callback is null, so the outcome of this start is only logged and delivered to
        // listeners queued by concurrent initialize calls.
        initialize(appContext, adConfig, null);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1761645671010L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public void initialize(Context context, AdConfig2 config, InitCallback callback) {
        long startTime = System.currentTimeMillis();
        // Only one caller wins compareAndSet. Others arriving before dispatchResult resets the
        // flag take this branch, and a null callback here is simply dropped.
        if (!initStarted.compareAndSet(false, true)) {
            if (callback != null) {
                // This covers the window where onInitSuccess has run but dispatchResult has not
                // yet cleared the flag; the caller is answered at once instead of being queued.
                if (isInitialized()) {
                    callback.onResult(true, null);
                    AdLogger.logInfo(null, CipherStrings.decodeText(""));
                } else {
                    // Queued callbacks are answered by the next dispatchResult, whether it reports
                    // success or failure.
                    synchronized (listeners) {
                        listeners.add(callback);
                    }
                    AdLogger.logInfo(null, CipherStrings.decodeText(""));
                }
            }
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645671011L) {
                System.out.println((now - startTime) + "");
            }
            return;
        }
        AdLogger.logInfo(null, CipherStrings.decodeText(""));
        String appId = CipherStrings.decodeText("");
        // The key from the config takes priority. Only when it is empty is the first entry parsed
        // from appId used, and a null or empty parsed list leaves the key empty.
        String appKey = config.getCacheKeyText();
        if (TextUtils.isEmpty(appKey)) {
            List<String> appKeys = config.parseAppIds(appId);
            if (appKeys != null && appKeys.size() > 0) {
                appKey = appKeys.get(0);
            }
        }
        // Without a key the SDK is never initialized. dispatchResult fails the direct callback and
        // any queued listeners, then clears the flag so a later call can retry.
        if (TextUtils.isEmpty(appKey)) {
            CipherStrings.decodeText("");
            AdLogger.logError(null, CipherStrings.decodeText(""));
            dispatchResult(false, CipherStrings.decodeText(""), callback);
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645671011L) {
                System.out.println((now - startTime) + "");
            }
            return;
        }

        //穿山甲初始化
        TTAdConfig sdkConfig = new TTAdConfig.Builder()
                .appId(appKey)
                .appName(config.getUserAgent())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(config.isDebug())
                .directDownloadNetworkType(4, 3, 5, 2)
                .supportMultiProcess(true)
                .customController(new SdkCustomController(context))
                .build();
        // init must run before start. The start callback arrives later, so initialize returns
        // before the result is known, and initStarted stays set until then.
        TTAdSdk.init(context, sdkConfig);
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                long beginTime = System.currentTimeMillis();
                // Runs before the dispatch, so this base-class hook has already executed by the
                // time any callback hears of success.
                onInitSuccess();
                AdLogger.logInfo(null, CipherStrings.decodeText(""));
                AdAdapterImpl.notifyInitResult(AdAdapterImpl.this, true, null, callback);
                long end = System.currentTimeMillis();
                if (end - beginTime > 1761645671009L) {
                    System.out.println((end - beginTime) + "");
                }
            }

            @Override
            public void fail(int code, String message) {
                long beginTime = System.currentTimeMillis();
                // The message is built from the SDK's code and text using a fixed Locale.CHINA, so
                // number formatting does not depend on the device locale.
                String errMsg = String.format(Locale.CHINA, CipherStrings.decodeText(""), Integer.valueOf(code), message);
                AdLogger.logError(null, errMsg);
                AdAdapterImpl.notifyInitResult(AdAdapterImpl.this, false, errMsg, callback);
                long end = System.currentTimeMillis();
                if (end - beginTime > 1761645671009L) {
                    System.out.println((end - beginTime) + "");
                }
            }
        });

        long end = System.currentTimeMillis();
        if (end - startTime > 1761645671011L) {
            System.out.println((end - startTime) + "");
        }
    }

    /**
     * Static bridge through which the anonymous TTAdSdk.Callback reaches dispatchResult on its
     * enclosing adapter.
     */
    public static void notifyInitResult(AdAdapterImpl adapter, boolean isSuccess, String errMsg, InitCallback callback) {
        long startTime = System.currentTimeMillis();
        adapter.dispatchResult(isSuccess, errMsg, callback);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1761645671011L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public void updateConfig(boolean allowPrivacy) {
        long startTime = System.currentTimeMillis();
        String config = buildConfigJson(allowPrivacy);
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(config)
                .build());

        AdLogger.logDebug(null, getSdkName() + CipherStrings.decodeText("") + allowPrivacy);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1761645671011L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Produces a one-element JSON array holding a single object with two key/value pairs, where
     * the second value is chosen by allowPrivacy. If put throws, the array stays empty and the
     * method returns "[]".
     */
    private String buildConfigJson(boolean allowPrivacy) {
        long startTime = System.currentTimeMillis();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject configObj = new JSONObject();
            configObj.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            configObj.put(CipherStrings.decodeText(""), CipherStrings.decodeText(allowPrivacy ? "" : ""));
            jsonArray.put(configObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = jsonArray.toString();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1761645671011L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(Activity activity) {
        long startTime = System.currentTimeMillis();
        List<String> permissions = new ArrayList<>();
        if (activity.checkSelfPermission(CipherStrings.decodeText("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(CipherStrings.decodeText(""));
        }
        if (activity.checkSelfPermission(CipherStrings.decodeText("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(CipherStrings.decodeText(""));
        }
        if (activity.checkSelfPermission(CipherStrings.decodeText("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(CipherStrings.decodeText(""));
        }
        if (activity.checkSelfPermission(CipherStrings.decodeText("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(CipherStrings.decodeText(""));
        }
        if (permissions.size() > 0) {
            String[] array = new String[permissions.size()];
            permissions.toArray(array);
            activity.requestPermissions(array, 1025);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1761645671011L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Tells the SDK it may not read location, phone state or the Android ID on its own, and
     * instead supplies identifiers from AppConfig and DeviceInfo through the getters below.
     */
    public static final class SdkCustomController extends TTCustomController {
        private Context appContext;

        private SdkCustomController(Context context) {
            // Keeps the application context rather than the context passed in, so the controller
            // does not hold on to an Activity.
            this.appContext = context.getApplicationContext();
        }

        @Override
        public boolean isCanUseLocation() {
            long startTime = System.currentTimeMillis();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1761645671010L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            long startTime = System.currentTimeMillis();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1761645671010L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            long startTime = System.currentTimeMillis();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1761645671010L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }

        @Override
        public String getDevOaid() {
            long startTime = System.currentTimeMillis();
            // Reads through AppConfig's own context, not the appContext field held by this
            // controller.
            String oaidSecretKey = AppConfig.getOaid(AppConfig.getAppContext());
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1761645671010L) {
                System.out.println((endTime - startTime) + "");
            }
            return oaidSecretKey;
        }

        @Override
        public String getAndroidId() {
            long startTime = System.currentTimeMillis();
            String deviceToken = AppConfig.getDeviceToken(AppConfig.getAppContext());
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1761645671010L) {
                System.out.println((endTime - startTime) + "");
            }
            return deviceToken;
        }

        @Override
        public String getDevImei() {
            long startTime = System.currentTimeMillis();
            // Unlike the two getters above, this one uses the context captured at construction.
            String deviceId = DeviceInfo.getImei(appContext);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1761645671010L) {
                System.out.println((endTime - startTime) + "");
            }
            return deviceId;
        }

        @Override
        public boolean alist() {
            long startTime = System.currentTimeMillis();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1761645671010L) {
                System.out.println((endTime - startTime) + "");
            }
            // Returns false, like the other boolean switches in this controller.
            return false;
        }
    }

    @Override
    public void onResumeActivity(Activity activity) {
        long startTime = System.currentTimeMillis();
        super.onResumeActivity(activity);
        // The SDK_INT check keeps the API 23 permission calls off older devices. permissionPending
        // comes from the base class.
        if (permissionPending && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestMissingPermissions(activity);
        // Cleared after every resume, whether or not a request was made, so pending permissions
        // are requested at most once, and never on devices below API 23.
        permissionPending = false;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1761645671011L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    private void dispatchResult(boolean isSuccess, String message, InitCallback callback) {
        long startTime = System.currentTimeMillis();
        // Reset first, so a callback that calls initialize again starts a fresh attempt instead of
        // being queued.
        initStarted.set(false);
        if (callback != null) {
            // The direct callback is answered before any queued listener.
            callback.onResult(isSuccess, message);
        }
        synchronized (listeners) {
            if (listeners.size() > 0) {
                for (InitCallback item : listeners) {
                    item.onResult(isSuccess, message);
                }
                // Cleared under the same lock, so each queued listener receives exactly one
                // result.
                listeners.clear();
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1761645671011L) {
            System.out.println((endTime - startTime) + "");
        }
    }
}
