/*
 * Keeps one process-wide sign-in state. It loads a cached token and flags from a preference store,
 * requests a sign result from the server once login, permission and foreground conditions allow
 * it, and applies the result to its fields, the app config and the store. syncData does the full
 * sign: it marks the day as signed and answers SignResultCallback observers. syncData2, started
 * from fetchState, and fetchRemote, started from requestConfig, answer SignListener listeners. The
 * busy, syncing and fetching flags keep each path to one request at a time, and pending chains a
 * syncData after syncData2 finishes. Both waiting lists are one-shot: a dispatch hands the result
 * to every entry and then empties the list.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.yao.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到管理器
 * 核心功能：
 * 1. 每日首次签到检查
 * 2. 请求失败时自动重试
 */
public class SignInManager {

    /**
     * Returned by getAccessToken and replaced by applyState after each successful response;
     * whenever it is non-empty it is also pushed to the app config.
     */
    private String token;     // 本地缓存的 Token
    /**
     * Loaded with a default of true. isSignedOut returns it unless forceFlag overrides it, and
     * checkAndRefresh skips config loading while isSignedOut is true.
     */
    private boolean needUpdate;
    public int type;
    /**
     * applyState compares the old value with the incoming one to decide whether remote config must
     * be requested.
     */
    public boolean requireSign;
    /**
     * This counter is only ever incremented. So only the first fetchRemote failure in the
     * manager's lifetime is retried; every later failure goes straight to listeners as status 500.
     */
    private int refreshCount = 0; // fetchRemote 失败重试计数
    /**
     * Like refreshCount, this only grows. Only the first syncData failure retries; later failures
     * notify observers with status 500.
     */
    private int retryCount = 0; // syncData 失败重试计数
    /**
     * Set when requireSign turns on while AppConfig.isFeatureEnabled() is true. The next
     * applyState with requireSign true then requests remote config again, even though requireSign
     * is already true.
     */
    private boolean deferred = false; // 远程配置请求被推迟
    private boolean initialized = false;

    /**
     * Together with lastCheckTime, lets syncData and scheduleDailyCheck skip work for the rest of
     * the calendar day once a sign has succeeded.
     */
    private boolean signedToday; // 今日是否已签到
    private long lastCheckTime; // 上次签到检查时间
    /**
     * True from the moment scheduleDailyCheck posts a delayed sync until resetRefreshing runs.
     * This keeps repeated checks inside the midnight window from posting twice.
     */
    private boolean refreshing; // 已安排延时同步
    /**
     * A minute offset from 0 to 9, derived from the user agent. A value of 0 also means not yet
     * computed, so a hash giving 0 is simply recomputed to 0 on each call.
     */
    private int refreshOffset;
    /**
     * Boxed so that null means no override. When non-null, isSignedOut returns it instead of
     * needUpdate.
     */
    public Boolean forceFlag;

    /**
     * Bound to the main looper, so the delayed sync from scheduleDailyCheck runs on the main
     * thread.
     */
    private final Handler lastLoadTime = new Handler(Looper.getMainLooper()); // 延时同步用的 handler
    /**
     * loggedIn, permissionGranted and foreground must all be true before syncData sends a request.
     * Each one is only switched on by setActive or onNetworkChanged.
     */
    private boolean loggedIn = false; // 是否已登录
    private boolean permissionGranted = false; // 权限是否已授权
    private boolean foreground = false;
    /**
     * Set when fetchState cannot run yet. setActive(true) and onNetworkChanged call fetchState
     * again while it is set, and every dispatchToListeners clears it.
     */
    private boolean ready; // fetchState 等待登录或前台后再执行

    private boolean busy; // syncData 请求中
    private boolean syncing; // syncData2 请求中
    private boolean fetching; // fetchRemote 请求中
    /**
     * Set when syncData is called while syncData2 is in flight. persistResult and the syncData2
     * error path call syncData once syncing is cleared.
     */
    private boolean pending; // syncData2 完成后需要再执行 syncData
    /**
     * Once set by setActive(false), requestSignResult answers every new online request immediately
     * with status -2.
     */
    private boolean signedOut;
    /**
     * Last result parsed by syncData, or null before the first success. requestSignResult returns
     * it on a signed day, and updateStatus filters by its allowedKeys.
     */
    private SignResult cachedResult;

    private PrefStore prefs; // 统一的SP存储
    /**
     * Copy-on-write lists let a callback add entries while a dispatch is iterating, without a
     * ConcurrentModificationException.
     */
    private List<SignListener> listeners;
    private List<SignResultCallback> callbacks;

    /**
     * volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile SignInManager instance;
    /**
     * Created lazily by the first fetchWithCallback that has an application context.
     */
    private SignDataStore dataStore;
    /**
     * From Android Q on, permission counts as granted with no check; below that, a runtime
     * permission is checked once here. loadSettings runs last, so the stored token is available as
     * soon as getInstance returns.
     */
    private SignInManager() {
        // 初始化权限检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionGranted = true;
        } else {
            permissionGranted = ContextCompat.checkSelfPermission(
                AppConfig.getAppContext(), CipherStrings.decodeText("")) == PackageManager.PERMISSION_GRANTED;
        }
        // 初始化SharedPreferences
        prefs = new PrefStore(AppConfig.getAppContext(), CipherStrings.decodeText("")
        );
        listeners = new CopyOnWriteArrayList<>();
        callbacks = new CopyOnWriteArrayList<>();
        loadSettings();
    }

    // 获取单例实例
    public static SignInManager getInstance() {
        if (instance == null) {
            synchronized (SignInManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (instance == null) {
                    instance = new SignInManager();
                }
            }
        }
        return instance;
    }

    // 上报状态码，不在允许列表中的只记录日志
    public void updateStatus(int status, String errMsg){
        // Without an application context nothing is sent and nothing is logged.
        Application appContext = AppConfig.getAppContext();
        if (appContext == null) {
            return;
        }
        if (cachedResult != null) {
            List<String> allowedKeys = cachedResult.allowedKeys;
            if (allowedKeys != null && !allowedKeys.isEmpty()) {
                // Example: with allowedKeys ["200","500"], status 404 is only logged locally and
                // recorded by AdEventLogger, then the method returns. If there is no cached result
                // or the list is empty, every status is sent.
                if (!cachedResult.allowedKeys.contains(String.valueOf(status))) {
                    AdLogger.i(CipherStrings.decodeText(""), CipherStrings.decodeText("") + status + CipherStrings.decodeText(""));
                    AdEventLogger.logStatusCode(status, errMsg, true, false);
                    return;
                }
            }
        }

        new SignRequest(appContext).updateStatus(status, errMsg);
    }

    public void reportAction(int mode) {
        Application appContext = AppConfig.getAppContext();
        if (appContext == null) {
            return;
        }
        new SignRequest(appContext).setMode(mode);
    }

    // 获取token
    public String getAccessToken(){
        return token;
    }

    // 加载设置
    public void loadSettings() {
        // Stored values are read only once. Later calls only push the in-memory token to the app
        // config again.
        if (!initialized) {
            String localToken = prefs.getString(CipherStrings.decodeText("")
            );
            // The default of true means a store with no saved value is treated as needing an
            // update, so checkAndRefresh does nothing until a response says otherwise.
            boolean localNeedUpdate = prefs.getBoolean(CipherStrings.decodeText("")
            , true);
            token = localToken;
            needUpdate = localNeedUpdate;
            type = prefs.getInt(CipherStrings.decodeText(""));
            requireSign = prefs.getBooleanValue(CipherStrings.decodeText(""));
            // Read only when the key exists, so forceFlag stays null and isSignedOut falls back to
            // needUpdate.
            if (prefs.contains(CipherStrings.decodeText(""))) {
                forceFlag = prefs.getBooleanValue(CipherStrings.decodeText(""));
            }
            initialized = true;
        }
        if (!TextUtils.isEmpty(token) && AppConfig.getAppConfig() != null) {
            AppConfig.getAppConfig().updateToken(token);
        }
    }

    // 更新登录状态
    public void setActive(boolean active) {
        // Logging in first reruns a deferred fetchState if the app is in the foreground, then
        // tries syncData. Logging out answers both waiting lists with status -2, which empties
        // them.
        if (active) {
            loggedIn = true;
            if (ready && foreground) {
                fetchState();
            }
            syncData();
        } else {
            signedOut = true;
            SignResponse resp = new SignResponse();
            resp.statusCode = -2;
            dispatchToListeners(resp);
            SignResult result = new SignResult();
            result.statusCode = -2;
            notifyObservers(result);
        }
    }

    public void fetchState() {
        // Runs only while permission is not marked granted and no syncData is in flight. Otherwise
        // it sets ready so that a later login or foreground change can retry it.
        if (!permissionGranted && !busy) {
            boolean loggedInNow = loggedIn;
            if (loggedInNow && foreground) {
                syncData2();
            } else {
                ready = true;
                // While logged out, user info is loaded as well. Both handlers here leave this
                // manager's fields unchanged.
                if (!loggedInNow) {
                    ShowTimeRecord showTime = ServiceLocator.get(ShowTimeRecord.class);
                    showTime.loadUserInfo(new Callbacks.ResponseListener() {
                        public void onUserInfo(UserInfo info) {
                        }

                        @Override
                        public void onResponse(Object response) {
                            onUserInfo((UserInfo) response);
                        }
                    }, new Callbacks.ErrorListener() {
                        @Override
                        public void onError(VolleyError error) {
                        }
                    });
                }
            }
        }
    }

    // ========== 签到核心逻辑 ==========

    public boolean isEnabled() {
        return prefs.getBoolean(CipherStrings.decodeText(""), false);
    }

    // 标记今日已签到
    public void enableSignIn() {
        // Stamps the current time, so the signed flag only counts for today's date as isSameDay
        // sees it.
        signedToday = true;
        lastCheckTime = System.currentTimeMillis();
    }

    public boolean isSignedOut() {
        if (forceFlag != null) {
            return forceFlag;
        }
        return needUpdate;
    }

    private void checkAndRefresh() {
        if (isSignedOut()) {
            return;
        }
        if (AppConfig.getAppConfig() != null) {
            ConfigLoader.with(AppConfig.getAppConfig()).load();
        }
    }

    // 每日签检查（定时任务触发）
    public void scheduleDailyCheck() {
        // Between 00:00 and 00:10 the sync is delayed to the device's offset minute. Example: with
        // offset 7 at 00:03 the delay is (7-3)*60000 = 240000 ms; at 00:08, 7 < 8 gives 0. Outside
        // that window syncData runs at once.
        if (signedToday && isSameDay(System.currentTimeMillis(), lastCheckTime)) {
            return;
        }
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0) {
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            if (minute <= 10) {
                if (refreshing) {
                    AdLogger.i(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                    return;
                }
                if (refreshOffset == 0) {
                    String ua = DeviceInfo.resolveUserAgent(AppConfig.getAppContext());
                    // % keeps the sign of the hash, so abs maps negative remainders back into
                    // 0..9.
                    refreshOffset = Math.abs(ua.hashCode() % 10);
                }
                int second = Calendar.getInstance().get(Calendar.SECOND);
                long triggerTime;
                if (refreshOffset < minute) {
                    triggerTime = 0L;
                } else {
                    // This branch only runs when refreshOffset >= minute, so the product cannot be
                    // negative; the check below only clamps.
                    triggerTime = (refreshOffset - minute) * 60L * 1000L;
                }
                if (triggerTime < 0) {
                    triggerTime = 0;
                }
                AdLogger.i(CipherStrings.decodeText(""), CipherStrings.decodeText("") + minute + CipherStrings.decodeText("") + second);
                AdLogger.i(CipherStrings.decodeText(""), CipherStrings.decodeText("") + triggerTime);
                // The posted runnable clears refreshing before calling syncData, so the next daily
                // check can schedule again.
                lastLoadTime.postDelayed(() -> {
                    // 执行定时任务
                    resetRefreshing();
                }, triggerTime);
                // Set after posting, so later calls within the window log and return instead of
                // queuing a second sync.
                refreshing = true;
                return;
            }
        }
        syncData();
    }

    public void scheduleRetry(int error) {
        // Defers the state change to TaskRunner. requestSignResult passes its state argument
        // through here.
        TaskRunner.post(() -> {
            onNetworkChanged(error);
        });
    }

    private void onNetworkChanged(int error) {
        // Codes 1 and 2 mark permission as granted, and codes 3 and 4 mark the app as foreground.
        // Only the first switch of each flag triggers a sync, and other codes are ignored.
        if (error == 1 || error == 2) {
            if (!permissionGranted) {
                permissionGranted = true;
                syncData();
            }
        } else if (error == 3 || error == 4) {
            if (!foreground) {
                foreground = true;
                if (ready && loggedIn) {
                    fetchState();
                }
                syncData();
            }
        }
    }

    private void resetRefreshing() {
        refreshing = false;
        syncData();
    }

    private boolean isSameDay(long time1, long time2) {
        // A fresh formatter is built on every call, since SimpleDateFormat must not be shared
        // across threads. The two days count as the same when both formatted strings match.
        SimpleDateFormat format = new SimpleDateFormat(CipherStrings.decodeText(""));
        return format.format(time1).equals(format.format(time2));
    }

    // ========== 失败重试逻辑 ==========

    // 请求sign接口
    public void syncData() {
        if (busy) {
            return;
        }
        // A sign stamped on an earlier day is cleared here, so the request goes ahead after
        // midnight.
        if (signedToday) {
            long currentTime = System.currentTimeMillis();
            if (isSameDay(currentTime, lastCheckTime)) {
                return;
            }
            signedToday = false;
        }
        if (!loggedIn || !permissionGranted || !foreground) {
            return;
        }
        // syncData2 is in flight: the sign is recorded as pending and runs when syncData2
        // finishes.
        if (this.syncing) {
            this.pending = true;
            return;
        }
        AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        // Stays true until onSignInSuccess or the error handler clears it, so overlapping calls
        // return at the top.
        this.busy = true;

        ReportManager reportManager = new ReportManager(AppConfig.getAppContext().getApplicationContext());
        reportManager.requestData(true, new Callbacks.ResponseListener() {
            private void onSessionRefreshed(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    // A non-empty message from the session refresh forces needUpdate on the shared
                    // cachedResult.
                    cachedResult.needUpdate = true;
                }
                // With an ad service, its applied flag becomes forceFlag and onSignInSuccess is
                // reposted via TaskRunner. Without one, forceFlag is null and the success runs
                // inline.
                if (AppConfig.getAppConfig().getAdService() != null) {
                    AppConfig.getAppConfig().getAdService().onSignResult(cachedResult, new ApplyCallbacks.ApplyCallback() {
                        @Override
                        public void onApplied(boolean applied) {
                            cachedResult.applied = applied;
                            TaskRunner.post(new Runnable() {
                                @Override
                                public void run() {
                                    onSignInSuccess(cachedResult, applied);
                                }
                            });
                        }
                    });
                } else {
                    onSignInSuccess(cachedResult, null);
                }
                // Runs right after the hand-off, so with an ad service it can log before onApplied
                // has arrived.
                AdEventLogger.logPlacementInfo(cachedResult, msg);
            }

            public void parseSuccess(JSONObject jSONObject) {
                AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + jSONObject);
                // cachedResult is replaced before the session refresh, and the callbacks above
                // read this shared field rather than a local copy.
                cachedResult = ResponseParser.parseResult(jSONObject);
                cachedResult.statusCode = 200;

                reportSignIn(CipherStrings.decodeText(""), cachedResult.token, cachedResult.needUpdate, cachedResult.type, cachedResult.requireSign);

                SessionManager.getInstance().refreshSession(AppConfig.getAppContext().getApplicationContext(),
                        msg -> onSessionRefreshed(msg));
            }

            @Override
            public void onResponse(Object response) {
                parseSuccess((JSONObject) response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError volleyError) {
                AdLogger.i(CipherStrings.decodeText(""), CipherStrings.decodeText("") + volleyError.getMessage());
                reportEvent(CipherStrings.decodeText(""), volleyError.getMessage());
                // busy is cleared before the retry call, or the guard at the top of syncData would
                // drop it.
                busy = false;
                if (retryCount == 0) {
                    retryCount++;
                    AdLogger.i(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                    syncData();
                } else {
                    SignResult signResult = new SignResult();
                    signResult.statusCode = 500;
                    notifyObservers(signResult);
                }
            }
        });
    }

    private void reportEvent(String eventName, String errMsg) {
        JSONObject extra = new JSONObject();
        try {
            extra.put(CipherStrings.decodeText(""), eventName);

            // A null message is replaced by a default text, so the event always carries an error
            // field.
            if(errMsg == null)
            {
                errMsg = CipherStrings.decodeText("");
            }
            extra.put(CipherStrings.decodeText(""), errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AdLogger.isDebugEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + extra.toString(), 2);
        }
        StatsReporter2.getInstance(AppConfig.getAppContext()).reportWithJson(CipherStrings.decodeText(""
        ), extra);
    }

    // 获取最新的sign接口结果
    public SignResult getLatestResult() {
        return cachedResult;
    }

    public void requestConfig(final SignListener callback) {
        // Three outcomes. With a cached token, the in-memory values come back at once with 200.
        // Offline gives -1. Otherwise the listener waits for fetchRemote, and concurrent callers
        // share one request because fetchRemote returns while fetching is set.
        if (!TextUtils.isEmpty(token)) {
            SignResponse response = new SignResponse();
            response.statusCode = 200;
            response.token = token;
            response.needUpdate = needUpdate;
            response.type = type;
            response.requireSign = requireSign;
            callback.onResult(response);
        } else if (!DeviceInfo.isNetworkConnected(AppConfig.getAppContext().getApplicationContext())) {
            SignResponse signResponse = new SignResponse();
            signResponse.statusCode = -1;
            callback.onResult(signResponse);
        } else {
            addListener(callback);
            fetchRemote();
        }
    }

    // 获取签到结果，无网络时读取本地缓存
    public void requestSignResult(int state, SignResultCallback callback) {
        // On a signed day the cached result is returned without a new request.
        if (signedToday) {
            callback.onResult(cachedResult);
        } else {
            if (!DeviceInfo.isNetworkConnected(AppConfig.getAppContext().getApplicationContext())) {
                // Offline, it falls back to the JSON that uploadResult saved, or to status -1 when
                // that is missing or unreadable.
                SignResult result = loadCachedResult();
                if (result == null) {
                    result = new SignResult();
                    result.statusCode = -1;
                }
                callback.onResult(result);
                return;
            }
            if (signedOut) {
                SignResult result = new SignResult();
                result.statusCode = -2;
                callback.onResult(result);
                return;
            }
            // The callback is answered by the next notifyObservers, which comes from syncData
            // success or failure, or from logout.
            addCallback(callback);
            scheduleRetry(state);
        }
    }

    private void fetchRemote() {
        if (fetching) {
            return;
        }
        fetching = true;
        SignRequest signRequest = new SignRequest(AppConfig.getAppContext().getApplicationContext());
        signRequest.fetch(new Callbacks.ResponseListener() {
            private void onSessionRefreshed(SignResponse response, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    response.needUpdate = true;
                }
                loadData(response);
            }

            public void parseSuccess(JSONObject jSONObject) {
                AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + jSONObject);
                SignResponse response = ResponseParser.parseResponse(jSONObject);
                response.statusCode = 200;
                String token = response.token;
                boolean needUpdate = response.needUpdate;
                reportSignIn(CipherStrings.decodeText(""), token, needUpdate, response.type, response.requireSign);

                // A session already refreshed is not refreshed again, and needUpdate keeps the
                // parsed value.
                if (SessionState.Holder.isRefreshed()) {
                    loadData(response);
                } else {
                    SessionManager.getInstance().refreshSession(AppConfig.getAppContext().getApplicationContext(),
                            msg -> onSessionRefreshed(response, msg));
                }
            }

            @Override
            public void onResponse(Object response) {
                parseSuccess((JSONObject) response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError volleyError) {
                AdLogger.i(CipherStrings.decodeText(""), CipherStrings.decodeText("") + volleyError.getMessage());
                reportEvent(CipherStrings.decodeText(""), volleyError.getMessage());
                if (refreshCount == 0) {
                    refreshCount++;
                    AdLogger.i(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                    // fetching is cleared before the retry, or the guard at the top of fetchRemote
                    // would drop it.
                    fetching = false;
                    fetchRemote();
                } else {
                    SignResponse signResponse = new SignResponse();
                    signResponse.statusCode = 500;
                    dispatchToListeners(signResponse);
                    fetching = false;
                }
            }
        });

    }

    private void loadData(SignResponse response) {
        // With an ad service, its applied flag becomes the force value after a repost through
        // TaskRunner; without one, the force value is null.
        if (AppConfig.getAppConfig().getAdService() != null) {
            AppConfig.getAppConfig().getAdService().onSignResult(response, new ApplyCallbacks.ApplyCallback() {
                @Override
                public void onApplied(boolean applied) {
                    response.applied = applied;
                    TaskRunner.post(() -> finishRequest(response, applied));
                }
            });
        } else {
            finishRequest(response, null);
        }
    }

    private void finishRequest(SignResponse response, Boolean force) {
        // forLocalStore is false, so the response only updates memory and the app config. The
        // stored token and flags stay as they were.
        applyState(response.token, response.needUpdate, response.type, response.requireSign, false, force);
        TimeoutPolicy.applyTimeout(response.timeout);
        dispatchToListeners(response);
        // fetching is cleared only after listeners are answered, so a requestConfig made inside a
        // listener starts a new fetch.
        fetching = false;
    }

    public void fetchWithCallback(String adKey, ResultCallback5 callback) {
        Application appContext = AppConfig.getAppContext();
        if (appContext == null) {
            return;
        }
        // Created on first use and reused for every later call.
        if (dataStore == null) {
            dataStore = new SignDataStore(appContext);
        }
        dataStore.fetch(adKey, new Callbacks.ResponseListener() {
            public void parseSuccess(JSONObject response) {
                AdEventLogger.logWithLevel(adKey, true);
                if (callback != null) {
                    // Success reports (true, "") and failure reports (false, error message). A
                    // null callback only suppresses this reply; the event is still logged.
                    callback.onResult(true, "");
                }
            }

            @Override
            public void onResponse(Object response) {
                parseSuccess((JSONObject) response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                AdEventLogger.logWithLevel(adKey, false);
                if (callback != null) {
                    callback.onResult(false, error.getMessage());
                }
            }
        });
    }

    private void syncData2() {
        // Single flight. A second call while one is running is dropped, not queued.
        if (syncing) {
            return;
        }
        syncing = true;
        ReportManager reportManager = new ReportManager(AppConfig.getAppContext().getApplicationContext());
        reportManager.requestData(false, new Callbacks.ResponseListener() {
            private void onSessionRefreshed(SignResult result, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    result.needUpdate = true;
                }

                if (AppConfig.getAppConfig().getAdService() != null) {
                    AppConfig.getAppConfig().getAdService().onSignResult(result, new ApplyCallbacks.ApplyCallback() {
                        @Override
                        public void onApplied(boolean applied) {
                            result.applied = applied;
                            TaskRunner.post(() -> persistResult(result, applied));
                        }

                    });
                } else {
                    persistResult(result, null);
                }
            }

            public void parseSuccess(JSONObject jSONObject) {
                AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + jSONObject);
                SignResult result = ResponseParser.parseResult(jSONObject);
                result.statusCode = 200;

                String token = result.token;
                boolean needUpdate = result.needUpdate;
                reportSignIn(CipherStrings.decodeText(""),
                        token, needUpdate, result.type, result.requireSign);

                SessionManager.getInstance().refreshSession(AppConfig.getAppContext().getApplicationContext(),
                        msg -> onSessionRefreshed(result, msg));
            }

            @Override
            public void onResponse(Object response) {
                parseSuccess((JSONObject) response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError volleyError) {
                AdLogger.i(CipherStrings.decodeText(""), CipherStrings.decodeText("") + volleyError.getMessage());
                reportEvent(CipherStrings.decodeText(""), volleyError.getMessage());
                // A failure reaches listeners as a SignResponse with status 500, then any pending
                // syncData runs.
                SignResponse response = new SignResponse();
                response.statusCode = 500;
                dispatchToListeners(response);
                syncing = false;
                if (pending) {
                    syncData();
                }
            }
        });
    }

    // 读取本地缓存的sign接口结果，无缓存或解析失败返回 null
    private SignResult loadCachedResult() {
        try {
            // Reads the JSON that uploadResult writes. Any parse or read error yields null instead
            // of throwing.
            String json = prefs.getString(CipherStrings.decodeText(""));
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return JSON.parseObject(json, SignResult.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void persistResult(SignResult signResult, Boolean swap) {
        SignResultStore.getInstance().save(signResult);
        markSignedIn();

        boolean needUpdate = signResult.needUpdate;
        // Values are saved locally only when needUpdate is false. Example: needUpdate true updates
        // the fields and the app config but leaves the preference store untouched.
        applyState(signResult.token, needUpdate, signResult.type, signResult.requireSign, !needUpdate, swap);

        ShowTimeRecord showTime = ServiceLocator.get(ShowTimeRecord.class);
        if (showTime != null && signResult.userInfo != null) {
            showTime.saveUserId(signResult.userInfo.getUserId());
        }
        dispatchToListeners(signResult);
        syncing = false;
        // Runs the syncData that was held back while this request was in flight.
        if (pending) {
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            syncData();
        }
    }

    private void onSignInSuccess(SignResult result, Boolean forceFlag) {
        // Marked first, so any syncData triggered by the observers below returns early for today.
        getInstance().enableSignIn();
        SignResultStore.getInstance().save(result);

        applyState(result.token, result.needUpdate, result.type, result.requireSign, true, forceFlag);

        markSignedIn();
        ShowTimeRecord showTime = ServiceLocator.get(ShowTimeRecord.class);

        if (showTime != null && result.userInfo != null) {
            showTime.saveUserId(result.userInfo.getUserId());
        }
        // Observers run while busy is still true, so a syncData started from an observer returns
        // at the busy guard.
        notifyObservers(result);
        busy = false;
        // Runs after applyState, so isSignedOut sees the flags from this result.
        checkAndRefresh();
        uploadResult(result);
    }

    private void markSignedIn() {
        prefs.putBoolean(CipherStrings.decodeText(""), true);
    }

    // 将结果序列化后保存到本地
    private void uploadResult(SignResult result) {
        // The serialised result is written on a background task, off the calling thread.
        TaskRunner.runAsync(new Runnable() {
            @Override
            public void run() {
                prefs.putString(CipherStrings.decodeText(""), JSON.toJSONString(result));
            }
        });
    }

    private void reportSignIn(String eventType, String token, boolean needUpdate, int adId,
                              boolean requireSign) {
        JSONObject event = new JSONObject();
        try {
            event.put(CipherStrings.decodeText(""), eventType);
            event.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            event.put(CipherStrings.decodeText(""), token);
            event.put(CipherStrings.decodeText(""), needUpdate);
            event.put(CipherStrings.decodeText(""), adId);
            event.put(CipherStrings.decodeText(""), requireSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AdLogger.isDebugEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + event.toString(), 2);
        }
        StatsReporter2.getInstance(AppConfig.getAppContext()).reportWithJson(CipherStrings.decodeText(""), event);
    }

    private void applyState(String newToken, boolean needUpdate, int adType, boolean requireWebView, boolean forLocalStore, Boolean value) {
        this.token = newToken;
        this.needUpdate = needUpdate;
        this.type = adType;
        // Example: old requireSign false, new true, feature off: remote config is requested and
        // deferred is cleared. With the feature on, deferred is set instead, so a later true call
        // requests it even though requireSign is already true.
        if (requireWebView && (!this.requireSign || deferred)) {
            if (!AppConfig.isFeatureEnabled()) {
                AdConfigManager.getInstance().requestRemoteConfig();
                deferred = false;
            } else {
                deferred = true;
            }
        }
        this.requireSign = requireWebView;
        // Always overwritten; a null value clears any earlier override in memory.
        this.forceFlag = value;

        if (!TextUtils.isEmpty(newToken) && AppConfig.getAppConfig() != null) {
            AppConfig.getAppConfig().updateToken(newToken);
        }

        if (forLocalStore) {
            // 持久化到本地
            if (!TextUtils.isEmpty(newToken)) {
                prefs.putString(CipherStrings.decodeText(""), newToken);
            }
            prefs.putBoolean(CipherStrings.decodeText(""), needUpdate);
            prefs.putInt(CipherStrings.decodeText(""), adType);
            prefs.putBoolean(CipherStrings.decodeText(""), requireWebView);

            if (value != null) {
                prefs.putBoolean(CipherStrings.decodeText(""), value);
            }
        }
    }

    // 通知监听器
    private void dispatchToListeners(SignResponse response) {
        // Every dispatch clears ready, whether the request succeeded or failed.
        ready = false;
        if (this.listeners != null) {
            for (SignListener callback : this.listeners) {
                callback.onResult(response);
            }
            // The list is cleared after the loop, so each listener gets at most one answer.
            this.listeners.clear();
        }
    }

    // 添加监听器
    private void addListener(SignListener callback) {
        if (callback == null) {
            return;
        }
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(callback);
    }

    private void addCallback(SignResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (this.callbacks == null) {
            this.callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
    }

    private void notifyObservers(SignResult result) {
        if (this.callbacks != null) {
            for (SignResultCallback callback : callbacks) {
                callback.onResult(result);
            }
            // Like dispatchToListeners, each observer gets one result and must register again for
            // the next.
            this.callbacks.clear();
        }
    }
}
