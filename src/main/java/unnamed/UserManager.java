/*
 * Keeps the current user's info in memory. It fetches that info through a ReportService and falls
 * back to a copy cached in an MMKV store when the fetch fails, or, with the config switch off,
 * when the cache is younger than 30 minutes. fetchUserInfo queues success and error listeners and
 * starts a request. The reply reaches handleUserInfoJson or onUserInfoError, which notify and then
 * clear both queues, so a non-empty queue marks a request in flight. requestUserInfo only waits,
 * through loginCallbacks, a list the shown code never clears. Login methods parse the reply into
 * userInfo, persist it with the device token and record its ctime.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class UserManager {
    private static final String storeName = CipherStrings.decodeText("");
    private static final String storedCtimeKey = CipherStrings.decodeText("");
    private static final String ctimeKey = CipherStrings.decodeText("");
    private static final String userInfoKey = CipherStrings.decodeText("");
    private static final String lastRefreshKey = CipherStrings.decodeText("");
    /**
     * Sends every network request; replies arrive through the listener lambdas passed to it.
     */
    private final ReportService userApi;
    /**
     * Listeners waiting on the fetch in flight; both queues are cleared once applyUserInfo or
     * onUserInfoError runs, and fetchUserInfo treats a non-empty queue as a running request.
     */
    private final List<Callbacks.ResponseListener<UserInfo>> successCallbacks;
    private final List<Callbacks.ErrorListener> errorCallbacks;
    private UserInfo userInfo;
    /**
     * True after a fetch failed with no usable cache, so requestUserInfo fails at once;
     * fetchUserInfo resets it before each network request.
     */
    private boolean loadFailed = false;
    /**
     * Set when fetchUserInfo served the cache in place of a request; refreshPendingUserInfo
     * consumes it.
     */
    private boolean refreshPending = false;
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    /**
     * storedCtime comes from user info replies, while ctime is set by callers through setCtime;
     * getCtime prefers ctime when it is positive.
     */
    private long storedCtime;
    private long ctime;
    /**
     * Unlike the two queues, this list is notified on every outcome of applyUserInfo and of the
     * error path, and entries stay after being called.
     */
    private List<UserInfoCallback> loginCallbacks;

    public UserManager(Context context) {
        userApi = new ReportService(context);
        successCallbacks = new CopyOnWriteArrayList<>();
        errorCallbacks = new CopyOnWriteArrayList<>();
        // Both ctime values are read back at construction so getCtime works before any fetch;
        // MMKV's decodeLong yields 0 for a missing key, which getCtime and the savers treat as
        // unset.
        MMKV store = MmkvHelper.getMmkv(CipherStrings.decodeText(""));
        storedCtime = store.decodeLong(CipherStrings.decodeText(""));
        ctime = store.decodeLong(CipherStrings.decodeText(""));
        loginCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * Success path of fetchUserInfo: a fresh reply is applied with fromCache false, so it is also
     * persisted and sets the server timestamp.
     */
    private void handleUserInfoJson(JSONObject response) {
        long start = System.currentTimeMillis();
        UserInfo info = JSON.parseObject(response.toString(), UserInfo.class);
        applyUserInfo(info, false);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Weixin login reply: the parsed info replaces userInfo and is cached without notifying any
     * fetch listener; bindWeixinFlag is only ever raised here, never lowered, and bindAliFlag is
     * left as it was.
     */
    private void handleLoginJson(JSONObject response) {
        long start = System.currentTimeMillis();
        AdLogger.i(CipherStrings.decodeText(""), CipherStrings.decodeText("") + response);
        this.userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfo(this.userInfo);
        saveStoredCtime(this.userInfo.getCtime());
        if (this.userInfo != null && this.userInfo.isBindWeixinFlag()) bindWeixinFlag = true;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Reply to refreshPendingUserInfo: replaces the cached info in memory without calling
     * listeners or persisting it; a null parse leaves the cached info and flags untouched.
     */
    private void restoreUserInfo(JSONObject response) {
        long start = System.currentTimeMillis();
        UserInfo info = JSON.parseObject(response.toString(), UserInfo.class);
        if (info != null) {
            this.userInfo = info;
            this.bindWeixinFlag = info.isBindWeixinFlag();
            this.bindAliFlag = this.userInfo.isBindAliFlag();
            CurrentTimeStore.setTimeStamp(this.userInfo.getCurrentTimeStamp());
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Returns the cached user info or null; a missing key, an empty string or any parse exception
     * all give null.
     */
    private UserInfo loadCachedUserInfo() {
        long start = System.currentTimeMillis();
        try {
            MMKV store = MmkvHelper.getMmkv(storeName);
            String json = store.decodeString(userInfoKey);
            if (!TextUtils.isEmpty(json)) {
                UserInfo info = JSON.parseObject(json, UserInfo.class);
                // cached info saved under another device id is not used
                if (TextUtils.isEmpty(info.getDeviceId())
                        || info.getDeviceId().equals(AppConfig.getDeviceToken(AppConfig.getAppContext()))) {
                    // Callers see the load time, not the timestamp stored with the copy.
                    info.setCurrentTimeStamp(System.currentTimeMillis());
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1761645666261L) {
                        System.out.println(cost+"");
                    }
                    return info;
                }
            }
        } catch (Exception e) {
            // unreadable cache counts as no cache
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
        return null;
    }

    /**
     * Error path of fetchUserInfo. With a cache, listeners get the cached info through
     * applyUserInfo as a success. Without one, sign-in is marked inactive, loadFailed is set, and
     * every error listener and login callback gets the failure.
     */
    private void onUserInfoError(VolleyError error) {
        long start = System.currentTimeMillis();
        UserInfo cached = loadCachedUserInfo();
        if (cached != null) {
            applyUserInfo(cached, true);
        } else {
            loadFailed = true;
            SignInManager.getInstance().setActive(false);
            for (Callbacks.ErrorListener callback : errorCallbacks) {
                if (callback != null) callback.onError(error);
            }
            if (loginCallbacks != null) {
                for (UserInfoCallback infoCallback : loginCallbacks) {
                    infoCallback.onFail(error.getMessage());
                }
            }
        }
        // Emptying the queues ends the in-flight state, so the next fetchUserInfo sends a new
        // request; after applyUserInfo this second clear finds them already empty.
        successCallbacks.clear();
        errorCallbacks.clear();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * A ctime of 0 is ignored so that a reply without ctime keeps the known value: stored 5000 and
     * reply 0 leaves 5000, while reply 6000 stores 6000 in memory and in MMKV.
     */
    private void saveStoredCtime(long ctime) {
        long start = System.currentTimeMillis();
        if (ctime == 0L) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645666261L) {
                System.out.println(cost+"");
            }
            return;
        }
        storedCtime = ctime;
        MMKV store = MmkvHelper.getMmkv(storeName);
        store.encode(storedCtimeKey, storedCtime);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * The device token is stamped on the object before the write is posted, so loadCachedUserInfo
     * accepts the copy on this device. The runnable serializes the object when it runs, so changes
     * made to it before then are saved too.
     */
    private void saveUserInfo(UserInfo processedInfo) {
        long start = System.currentTimeMillis();
        processedInfo.setDeviceId(AppConfig.getDeviceToken(AppConfig.getAppContext()));
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                MMKV store = MmkvHelper.getMmkv(CipherStrings.decodeText(""));
                store.encode(CipherStrings.decodeText(""), JSON.toJSONString(processedInfo));
                // A second entry records when the copy was written, in milliseconds.
                store.encode(CipherStrings.decodeText(""), System.currentTimeMillis());
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645666259L) {
                    System.out.println(cost+"");
                }
            }
        });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Same steps as handleLoginJson, but the parsed info is also handed to the caller's listener;
     * the fetch queues and loginCallbacks are not notified.
     */
    private void handleLoginResponse(Callbacks.ResponseListener<UserInfo> listener, JSONObject response) {
        long start = System.currentTimeMillis();
        AdLogger.i(CipherStrings.decodeText(""), CipherStrings.decodeText("") + response);
        this.userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfo(this.userInfo);
        saveStoredCtime(this.userInfo.getCtime());
        if (this.userInfo != null && this.userInfo.isBindWeixinFlag()) bindWeixinFlag = true;
        if (listener != null) listener.onResponse(this.userInfo);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Shared success path for fresh and cached info. fromCache skips the server timestamp, the ad
     * preloader start, the ctime save and the re-save, since a cached copy is already stored. With
     * null info, queued listeners are cleared without being called, while login callbacks still
     * receive null.
     */
    private void applyUserInfo(UserInfo info, boolean fromCache) {
        long start = System.currentTimeMillis();
        this.userInfo = info;
        if (this.userInfo != null) {
            SignInManager.getInstance().setActive(true);
            this.bindWeixinFlag = this.userInfo.isBindWeixinFlag();
            this.bindAliFlag = this.userInfo.isBindAliFlag();
            if (!fromCache) {
                CurrentTimeStore.setTimeStamp(this.userInfo.getCurrentTimeStamp());
                AdPreloader.startInit();
                saveStoredCtime(this.userInfo.getCtime());
                saveUserInfo(this.userInfo);
            }
            // Runs for cached info as well, so a pending device id report is retried even when
            // offline.
            DeviceIdManager.getInstance().retryPendingReport();
            for (Callbacks.ResponseListener<UserInfo> callback : successCallbacks) {
                if (callback != null) callback.onResponse(this.userInfo);
            }
        }
        successCallbacks.clear();
        errorCallbacks.clear();
        if (loginCallbacks != null) {
            for (UserInfoCallback loginCallback : loginCallbacks) {
                loginCallback.onSuccess(this.userInfo);
            }
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Needs a loaded user: without one, the error listener is called synchronously, so it must be
     * non-null there. Otherwise maid is sent as the single parameter through reportBatch, and the
     * reply goes straight to the caller's listeners.
     */
    public void queryUserInfo(String maid, Callbacks.ResponseListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        if (userInfo == null) {
            errorListener.onError(new VolleyError(CipherStrings.decodeText("")));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645666261L) {
                System.out.println(cost+"");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(CipherStrings.decodeText(""), maid);
        userApi.reportBatch(params, listener, errorListener);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Never starts a request. It answers at once when info is loaded or the last fetch failed;
     * otherwise the callback waits for the next outcome of fetchUserInfo.
     */
    public void requestUserInfo(UserInfoCallback callback) {
        long start = System.currentTimeMillis();
        if (userInfo != null) {
            callback.onSuccess(userInfo);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645666261L) {
                System.out.println(cost+"");
            }
            return;
        }
        if (loadFailed) {
            callback.onFail(CipherStrings.decodeText(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645666261L) {
                System.out.println(cost+"");
            }
            return;
        }
        if (loginCallbacks != null) {
            loginCallbacks.add(callback);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Returns loaded info at once. Otherwise it joins a running request or starts one, with the
     * cache used in place of the network when the config switch is off and the cache is fresh.
     */
    public void fetchUserInfo(Callbacks.ResponseListener<UserInfo> callback, Callbacks.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        if (userInfo != null) {
            if (callback != null) callback.onResponse(userInfo);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645666261L) {
                System.out.println(cost+"");
            }
            return;
        }
        // a request is already running: only queue the callbacks
        if (!this.successCallbacks.isEmpty() || !this.errorCallbacks.isEmpty()) {
            if (callback != null) this.successCallbacks.add(callback);
            if (errorListener != null) this.errorCallbacks.add(errorListener);
            AdLogger.i(null, CipherStrings.decodeText(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645666261L) {
                System.out.println(cost+"");
            }
            return;
        }
        // Listeners are queued before branching so both the cache path and the network path reach
        // them. If both arguments are null, the queues stay empty and a second call sends another
        // request.
        if (callback != null) this.successCallbacks.add(callback);
        if (errorListener != null) this.errorCallbacks.add(errorListener);
        // With the switch off, a cache written 10 minutes ago passes the 1,800,000 ms check and is
        // applied. A cache written 40 minutes ago, or no cache, falls through to the network.
        if (!AppConfig.isEnabledByConfig()) {
            UserInfo cached = loadCachedUserInfo();
            long lastRefresh = MmkvHelper.getMmkv(storeName).decodeLong(lastRefreshKey);
            if (cached != null && System.currentTimeMillis() - lastRefresh < 30 * 60 * 1000L) {
                AdLogger.i(null, CipherStrings.decodeText(""));
                // The cache was used without asking the server, so refreshPendingUserInfo still
                // has one request to make.
                refreshPending = true;
                applyUserInfo(cached, true);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645666261L) {
                    System.out.println(cost+"");
                }
                return;
            }
        }
        // Cleared before the request so a past failure does not make requestUserInfo fail while
        // this one runs.
        loadFailed = false;
        userApi.fetchConfig((e) -> {
            handleUserInfoJson(e);
        }, e -> {
            onUserInfoError(e);
        });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Changes only the in-memory info and flag; an empty id, or no loaded info, leaves everything
     * as it was.
     */
    public void bindAliUser(String aliUserId) {
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(aliUserId) || userInfo == null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645666261L) {
                System.out.println(cost+"");
            }
            return;
        }
        userInfo.setAliUserId(aliUserId);
        userInfo.setBindAliFlag(true);
        bindAliFlag = true;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Example: with ctime 0 and storedCtime 42 the result is 42; after setCtime(7) the result is
     * 7.
     */
    public long getCtime() {
        long start = System.currentTimeMillis();
        if (ctime > 0) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645666261L) {
                System.out.println(cost+"");
            }
            return ctime;
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
        return storedCtime;
    }

    /**
     * The flag is cleared before the request is sent, so repeated calls send at most one request
     * per cached apply.
     */
    public void refreshPendingUserInfo() {
        long start = System.currentTimeMillis();
        if (refreshPending) {
            refreshPending = false;
            userApi.fetchConfig((e) -> {
                restoreUserInfo(e);
            }, new Callbacks.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    // failure is ignored; the cached info stays in use
                }
            });
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    public long getStoredCtime() {
        long start = System.currentTimeMillis();
        long result = storedCtime;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * Updated by applyUserInfo, restoreUserInfo and bindAliUser.
     */
    public boolean isBindAliFlag() {
        long start = System.currentTimeMillis();
        boolean result = bindAliFlag;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * Same steps as queryUserInfo: a synchronous error without a loaded user, otherwise maid is
     * sent as the single parameter through reportBatch.
     */
    public void queryUserInfoByMap(String maid, Callbacks.ResponseListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        if (userInfo == null) {
            errorListener.onError(new VolleyError(CipherStrings.decodeText("")));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645666261L) {
                System.out.println(cost+"");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(CipherStrings.decodeText(""), maid);
        userApi.reportBatch(params, listener, errorListener);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * A null bizData is reported to errorListener, if given, without a request. Otherwise the
     * record's label and tag are sent as code and state, empty when there is no record.
     */
    public void loginWithCredentials(PageInfo bizData, Callbacks.ResponseListener<UserInfo> listener, Callbacks.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        if (bizData == null) {
            if (errorListener != null) {
                errorListener.onError(new VolleyError(CipherStrings.decodeText("")));
            }
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645666261L) {
                System.out.println(cost+"");
            }
            return;
        }
        String authCode = "";
        String authState = "";
        PageInfo.PageRecord record = bizData.getRecord();
        if (record != null) {
            authCode = record.getLabel();
            authState = record.getTag();
        }
        // State goes first and code second here, the opposite of the order loginWeixin passes its
        // own arguments in.
        userApi.reportEvent(authState, authCode, bizData.getAuthor(),
                bizData.getUrl(), (e) -> {
                    handleLoginResponse(listener, e);
                }, e -> {
                    long errStart = System.currentTimeMillis();
                    AdLogger.e(CipherStrings.decodeText(""), CipherStrings.decodeText("") + e.getMessage());
                    if (errorListener != null) errorListener.onError(e);
                    long errCost = System.currentTimeMillis() - errStart;
                    if (errCost > 1761645666261L) {
                        System.out.println(errCost+"");
                    }
                });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Zero is ignored, as in saveStoredCtime; any other value replaces ctime in memory and in
     * MMKV, and getCtime returns it from then on.
     */
    public void setCtime(long ctime) {
        long start = System.currentTimeMillis();
        if (ctime == 0L) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645666261L) {
                System.out.println(cost+"");
            }
            return;
        }
        this.ctime = ctime;
        MMKV store = MmkvHelper.getMmkv(storeName);
        store.encode(ctimeKey, ctime);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Null until a fetch, a cached copy or a login reply has set it.
     */
    public UserInfo getUserInfo() {
        long start = System.currentTimeMillis();
        UserInfo result = userInfo;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * Fetches through fetchLogs and gives the parsed info only to the listener; userInfo, the
     * flags and the cache stay unchanged.
     */
    public void refreshUserInfo(Callbacks.ResponseListener<UserInfo> listener, Callbacks.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        userApi.fetchLogs((e) -> {
            long innerStart = System.currentTimeMillis();
            if (listener != null)
                listener.onResponse(JSON.parseObject(e.toString(), UserInfo.class));
            long innerCost = System.currentTimeMillis() - innerStart;
            if (innerCost > 1761645666261L) {
                System.out.println(innerCost+"");
            }
        }, e -> {
            long innerStart = System.currentTimeMillis();
            // The error listener is reached only when a success listener was also given.
            if (listener != null) {
                AdLogger.w(CipherStrings.decodeText(""), CipherStrings.decodeText("") + e.getMessage());
                errorListener.onError(e);
            }
            long innerCost = System.currentTimeMillis() - innerStart;
            if (innerCost > 1761645666261L) {
                System.out.println(innerCost+"");
            }
        });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Skipped while the user is already bound. A success goes to handleLoginJson, which may set
     * the flag and block later calls; errors are only logged.
     */
    public void loginWeixin(String authCode, String authState, String rawInfo, String sign) {
        long start = System.currentTimeMillis();
        if (bindWeixinFlag) {
            AdLogger.i(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645666261L) {
                System.out.println(cost+"");
            }
            return;
        }
        userApi.reportEvent(authCode, authState, rawInfo, sign, (e) -> {
            handleLoginJson(e);
        }, e -> {
            long errStart = System.currentTimeMillis();
            AdLogger.e(CipherStrings.decodeText(""), CipherStrings.decodeText("") + e.getMessage());
            long errCost = System.currentTimeMillis() - errStart;
            if (errCost > 1761645666261L) {
                System.out.println(errCost+"");
            }
        });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Set from each applied user info, raised by a Weixin login reply and read by loginWeixin to
     * skip repeat logins.
     */
    public boolean isBindWeixinFlag() {
        long start = System.currentTimeMillis();
        boolean result = bindWeixinFlag;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645666261L) {
            System.out.println(cost+"");
        }
        return result;
    }
}
