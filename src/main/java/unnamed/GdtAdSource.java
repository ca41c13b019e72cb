/*
 * Plugs the GDTAdSdk library into the ad-source framework as an AdRequest2 subclass. loadAd runs a
 * one-shot startup: it resolves the app id from config, applies privacy and collection settings,
 * then calls initWithoutStart and start. The start listener moves its outcome onto the main thread
 * and funnels it through notifyInitResult. That method answers the direct callback and every
 * callback queued in pendingCallbacks by calls made while startup was in flight. initialize is
 * loadAd with no callback, and checkPermissions also asks for missing runtime permissions on API
 * 23 and up.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广点通广告
 */
public class GdtAdSource extends AdRequest2 {

    /**
     * 标记是否已经发起初始化操作
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * 等待回调的列表
     */
    private final Set<InitCallback> pendingCallbacks = new HashSet<>();

    /**
     * 广点通应用ID
     */
    private String appId;

    /**
     * Checks three runtime permissions and collects only those not yet granted, so the request
     * lists just the missing ones; the annotation matches the API 23 guard in checkPermissions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity) {
        List<String> needPermissions = new ArrayList<>();
        if (activity.checkSelfPermission(CipherStrings.decodeText("")) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(CipherStrings.decodeText(""));
        }
        if (activity.checkSelfPermission(CipherStrings.decodeText("")) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(CipherStrings.decodeText(""));
        }
        if (activity.checkSelfPermission(CipherStrings.decodeText("")) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(CipherStrings.decodeText(""));
        }
        // Requests nothing when all are granted; 1024 is the request code the activity receives in
        // its permission result callback.
        if (needPermissions.size() > 0) {
            String[] permissions = new String[needPermissions.size()];
            needPermissions.toArray(permissions);
            activity.requestPermissions(permissions, 1024);
        }
    }

    @Override
    public boolean isSplashType(int adSourceType) {
        // Only type 6 counts as splash, while isSupportedType also accepts 12.
        return adSourceType == 6;
    }

    @Override
    public void initialize(Context context, AdConfig2 adSourceConfig2) {
        AdLogger.info(null, CipherStrings.decodeText(""));
        loadAd(context, adSourceConfig2, null);
    }

    @Override
    public int getSdkVersion() {
        return 30931;
    }

    @Override
    public boolean isSupportedType(int adSourceType) {
        return adSourceType == 6
                || adSourceType == 12;
    }

    @Override
    public void checkPermissions(Activity activity) {
        super.checkPermissions(activity);
        // checkSelfPermission and requestPermissions exist only from API 23, so older devices skip
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(activity);
        }
    }

    @Override
    public String getSourceName() {
        return CipherStrings.decodeText("");
    }

    @Override
    public void loadAd(final Context context, AdConfig2 config, final InitCallback callback) {
        // The atomic swap lets exactly one caller start the SDK; callers arriving while it is set
        // fall to the else branch instead.
        if (initStarted.compareAndSet(false, true)) {
            String adSourceKey = CipherStrings.decodeText("");
            // The config's data value wins; only when it is null or empty does the first id parsed
            // under the source key serve, e.g. parsed ids [a, b] give a.
            appId = config.getDataBean();
            if (TextUtils.isEmpty(appId)) {
                List<String> appIdList = config.parseAppIds(adSourceKey);
                if (appIdList != null && appIdList.size() > 0) {
                    appId = appIdList.get(0);
                }
            }
            // With no id, startup fails at once; notifyInitResult also clears initStarted so a
            // later call can try again.
            if (TextUtils.isEmpty(appId)) {
                CipherStrings.decodeText("");
                AdLogger.error(null, CipherStrings.decodeText(""));
                notifyInitResult(false, CipherStrings.decodeText(""), callback);
                return;
            }
            //初始化前取消转化优化功能
            Map<String, Boolean> convOptions = new HashMap<>();
            convOptions.put(CipherStrings.decodeText(""), false);
            GlobalSetting.setConvOptimizeInfo(convOptions);
            //初始化前关闭隐私信息读取
            Map<String, Boolean> infos = new HashMap<>();
            infos.put(CipherStrings.decodeText(""), false);
            infos.put(CipherStrings.decodeText(""), false);
            // Two more entries are turned off only when AppConfig.isServerReady() is true.
            if (AppConfig.isServerReady()) {
                infos.put(CipherStrings.decodeText(""), false);
                infos.put(CipherStrings.decodeText(""), false);
            }

            if (AppConfig.isEnabledByConfig()) {
                AdLogger.debug(null, CipherStrings.decodeText("") + infos.toString());
            }

            GlobalSetting.setAgreeReadPrivacyInfo(infos);
            //初始化前取消安装列表获取
            GlobalSetting.setEnableCollectAppInstallStatus(false);
            //初始化前开启多进程
            MultiProcessFlag.setMultiProcess(true);

            // Initialization is split: initWithoutStart registers the app id, and start reports
            // through the listener below, which may be called off the main thread.
            GDTAdSdk.initWithoutStart(context, appId);
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    // The null check covers a missing main looper; the result runs inline when
                    // already on the main thread and is otherwise posted there through
                    // MainThreadExecutor.
                    boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
                    AdLogger.debug(null, getSourceName() + CipherStrings.decodeText("") + appId + CipherStrings.decodeText("") + isMainThread);
                    Runnable notifySuccess = ()->notifySuccess(callback);
                    if (isMainThread) {
                        notifySuccess.run();
                    } else {
                        MainThreadExecutor.post(notifySuccess);
                    }
                }

                @Override
                public void onStartFailed(Exception e) {
                    boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
                    String errMsg = getSourceName() + CipherStrings.decodeText("") + appId + CipherStrings.decodeText("") + isMainThread;
                    AdLogger.error(null, errMsg);
                    Runnable notifyFailed = ()->notifyFailed(errMsg, callback);
                    if (isMainThread) {
                        notifyFailed.run();
                    } else {
                        MainThreadExecutor.post(notifyFailed);
                    }
                }

                // Marks the source ready before any callback runs, then reports through the same
                // path as failure.
                private void notifySuccess(InitCallback callback) {
                    markReady();
                    notifyInitResult(true, null, callback);
                }

                private void notifyFailed(String errMsg, InitCallback callback) {
                    notifyInitResult(false, errMsg, callback);
                }
            });
        } else {
            // Reached only while another call's startup holds initStarted; a ready source answers
            // at once, otherwise the callback waits for notifyInitResult, and a null callback is
            // ignored.
            if (callback != null) {
                if (isInitialized()) {
                    callback.onResult(true, null);
                    AdLogger.info(null, CipherStrings.decodeText(""));
                } else {
                    // Locked because notifyInitResult drains the set from whichever thread reports
                    // the result.
                    synchronized (pendingCallbacks) {
                        pendingCallbacks.add(callback);
                    }
                    AdLogger.info(null, CipherStrings.decodeText(""));
                }
            }
        }
    }

    @Override
    public void setPrivacyAgreed(boolean agreed) {
        // Forwards the consent flag straight to the SDK's global setting.
        GlobalSetting.setAgreePrivacyStrategy(agreed);
        AdLogger.verbose(null, getSourceName() + CipherStrings.decodeText("") + agreed);
    }

    @Override
    public String getSourceType() {
        return CipherStrings.decodeText("");
    }

    private void notifyInitResult(boolean success, String errMsg, InitCallback callback) {
        if (AppConfig.isEnabledByConfig()) {
            boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
            AdLogger.debug(null, getSourceName() + CipherStrings.decodeText("") + appId + CipherStrings.decodeText("") + isMainThread);
        }
        // Cleared on success and failure alike, so the next loadAd passes the compareAndSet again.
        initStarted.set(false);
        if (callback != null) {
            callback.onResult(success, errMsg);
        }
        // The direct callback goes first, then every queued one gets the same result, and the set
        // is emptied so none is called twice.
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                for (InitCallback item : pendingCallbacks) {
                    item.onResult(success, errMsg);
                }
                pendingCallbacks.clear();
            }
        }
    }

    /**
     * Returns null until loadAd has resolved an id, and the last resolved id afterwards.
     */
    public String logAppId() {
        AdLogger.debug(null, getSourceName() + CipherStrings.decodeText("") + appId);
        return appId;
    }
}
