/*
 * Holds the SDK's process-wide state in static fields and offers static entry points that check
 * that state and then hand work to managers and services. Setup has two stages. initWithConfig
 * stores the config and runs initCore with isInitializing set. initFull starts the remaining
 * managers, skips initCore if the first stage already ran it, and then marks initialized. Most
 * public calls are gated on those two flags and log a warning, return a default or throw
 * otherwise. Services come from ServiceLocator, so many calls fall back to null, false, 0 or an
 * error callback when a service is absent.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.yao.guang.adcore.ad.cacheNoty.AdCacheMonitor;
import com.yao.guang.adcore.core.managers.ProcessLifecycleObserver;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.base.log.LogConfigE;
import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.convert.Convert;
import com.yao.guang.pack.activity.LogoutTipActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    /**
     * Value getConfigState reports when no config is stored. isReady treats it as not ready, so a
     * config whose own getState returns 1 also counts as not ready.
     */
    private static final int STATE_NONE = 1;

    /**
     * Set true by initWithConfig just before it runs initCore, and cleared at the end of initFull.
     * initFull reads it to avoid running initCore twice, and the guarded wrappers accept it as a
     * ready state.
     */
    private static boolean isInitializing;
    /**
     * Set only at the end of initFull, after every manager there has been started. initFull
     * returns early once it is true, so a later initFull call does nothing beyond setFlags.
     */
    private static boolean initialized;
    private static boolean privacyAccepted;
    /**
     * Cached result of ConfigReader.getChannel. The check uses TextUtils.isEmpty, so a null or
     * empty result is read again on the next call.
     */
    private static String cachedChannel;
    private static UserInfoListener settings;
    /**
     * Replaced as a whole by setTokenInfo. hasToken treats a null holder and an empty token the
     * same way.
     */
    private static TokenInfo tokenInfo;
    /**
     * Assigned by setFlags, initWithConfig and initFull. getAppContext falls back to
     * Utils.getApp() while it is still null.
     */
    private static Application appContext;
    private static String pendingData;
    private static AdConfig2 appConfig;
    private static EventTracker eventTracker = new EventTracker();
    /**
     * One-slot queue for sendMessage calls made before initialization. A later call overwrites an
     * earlier one, so only the last message is sent when flushPendingMessage runs.
     */
    private static String pendingMessage = null;
    /**
     * Never reset, so postEventOnce posts its InitEvent at most once per process.
     */
    private static boolean eventSent = false;

    /**
     * Returns null until initFull has finished, and also when the locator has no InnerBuyService,
     * so callers must handle null in both cases.
     */
    @Nullable
    public static FunctionInnerBuy getInnerBuy() {
        if (initialized) {
            InnerBuyService service = ServiceLocator.get(InnerBuyService.class);
            if (service != null) return service;
        }
        return null;
    }

    @Deprecated
    public static void launchAccountPage(Activity activity) {
        // Common guard used by many wrappers. If initWithConfig has not started and initFull has
        // not finished, the call logs a warning and does nothing.
        if (!isInitializingReady() && !isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return;
        }
        AccountManager.getInstance(activity).showLogin(activity);
    }

    public static UserInfoListener getSettings() {
        return settings;
    }

    /**
     * trackEvent, logAndTrack, logEvent and getEventTracker all hand back the one shared tracker,
     * so calls can be chained on the result.
     */
    public static EventTracker trackEvent(String name) {
        eventTracker.track(name);
        return eventTracker;
    }

    public static String getSessionId() {
        // Gives null when no ResponseCallbacks service is registered; otherwise returns that
        // service's payload.
        ResponseCallbacks listener = ServiceLocator.get(ResponseCallbacks.class);
        if (listener == null) return null;
        String payload = listener.getPayload();
        return payload;
    }

    public static void uploadData(JSONObject json) {
        if (!isInitializingReady() && !isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return;
        }
        EventReporter2.getInstance().sendRaw(json);
    }

    /**
     * Only the first channel passed through logAndTrack reaches EventBus subscribers. The flag is
     * set after posting, so if the post throws, the flag stays false and the next call tries
     * again.
     */
    private static void postEventOnce(String channel) {
        if (eventSent) {
            return;
        }
        AdLogger.logWarning(CipherStrings.decodeText("") , CipherStrings.decodeText("") );
        EventBus.getDefault().post(new InitEvent(channel));
        eventSent = true;
    }

    public static void setMode(int mode) {
        SignInManager.getInstance().scheduleRetry(mode);
    }

    public static TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public static void refresh() {
        // Throws a RuntimeException unless initFull has completed. getConfigCode and getAccountId
        // use the same guard before reading appConfig.
        ensureInitialized();
        appConfig.getPlacementText().refresh();
    }

    /**
     * Records the context and hands both flags to AdConfigProxy; the second flag is always true
     * here. initFull calls this with false before doing anything else.
     */
    public static void initApp(Application app, boolean forceTest) {
        setFlags(app,forceTest, true);
    }

    public static int getConfigCode() {
        ensureInitialized();
        return appConfig.getCode();
    }

    public static boolean isTestMode() {
        // False until a config is stored, so code that runs before initialization never takes the
        // debug-only paths.
        if (appConfig == null) return false;
        return appConfig.isDebugEnabled();
    }

    public static void ensureStarted() {
        // Throws unless the config enables auto init. runDelayedInit checks that flag first, so
        // its call never hits the throw.
        if (!appConfig.isAutoInit()) {
            throw new IllegalStateException(CipherStrings.decodeText(""));
        }
        AppCache.getInstance().setPending(appContext);

    }

    public static String getDefaultString() {
        return  CipherStrings.decodeText("");
    }

    public static void flushPending() {
        SignInManager.getInstance().syncData();
    }


    private AppConfig() {
    }

    /**
     * Builds the device JSON and adds the current time. It then adds a signature computed from the
     * JSON that already holds the time, and finally passes the object to RequestSigner. A
     * JSONException skips the remaining steps silently, and the partly built JSON is still
     * returned as a string.
     */
    public static String buildRequestBody(Context context) {
        JSONObject json = ConfigReader.buildDeviceJson(context);
        try {

            long nowMillis = System.currentTimeMillis();
            json.put(CipherStrings.decodeText("") , nowMillis);
            String dataJson = Convert.computeSignature(json);
            json.put(CipherStrings.decodeText("") , dataJson);

            RequestSigner.sign(json);

        } catch (JSONException ex) {
        }
        String jsonString = json.toString();
        return jsonString;
    }

    /**
     * First-stage setup. It stores the context and app id, and stops in any process verifyPackage
     * rejects, before appConfig is stored. It then loads local config and sign-in settings and
     * runs initCore once with isInitializing set. In the main process it may run startup tasks and
     * always fetches user info. It never sets initialized; only initFull does.
     */
    @MainThread
    public static void initWithConfig(Application app, AdConfig2 config) {
        appContext = app;
        AppConfig2.setAppId(config.getAppId());
        boolean isValidProcess = verifyPackage(app);
        if (!isValidProcess) {
            return;
        }
        appConfig = config;
        AdLogger.setDebug(config.isDebugEnabled());
        LocalConfigLoader.init(app, config.getConfigPath());
        SignInManager.getInstance().loadSettings();
        // The user agent is prepared only when checkCodeList returns false.
        if (!CodeChecker.CodeChecks.checkCodeList()) {
            DeviceInfo.prepareUserAgent(appContext);
        }
        // initCore reads appConfig, so it must run after the assignment above. isInitializing is
        // set first so that initFull later skips its own initCore.
        if (!initialized) {
            isInitializing = true;
            initCore();
        }

        AdSdkInitializer.setLoaded(AdConfigProxy.getInstance().isLoaded());

        if (isMainProcess(appContext)) {
            // The local named adAllowed holds isPrivacyRequired. runStartupTasks throws unless
            // that flag is true, so this check guards that call.
            boolean adAllowed = config.isPrivacyRequired();
            if (adAllowed) {
                if (!CodeChecker.CodeChecks.alwaysPass()) {
                    runStartupTasks();
                }
            }
            fetchUserInfo();
        }
    }

    public static boolean hasToken() {

        return tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getToken());
    }

    /**
     * Needs full initialization, not just the first stage. It builds a root object holding one
     * string and a nested object, which carries the channel name joined to the app name plus a
     * boolean. The serialized JSON goes to LaunchHelper. Any exception, including JSONException,
     * is printed and the launch is dropped.
     */
    public static void openWebPage(Activity activity) {
        if (!isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return;
        }
        try {
            JSONObject root = new JSONObject();
            root.put(CipherStrings.decodeText("") , CipherStrings.decodeText(""));
            JSONObject details = new JSONObject();
            details.put(CipherStrings.decodeText("") ,  ConfigReader.getChannelName() + CipherStrings.decodeText("") + AppHelper.getAppName(getAppContext()));
            details.put(CipherStrings.decodeText("") , true);
            root.put(CipherStrings.decodeText("") , details);
            String jsonString = root.toString();

            LaunchHelper.dispatchLaunch(activity, jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the object to mergeIntoStore, while uploadData uses sendRaw and uploadJson uses
     * upload. All three share the same readiness guard.
     */
    public static void sendJson(JSONObject json) {
        if (!isInitializingReady() && !isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return;
        }
        EventReporter2.getInstance().mergeIntoStore(json);
    }

    public static String getConfigString() {
        // Returns an empty string, not null, when no config is stored.
        if (appConfig != null) {
            return appConfig.getTagValue();
        }
        return  "";
    }



    /**
     * Full setup. It records flags and context through initApp and returns at once if already
     * initialized. It then stores the config, loads local config and cache expiry, and stops in a
     * process verifyPackage rejects. Otherwise it applies reflection flags and tracking, runs
     * initCore unless the first stage did, and starts the device id, ad SDK, flow, remote config,
     * launch and platform managers. Only then does it set initialized. Main-process work, the
     * pending message flush and test tools follow.
     */
    @MainThread
    public static void initFull(Application application, AdConfig2 config) {
        AppConfig2.setAppId(config.getAppId());
        initApp(application, false);
        if(initialized){
            return;
        }
        // Only debug configs reach this parse, and it runs before appConfig is stored. A bad value
        // therefore fails initFull with only the app id and the initApp flags set.
        if (config.isDebugEnabled()) {
            String bundleIdStr = config.getBundleIdValue();
            if (!TextUtils.isEmpty(bundleIdStr)) {
                // throws if the configured value is not a number
                Integer.parseInt(bundleIdStr);
            }
        }
        Utils.init(application);
        appContext = application;
        AdLogger.setDebug(config.isDebugEnabled());
        appConfig = config;
        LocalConfigLoader.init(application, config.getConfigPath());
        CacheTimeHelper.updateExpiryState(application);
        SystemClock.currentThreadTimeMillis();
        // In a rejected process initFull stops here. appConfig and the context are already stored,
        // but initialized stays false, so the guarded calls keep refusing.
        boolean isValidProcess = verifyPackage(application);
        if (!isValidProcess) {
            return;
        }

        setReflectionFlags();
        initTracking();
        SignInManager.getInstance().loadSettings();

        DeviceInfo.prepareUserAgent(appContext);
        // True when initWithConfig already ran initCore. Skipping avoids registering the lifecycle
        // callbacks and initializing MMKV a second time.
        if (!isInitializing) {
            initCore();
        }
        DeviceIdManager.getInstance().init(appContext, config);
        AdSdkInitializer.init(config);
        FlowConfigManager.loadConfig();
        AdConfigManager.getInstance().fetchRemoteConfig();
        AdConfigManager.getInstance().checkDailyRefresh();
        AdConfigManager.getInstance().scheduleReload();
        LaunchReporter.init(appContext);
        AdPlatformManager.initInstance(config);

        // Set only after every manager above has started, so a true isInitialized means the whole
        // chain ran. The first-stage flag is cleared right after.
        initialized = true;

        isInitializing = false;
        boolean mainProcess = isMainProcess(appContext);
        // The launch report, lifecycle monitor and delayed startup tasks run only in the main
        // process; other processes skip them.
        if (mainProcess) {
            StatsReporter2.getInstance(application).reportLaunch();
            ProcessLifecycleObserver.startMonitor();
            runDelayedInit(application);
        }
        // A negative value leaves RetryPolicy's limit unchanged; zero or more is passed through as
        // the retry limit.
        if (config.getForceReload() >= 0) {
            RetryPolicy.getInstance().setRetryLimit(config.getForceReload());
        }
        // Must come after initialized is set. Otherwise sendMessage would put the message back
        // into the pending slot instead of sending it.
        flushPendingMessage();
        AdCacheMonitor2.getInstance().run();

        // Test-mode extras run last, after everything else in initFull has been set up.
        if (isTestMode()) {
            LogReflector.initLogger(application);
            ProcessHelper.init(application);
        }
    }

    public static String signRequest(@NonNull String algorithm) {
        return Convert.signRequestBody(algorithm);
    }

    /**
     * Needs appContext and appConfig already set, because getLogConfigs is called without a null
     * check. Utils and MMKV are bound to the context before any manager below is set up. Activity
     * tracking callbacks and the config cache are registered only in the main process. The decor
     * view wrapper and DataUtils additionally require ads to be enabled in the config.
     */
    private static void initCore() {
        Utils.init(appContext);
        MMKV.initialize(appContext);
        if (isTestMode()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }

        ServiceLocator.setContext(appContext);
        LogConfigE[] logConfigs = appConfig.getLogConfigs();
        // A config that supplies no log configs falls back to the ones LogReflector provides.
        // Either way the list ends up in LogConfigManager.
        if (logConfigs == null) {
            logConfigs = LogReflector.getLogConfigs();
            LogConfigManager.getInstance().setConfigs(logConfigs);
        } else {
            LogConfigManager.getInstance().setConfigs(logConfigs);
        }
        // Computed once and reused by both main-process blocks below.
        boolean isMainProcess = isMainProcess(appContext);
        if (isMainProcess) {
            ActivityTracker tracker = new ActivityTracker(appConfig);
            appContext.registerActivityLifecycleCallbacks(tracker);
            appContext.registerActivityLifecycleCallbacks(ActivityAdWrapper.getInstance());
            AdConfigCache.getInstance().init(appContext);
        }

        StatsReporter2.getInstance(appContext).saveConfigSnapshot();
        if (isMainProcess) {
            if (appConfig != null && appConfig.isAdEnabled()) {
                DecorViewWrapper handler = new DecorViewWrapper();
                appContext.registerActivityLifecycleCallbacks(handler);

                DataUtils.init();
                DataUtils.start();
            }
        }

        if (appConfig != null) {
            AppLogger.debugEnabled = appConfig.isDebugEnabled();
        }
        DelayedInit.init(appContext);
        new TaskRunner().execute();
        AdConfigManager.getInstance().loadCachedConfig();
        FlowConfigManager.saveFlowConfig();
        FileDownloadLogger.init(appConfig.getPriority());
    }

    public static void startSync() {
        DeviceInfo2.getInstance().bumpReportSeq();
    }

    /**
     * Wraps both names in one EventData and posts it on the default EventBus, inside an
     * EventMessage with code 0.
     */
    public static void postMessage(String sdkName, String adsdkName) {
        EventData dataObj = new EventData(sdkName, adsdkName);
        EventBus.getDefault().post(new EventMessage(0, dataObj));
    }

    public static EventTracker logAndTrack(String name) {
        // Every call updates the tracker's last event, but only the first call ever also posts an
        // InitEvent.
        eventTracker.setLastEvent(name);
        postEventOnce(name);
        return eventTracker;
    }

    public static void openPage(Activity activity) {
        if (!isInitializingReady() && !isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return;
        }
        LogReflector.initActivityLog(activity);
    }

    public static boolean isFeatureEnabled() {
        return AdConfigProxy.getInstance().isLoaded();

    }

    public static void setFlag(boolean enabled) {
        // Does nothing without a config. Otherwise it calls initInstance with the stored config
        // and switches all platforms on or off together.
        if (appConfig == null) return;
        AdPlatformManager.initInstance(appConfig).setAllEnabled(enabled);
    }

    public  interface Callback2 {
        void onComplete();
    }


    public static long getServerTime() {

        ResponseCallbacks callbacks = ServiceLocator.get(ResponseCallbacks.class);
        // Returns 0 when no ResponseCallbacks service is registered.
        if (callbacks == null) return 0L;
        return callbacks.getTimestamp();
    }

    public static void showOverlay(Activity activity) {
        AdConfigProxy.getInstance().showOverlay(activity);
    }


    public static void setTokenInfo(String token, long age) {
        tokenInfo = new TokenInfo(token, age);
    }

    public static boolean checkAvailable(String pkgName) {
        return ProcessHelper.isAllowedPackage(appContext, pkgName);
    }

    /**
     * report and sendStatistic both forward here, so they share this readiness guard.
     */
    public static void reportData(String actionName, JSONObject props) {
        if (!isInitializingReady() && !isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return;
        }
        EventReporter2.getInstance().track(actionName, props);
    }

    public static void setAppConfig(AdConfig2 appConfig) {
        AppConfig.appConfig = appConfig;
    }

    public static void fetchData(String aliUserId, String priceValue, ResponseCallbacks.ErrorCallback callback) {
        // Without a ResponseCallbacks service, no request is made. The callback is called at once
        // with false and an empty JSONObject, and a null callback is allowed, in which case
        // nothing is reported. requestData handles a missing service the same way.
        ResponseCallbacks callbacks = ServiceLocator.get(ResponseCallbacks.class);
        if (callbacks == null) {
            if (callback != null) {
                callback.onResult(false, CipherStrings.decodeText("") , CipherStrings.decodeText("") , new JSONObject());
            }
            return;
        }
        callbacks.fetch(aliUserId, priceValue, callback);
    }

    public static void refreshUserInfo() {
        StatsReporter2.getInstance(appContext).sendEmptyEvent();
    }

    /**
     * Reads the process name from getProcessName and strips parts matching a pattern with
     * replaceAll. The process is rejected when the result is contained in a fixed string. A null
     * name or any exception leaves the result true, so failing to read the name does not block
     * setup.
     */
    private static boolean verifyPackage(Application application) {
        boolean allowed = true;
        try {
            String pkg = getProcessName();
            if (pkg != null) {
                String cleanedPkg = pkg.replaceAll(CipherStrings.decodeText("") , CipherStrings.decodeText(""));

                if(CipherStrings.decodeText("").contains( cleanedPkg)){
                    allowed = false;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return allowed;
    }

    public static boolean isReady() {
        // False when no config is stored or when the config's own state equals STATE_NONE; any
        // other state counts as ready.
        int state = getConfigState();
        if (state == STATE_NONE) {
            return false;
        }
        return true;
    }

    public static Activity getTopActivity() {
        return ActivityTracker.getCurrent();
    }

    public static int getConfigState() {
        return appConfig == null ? STATE_NONE : appConfig.getState();
    }

    public static void showPrivacyDialog(Activity activity, boolean needsPrivacy, DialogCallback callback) {
        // The service lookup is not null-checked, so a PrivacyDialogService must be registered
        // before this call. showDialog has the same need and always passes true.
        ServiceLocator.get(PrivacyDialogService.class).show(activity, needsPrivacy, callback);
    }

    public static EventTracker logEvent(String str) {
        // Sets the channel on the shared tracker and returns that same tracker, so further calls
        // can be chained.
        eventTracker.setChannel(str);
        return eventTracker;
    }

    public static int getUserNum() {
        // Returns 0 when the user service or its cached user info is missing.
        UserService2 service = ServiceLocator.get(UserService2.class);
        if (service != null) {
            UserInfo info = service.getUserInfo();
            if (info != null) {
                return info.getMustangUserNum();
            }
        }
        return 0;
    }

    public static String getServerHost() {
        return appConfig != null ? appConfig.getCategoryText() : "";
    }

    public static void setUserListener(UserInfoCallback callback) {
        // A UserService2 must already be registered, since the lookup result is used without a
        // check.
        UserService2 listener = ServiceLocator.get(UserService2.class);
        listener.setListener(callback);
    }

    public static boolean isPrivacyAccepted() {
        return privacyAccepted;
    }
    /**
     * Needs appConfig to be set. The user agent is written twice under separate keys, once through
     * Crypto.encodeText and once through Convert.encrypt; an empty user agent writes an empty
     * string for both. An exception in the inner block stops the remaining puts, and the object
     * built so far is returned.
     */
    public static JSONObject buildUserJson() {
        JSONObject json = new JSONObject();
        try {
            String userAgent = DeviceInfo.resolveUserAgent(appContext);
            json.put(CipherStrings.decodeText(""), appConfig.getTagValue());
            json.put(CipherStrings.decodeText("") , CipherStrings.decodeText("") );
            String encodedUa = "";
            String encodedUaStr = "";
            try {
                if (!TextUtils.isEmpty(userAgent)) {
                    encodedUa = userAgent;
                    encodedUaStr = Crypto.encodeText(encodedUa);
                } else {
                    encodedUaStr = "";
                }
                json.put(CipherStrings.decodeText("") , encodedUaStr);
                if (!TextUtils.isEmpty(userAgent)) {
                    encodedUaStr = userAgent;
                    encodedUaStr = Convert.encrypt(encodedUaStr);
                } else {

                    encodedUaStr = "";
                }
                json.put(CipherStrings.decodeText("") , encodedUaStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    public static AppHelperNotifier getNotifier() {
        return AppHelperNotifier.getInstance();
    }

    public static void uploadJson(JSONObject json) {
        if (!isInitializingReady() && !isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return;
        }
        EventReporter2.getInstance().upload(json, null, null);
    }

    @Deprecated
    public static void showLogoutTip(Activity activity) {
        if (!isInitializingReady() && !isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return;
        }
        // LogoutTipActivity opens only when the callback reports the user is logged in; otherwise
        // nothing happens.
        AccountManager.getInstance(activity).confirmLogout(new AccountManager.LoginStatusCallback() {
            @Override
            public void onResult(boolean isLoggedIn) {
                if (isLoggedIn) {
                    LogoutTipActivity.start(activity);
                }
            }
        });
    }

    public static BigDecimal getBalance() {
        return PriceProvider.getInstance().getEcpm();
    }

    public static boolean isMainProcess(Context context) {
        // The name comes from getProcessName, which returns the cached getChannel value.
        // TextUtils.equals makes a null name compare as false, so the process is then treated as
        // not main.
        String currentProcessName = getProcessName();
        String pkgName = context.getPackageName();
        return TextUtils.equals(currentProcessName, pkgName);
    }

    public static void dispatchActivity(Activity activity) {
        // Throws before initFull completes. Otherwise it forwards the resumed activity to every
        // adapter AdPlatformManager lists, in list order.
        ensureInitialized();
        List<AdRequest2> adapters = AdPlatformManager.getInstance().listAdapters();
        for (int i = 0; i < adapters.size(); i++) {
            AdRequest2 adapter = adapters.get(i);
            adapter.onResumeActivity(activity);
        }
    }

    public static int getSuccessCode() {
        return 31003;
    }

    public static void openUrl(Context context, String url) {
        LaunchHelper.dispatchLaunch(context, url);
    }

    public static boolean isServerReady() {
        SignInManager manager = SignInManager.getInstance();
        return manager.isEnabled();
    }

    public static String getProcessName() {
        // Shares cachedChannel with getChannel, so once a non-empty value is read, both keep
        // returning it.
        return getChannel(appContext);
    }

    public static Application getAppContext() {
        // Before any setup stores a context, this falls back to the application that Utils holds.
        if (appContext == null) {
            return Utils.getApp();
        }
        return appContext;
    }

    public static void handleErrorCode(int code, String msg) {
        // These six codes are dropped here. For example, code 10029 returns at once, while code 11
        // is passed to SignInManager.updateStatus.
        switch (code) {
            case 5:
            case 6:
            case 7:
            case 10:
            case 10029:
            case 10030: {
                return;
            }
        }
        SignInManager.getInstance().updateStatus(code, msg);
    }

    public static void requestData(String requestId, ResponseCallbacks.ErrorCallback callback) {
        ResponseCallbacks callbacks = ServiceLocator.get(ResponseCallbacks.class);
        if (callbacks == null) {
            if (callback != null) {
                callback.onResult(false, CipherStrings.decodeText("") , CipherStrings.decodeText("") , new JSONObject());
            }
            return;
        }
        callbacks.request(requestId, callback);
    }

    public static boolean isInitializingReady() {
        return isInitializing;
    }

    public static void recordLog(String accountId, String userId, String sessionId, String aliDeviceId) {
        AdEventReporter.reportEvent(accountId, userId, sessionId, aliDeviceId);
    }

    public static void updateUser(String userId) {
        StatsReporter2.getInstance(appContext).reportWithPendingId(userId);
    }

    public static void setEnabled(boolean enabled) {
        // Unlike the wrappers that also accept the first stage, this one and startMonitor and
        // resetService require initFull to have completed.
        if (!isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return;
        }
        AdPreloadManager.getInstance().fetchPreLoadConfig(enabled);
    }

    public static void startMonitor() {
        if (!isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return;
        }
        AdPreloadManager.getInstance().preloadAll();
    }

    public static void registerAdListener(@NonNull AdListener listener) {
        AdCacheMonitor.register(listener);
    }

    public static String getUserId() {
        // Returns null when the user service or its cached user info is missing.
        UserService2 service = ServiceLocator.get(UserService2.class);
        if (service != null) {
            UserInfo info = service.getUserInfo();
            if (info != null) {
                return info.getUserId();
            }
        }
        return null;
    }

    public static void showSplash(Activity activity) {
        AdConfigProxy.getInstance().showSplash(activity);
    }

    public static boolean isAdEnabled() {
        // Returns false when no ResponseCallbacks service is registered.
        ResponseCallbacks callback = ServiceLocator.get(ResponseCallbacks.class);
        if (callback == null) return false;
        return callback.isCached();
    }

    public static long getDurationOf(String key) {
        return AppCache.getInstance().getSavedTime(key);
    }
    @Deprecated
    public static boolean checkLogin() {
        if (!isInitializingReady() && !isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return false;
        }
        return AccountManager.getInstance(appContext).isLoggedIn();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void showDialog(Activity activity, DialogCallback callback) {
        ServiceLocator.get(PrivacyDialogService.class).show(activity, true, callback);
    }

    /**
     * Runs only on API 28 and later. The first block looks up a class by name and makes its String
     * constructor accessible. The second calls a no-argument static method of another class to get
     * an instance, then sets one of its boolean fields to true. Each block catches its own
     * exceptions, so a failure in one does not skip the other or stop initFull.
     */
    private static void setReflectionFlags() {
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            Class clz = Class.forName(CipherStrings.decodeText(""));
            Constructor<?> ctor = clz.getDeclaredConstructor(String.class);
            ctor.setAccessible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName(CipherStrings.decodeText(""));
            Method getter = clazz.getDeclaredMethod(CipherStrings.decodeText(""));
            getter.setAccessible(true);
            Object instance = getter.invoke(null);
            Field field = clazz.getDeclaredField(CipherStrings.decodeText(""));
            field.setAccessible(true);
            field.setBoolean(instance, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static AdConfig2 getAppConfigValue() {
        return appConfig;
    }

    private static void flushPendingMessage() {
        // Clears the slot after sending, so a message is flushed only once.
        if (!TextUtils.isEmpty(pendingMessage)) {
            sendMessage(pendingMessage);
            pendingMessage = null;
        }
    }

    public static String getChannelName() {

        // A stored config that is not offline gets one value. A missing config or an offline one
        // gets the other.
        if (appConfig != null && !appConfig.isOffline()) {
            return CipherStrings.decodeText("");
        }
        return CipherStrings.decodeText("");
    }

    public static void runStartupTasks() {
        // Throws IllegalStateException unless the config requires privacy handling. Both callers
        // check that flag first, and the completion runnable does nothing.
        if (!appConfig.isPrivacyRequired()) {
            throw new IllegalStateException(CipherStrings.decodeText(""));
        }
        StartupRunner.getInstance(appContext).start(appContext, new Runnable() {
            @Override
            public void run() {
                // nothing to do on completion
            }
        });
    }

    public static void setSettings(UserInfoListener listener) {
        // Stores the listener for fetchUserInfo's callbacks and passes it on. The PlatformCallback
        // service must be registered.
        settings = listener;
        ServiceLocator.get(PlatformCallback.class).onLoginResult(listener);
    }

    public static void addListener(int state, SignResultCallback callback) {
        SignInManager.getInstance().requestSignResult(state, callback);
    }

    public static String getDeviceInfo() {
        return getOaid(appContext);
    }

    public static void initTracking() {
        StartupManager.getInstance().startMonitor(appContext);
    }

    /**
     * Skipped while AdConfigProxy reports loaded. Otherwise it asks the user service for user
     * info, which must be registered. The stored settings listener receives the result, or null on
     * a Volley error, and nothing is forwarded when no listener is set.
     */
    private static void fetchUserInfo() {

        if (AdConfigProxy.getInstance().isLoaded()) {
            return;
        }
        UserService2 loginService = ServiceLocator.get(UserService2.class);
        loginService.requestUserInfo(
                new Callbacks.ResponseListener<UserInfo>() {
                    @Override
                    public void onResponse(UserInfo response) {
                        AdLogger.logInfo(CipherStrings.decodeText("")
                                ,CipherStrings.decodeText("")
                                        + response.toString());
                        if (getSettings() != null) {
                            getSettings().onUserInfoUpdated(response);
                        }
                    }
                },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        AdLogger.logError(CipherStrings.decodeText("")
                                ,CipherStrings.decodeText("")
                                        + error.getMessage());
                        if (getSettings() != null) {
                            getSettings().onUserInfoUpdated(null);
                        }
                    }
                }
        );
    }

    public static String getPendingData() {
        return pendingData;
    }

    public static String getAppKey() {
        return appConfig.getAppKey();
    }

    public static String getAliUserId2() {
        UserService2 service = ServiceLocator.get(UserService2.class);
        // Returns null when the service or its cached user info is missing.
        return (service != null && service.getUserInfo() != null) ? service.getUserInfo().getAliUserId() : null;
    }

    /**
     * Guards refresh, getConfigCode, dispatchActivity, getAccountId and sendMessage. Each of them
     * throws this RuntimeException until initFull has set initialized.
     */
    private static void ensureInitialized() {
        if (!initialized) {
            throw new RuntimeException(CipherStrings.decodeText(""));
        }
    }

    public static void requestConfig(String token, ResultCallback5 callback) {
        SignInManager.getInstance().fetchWithCallback(token, callback);
    }

    public static void checkUserInfo() {
        // Fetches only when the service exists and holds no user info yet, so repeated calls do
        // not re-request once info is cached.
        UserService2 service = ServiceLocator.get(UserService2.class);
        if (service == null) {
            return;
        }
        if (service.getUserInfo() != null) {
            return;
        }
        fetchUserInfo();
    }

    public static void loadAd(int category, AdLoadListener listener) {
        AdCacheMonitor.loadAd(category, listener);
    }

    public static void requestAccess(Activity activity, AccessCallback callback) {
        AdConfigProxy.getInstance().requestAccess(activity, callback);
    }

    public static void setUserCode(String str) {
        AppCache.getInstance().saveUserCode(str);
    }

    public static String getAccountId() {
        ensureInitialized();
        return appConfig.getAccountId();
    }

    public static void setUserTimestamp(String key, long ageTs) {
        StatsReporter2.getInstance(appContext).reportUrl(key, ageTs);
    }

    public static void addCallback(String key, FlagProvider callback) {
        AdPlatformManager.getInstance().startAdapterWithCallback(key, null);
    }

    public static void setFlags(Application context, boolean forceEnable, boolean dependsOnAd) {
        // Stores the context first, so getAppContext and getProcessName have it even before any
        // setup stage.
        appContext = context;
        AdConfigProxy.getInstance().setFlags(forceEnable, dependsOnAd);
    }

    public static void setPendingData(String pendingData) {
        AppConfig.pendingData = pendingData;
    }

    public static EventTracker getEventTracker() {
        return eventTracker;
    }

    public static boolean isAgreementAccepted() {
        // Returns false before setup instead of asking TimerHelper.
        if (!isInitializingReady() && !isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return false;
        }
        return TimerHelper.getInstance().isAccepted();
    }

    @Nullable
    public static AdService getAdService() {
        if (initialized) {
            AdServiceApi service = ServiceLocator.get(AdServiceApi.class);
            if (service != null) return service;
        }
        return null;
    }

    public static String getChannel(Context context) {
        // Only a non-empty result is kept, so a channel that reads as empty is looked up again on
        // every call.
        if (TextUtils.isEmpty(cachedChannel)) {
            cachedChannel = ConfigReader.getChannel(context);
        }
        return cachedChannel;
    }

    public static void showAgreement(Activity activity, AgreementCallback callback) {
        // This guard only logs. The dialog flag and the agreement are still shown before
        // initialization.
        if (!isInitializingReady() && !isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
        }
        SignInManager2.showDialog(0);
        TimerHelper.getInstance().showAgreement(callback);
    }

    /**
     * The body runs later, once DelayedTaskRunner decides it is ready, so each step checks
     * appConfig again. It then marks startup finished and logs the device info and token.
     */
    private static void runDelayedInit(Application application) {
        DelayedTaskRunner.runWhenReady(() ->{
            if (appConfig != null && appConfig.isPrivacyRequired()) {
                runStartupTasks();
            }
            if (appConfig != null && appConfig.isAutoInit()) {
                ensureStarted();
            }
            if (appConfig != null) {
                fetchUserInfo();
            }
            StartupHelper.startupFinished();
            Log.i(CipherStrings.decodeText("")
                    , CipherStrings.decodeText("")
                            + getDeviceInfo()
                            + CipherStrings.decodeText("")
                            + getDeviceToken(application));
        });
    }

    public static void sendMessage(String msg) {
        // Before initFull finishes, the message is stored to be flushed later and nothing else
        // runs. After that, an empty message is ignored, and a real one is set on the config and
        // passed to AppCache2.
        if (!initialized) {
            pendingMessage = msg;
            return;
        }
        ensureInitialized();
        if (TextUtils.isEmpty(msg)) return;
        if (appConfig != null) {
            appConfig.setMessage(msg);
        }
        AppCache2.getInstance(appContext).sendMessage(msg);
    }

    public static void resetService() {
        if (!isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return;
        }
        AdPreloadManager.getInstance().startPreload();
    }

    /**
     * Starts from the config's bundle id. In test mode, a non-null LogReflector value replaces it.
     * If still empty and a context is given, DeviceIdHelper supplies one, and a fixed fallback
     * covers the rest. For example, with no bundle id and a null context, the fallback is
     * returned.
     */
    public static String getOaid(Context context) {

        String deviceOaid = appConfig != null ? appConfig.getBundleIdValue() : null;
        if (context != null) {
            if (isTestMode()) {
                String overrideId = LogReflector.getConfigString();
                if (overrideId != null) {
                    deviceOaid = overrideId;
                }
            }
            if (TextUtils.isEmpty(deviceOaid)) {
                deviceOaid = DeviceIdHelper.getDeviceIdentity(context);
            }
        }
        if (TextUtils.isEmpty(deviceOaid)) {
            deviceOaid = CipherStrings.decodeText("");
        }
        return deviceOaid;
    }

    public static void openLoginPage(Context context) {
        if (!isInitialized()) {
            AdLogger.logWarning(null , CipherStrings.decodeText("") );
            return;
        }
        AccountManager.getInstance(context).openLogin(null, null);
    }

    public static boolean registerListener(ResultListener listener) {
        AdConfigProxy manager = AdConfigProxy.getInstance();
        return manager.registerListener(listener);
    }

    public static void bindAd(@Nullable LifecycleOwner owner, @NonNull AdListener listener) {
        AdCacheMonitor.bind(owner, listener);
    }

    public static String convertString(String input) {
        // Decodes any caller-supplied input with the same CipherStrings routine used throughout
        // this class.
        return CipherStrings.decodeText(input);
    }

    @Deprecated
    public static void enterMode() {
        SignInManager.getInstance().reportAction(6);
    }

    public static String getDeviceToken(Context context) {
        // Prefers the app key held by the shared tracker. When that key is empty, it falls back to
        // the resolved user agent.
        EventTracker localTracking = getEventTracker();
        String token = localTracking.getAppKey();
        if (TextUtils.isEmpty(token)) {
            token = DeviceInfo.resolveUserAgent(context);
        }
        return token;
    }

    public static void startSettings(Context context, UserInfoListener listener) {
        ServiceLocator.get(PlatformCallback.class).startLogin(context, 1, listener);
    }

    // ---- 同一配置的其它入口（原 AppCore 的调用方与按实例调用的 AppConfig）----

    private static final int BANNER_REFRESH_INTERVAL = 30;

    /**
     * Every field and all but two methods are static. This object serves callers that need an
     * instance, such as the isRealtimeEnabled and sendStatistic methods. The config field and
     * getIdentity both return it.
     */
    public static final AppConfig instance = new AppConfig();
    public static final AppConfig config = instance;

    /**
     * Touched only by setQueryId and getQueryId; no setup path writes it.
     */
    private static String queryId;

    public static AppConfig getInstance() {
        return instance;
    }

    public static boolean isInitializing() {
        // Returns the same flag as isInitializingReady.
        return isInitializing;
    }

    /** 调试开关：SDK 配置要求输出调试日志 */
    public static boolean isEnabledByConfig() {
        return appConfig != null && appConfig.isDebugEnabled();
    }

    public static boolean isDebug() {
        // isDebug and isDebugMode both give the same answer as isEnabledByConfig and isTestMode.
        return isEnabledByConfig();
    }

    public static boolean isDebugMode() {
        return isEnabledByConfig();
    }

    public static boolean isLogEnabled() {
        // Reads AdLogger's own flag instead of the config. Setup copies the config value into that
        // flag, but before setup the two can differ.
        return AdLogger.isDebug();
    }

    public static AdConfig2 getAppConfig() {
        return appConfig;
    }

    public static AdConfig2 getConfig() {
        return appConfig;
    }

    public static AdConfig2 getAppSettings() {
        return appConfig;
    }

    /** 设备标识查询 id 的持有者 */
    public static AppConfig getIdentity() {
        return instance;
    }

    public static String getQueryId() {
        return queryId;
    }

    public static void setQueryId(String id) {
        queryId = id;
    }

    public static String getAppSid() {
        // Returns null without a config. getAppKey, by contrast, dereferences appConfig directly.
        return appConfig != null ? appConfig.getAppKey() : null;
    }

    public static int getBannerRefreshInterval() {
        return BANNER_REFRESH_INTERVAL;
    }

    public static String getAppId() {
        return AppConfig3.Companion.getAppId();
    }

    public static String getDeviceId() {
        return AppConfig3.Companion.getDeviceId();
    }

    public static String getAppTag() {
        return AppConfig4.APP_TAG;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceTag(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getChannel() {
        return getChannel(getAppContext());
    }

    public static String channel() {
        return AppConfig3.Companion.getCurrentChannel();
    }

    public static String getChannelSource() {
        return AppConfig3.Companion.getCurrentChannel();
    }

    public static String getProductName() {
        return AppConfig3.Companion.getPackageSuffix();
    }

    /** 0 为测试环境 */
    public static int getEnvType() {
        return AppConfig3.Companion.getEnvironment();
    }

    public static boolean isDebugUrl() {
        return AppConfig3.Companion.isTestEnvironment();
    }

    public static int getSDKVersionCode() {
        return AppConfig4.BUILD_NUMBER;
    }

    /** 未同意隐私前按隐私模式采集设备信息 */
    public static boolean isPrivacyMode() {
        return ReadyGate.INSTANCE.isPrivacyPending();
    }

    /** Android 10 起应用不能读取 IMEI */
    public static boolean isImeiDisabled() {
        return true;
    }

    /** 用户信息上报串的替换值，未配置时为 null */
    public static String getExtra() {
        return null;
    }

    public static String getOverride() {
        // Always returns null.
        return null;
    }

    public static Application getApplication() {
        return getAppContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static void report(String actionName, JSONObject props) {
        reportData(actionName, props);
    }

    /** 统计事件先排队（StatsReporter2）：用户同意隐私之前不上报 */
    public boolean isRealtimeEnabled() {
        return isPrivacyMode();
    }

    /**
     * Forwards to reportData, so it is subject to the same readiness guard.
     */
    public void sendStatistic(String actionName, JSONObject props) {
        reportData(actionName, props);
    }
}
