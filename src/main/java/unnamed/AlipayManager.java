/*
 * Drives Alipay sign-in and payment through the Alipay SDK's AuthTask and PayTask, plus a backend
 * ReportClient. Login first returns the user stored in ShowTimeRecord if there is one. Otherwise
 * it fetches auth parameters from the server, runs AuthTask on a TaskRunner thread and handles the
 * parsed result on the main thread. It then exchanges that result with the server until
 * onLoginSuccess stores the user id. Payment runs PayTask the same way and maps its result code
 * onto ActionListener, and each login failure path both notifies the callback and reports the
 * reason through AppConfig.reportData.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UserService2 on top of BaseManager, whose initialize supplies the appContext used to
 * build apiClient.
 */
public class AlipayManager extends BaseManager implements UserService2 {

    private static final String logTag = CipherStrings.decodeText("");
    private ReportClient apiClient;
    /**
     * Wall-clock millis of the last accepted requestAuth call; 0 means none yet, and this value
     * drives the one-second throttle.
     */
    private long lastRequestTime;

    /**
     * Drops the Volley error detail and fails the login with a fixed message, which
     * failWithMessage also reports as event 3.
     */
    private void handleNetworkError(AuthCallback callbackListen, VolleyError volleyError) {
        failWithMessage(CipherStrings.decodeText(""), callbackListen);
    }

    /**
     * Fed a string from the PayTask result map after a failed payment. An empty string does
     * nothing, and invalid JSON only prints a stack trace. Otherwise the nested field is compared
     * with a constant, and only a differing value is forwarded with str2 to apiClient.reportEvent.
     */
    private void handleAuthResponse(String str, String str2) {
        if (!TextUtils.isEmpty(str)) {
            try {
                String string = new JSONObject(str)
                        .getJSONObject(CipherStrings.decodeText(""))
                        .getString(CipherStrings.decodeText(""));
                if (!CipherStrings.decodeText("").equals(string)) {
                    apiClient.reportEvent(str, str2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestAuth(Activity activity, boolean z, AuthCallback callbackListen) {
        // 一秒内的重复请求直接忽略
        if (lastRequestTime != 0 && System.currentTimeMillis() - lastRequestTime < 1000) {
            AdLogger.log(logTag, CipherStrings.decodeText(""));
            return;
        }
        // The stamp is taken before the async fetch. With calls at 5000 ms and 5600 ms, the second
        // is dropped (600 < 1000) and its callback never fires; a call at 6100 ms passes (1100).
        lastRequestTime = System.currentTimeMillis();
        apiClient.fetchConfig(jSONObject -> processAuthObject(z, activity, callbackListen, jSONObject),
                volleyError -> handleNetworkError(callbackListen, volleyError));
    }

    /**
     * Fallback when the SDK result has no secondary value: posts both ids, and the server reply
     * goes to handleOrderResponse, which picks two fields and continues to requestPayOrder.
     */
    private void requestLoginInfo(final String alibababa_user_id, final String userId, final AuthCallback callback) {
        apiClient.postLog(alibababa_user_id, userId,
                jsonObject -> handleOrderResponse(callback, jsonObject),
                error -> onOrderError(callback, error));
    }

    /**
     * Last step of a fresh login: storing userId in ShowTimeRecord makes the next login call
     * short-circuit, then success is reported with userId and the userName value.
     */
    private void onLoginSuccess(String userId, AuthCallback callback, String userName, JSONObject jsonObject) {
        ServiceLocator.get(ShowTimeRecord.class).saveUserId(userId);
        AuthResult authResult = new AuthResult();
        authResult.setUserId(userId);
        callback.onSuccess(authResult);
        String authResultMsg = CipherStrings.decodeText("");
        AdLogger.log(logTag, authResultMsg);
        reportAuthResult(true, authResultMsg, userId, userName);
    }

    /**
     * The config object must carry the parameter key, and a null object or a missing key fails the
     * login. The parameter string is normalized. Only when it lacks a marker substring does it get
     * one of two suffixes, chosen by showUI, before AuthTask runs.
     */
    private void processAuthObject(boolean showUI, Activity activity, AuthCallback callbackListen, JSONObject jsonObject) {
        JSONObject locJsonObject = jsonObject;
        try {
            if (locJsonObject != null && locJsonObject.has(CipherStrings.decodeText(""))) {
                String alipayPreParams = UrlHelper.normalize(locJsonObject.getString(CipherStrings.decodeText("")));
                if (!alipayPreParams.contains(CipherStrings.decodeText(""))) {
                    if (showUI) {
                        alipayPreParams = alipayPreParams + CipherStrings.decodeText("");
                    } else {
                        alipayPreParams = alipayPreParams + CipherStrings.decodeText("");
                    }
                }
                // The optional extra field becomes str2, which fetchLoginInfo later uses as its
                // first id; optString gives an empty string when the field is absent.
                authInBackground(activity, alipayPreParams, locJsonObject.optString(CipherStrings.decodeText("")), callbackListen);
                return;
            }
            failWithMessage(CipherStrings.decodeText(""), callbackListen);
        } catch (JSONException e) {
            e.printStackTrace();
            failWithMessage(CipherStrings.decodeText(""), callbackListen);
        }
    }

    /**
     * Static forwarder that lets the anonymous Runnables reach the private sendLogEvent;
     * fetchLoginInfo, requestPayOrderFor and handleAuthResponseFor play the same role.
     */
    public static void reportEvent(AlipayManager manager, int i, String str, String str2, String str3) {
        manager.sendLogEvent(i, str, str2, str3);
    }

    /**
     * Event codes used: 1 when SDK auth starts, 2 before the server exchange, 3 on failure. The
     * two ids are added only when non-empty, and a JSONException leaves the object partly filled
     * but it is still sent.
     */
    private void sendLogEvent(int i, String str, String str2, String str3) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(CipherStrings.decodeText(""), i);
            jSONObject.put(CipherStrings.decodeText(""), str);
            jSONObject.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            if (!TextUtils.isEmpty(str2)) {
                jSONObject.put(CipherStrings.decodeText(""), str2);
            }
            if (!TextUtils.isEmpty(str3)) {
                jSONObject.put(CipherStrings.decodeText(""), str3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConfig.reportData(CipherStrings.decodeText(""), jSONObject);
    }

    public static void fetchLoginInfo(AlipayManager manager, String alibababa_user_id, String user_id, AuthCallback callback) {
        manager.requestLoginInfo(alibababa_user_id, user_id, callback);
    }

    /**
     * Logs event 2 with both ids and then posts them. Success goes to onLoginSuccess, which saves
     * userId, and a Volley error goes to onAuthError.
     */
    private void requestPayOrder(final String alibaba_user_id, final String userId, final AuthCallback callback) {
        sendLogEvent(2, CipherStrings.decodeText(""), userId, alibaba_user_id);
        apiClient.postFeedback(alibaba_user_id, userId,
                jsonObject -> onLoginSuccess(userId, callback, alibaba_user_id, jsonObject),
                error -> onAuthError(callback, userId, alibaba_user_id, error));
    }

    /**
     * Notifies the callback first, then logs event 3 with no ids.
     */
    private void failWithMessage(String str, AuthCallback callbackListen) {
        callbackListen.onFailure(str);
        // 登录失败 记录失败原因
        sendLogEvent(3, str, null, null);
    }

    /**
     * Must run off the main thread because payV2 blocks until the SDK returns. Class.forName
     * checks that the SDK classes are present, and every outcome is posted back through
     * MainThreadExecutor.
     */
    private void payWithAlipaySdk(final Activity activity, String str, final ActionListener actionListener, final String str2) {
        try {
            Class.forName(CipherStrings.decodeText(""));
            final Map payV2 = new PayTask(activity).payV2(str, true);
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (payV2 != null) {
                        String code = (String) payV2.get(CipherStrings.decodeText(""));
                        String message = (String) payV2.get(CipherStrings.decodeText(""));
                        // A code equal to the success constant maps to onSuccess. Any other code
                        // is parsed as an int, so a code string "4000" becomes onError(4000,
                        // message); a null or non-numeric code falls back to 500.
                        if (CipherStrings.decodeText("").equals(code)) {
                            actionListener.onSuccess();
                        } else {
                            try {
                                int parseInt = Integer.parseInt(code);
                                actionListener.onError(parseInt, message);
                            } catch (Exception unused) {
                                actionListener.onError(500, CipherStrings.decodeText(""));
                            }
                            // Extra reporting for failed payments; any exception here is
                            // swallowed, so the listener outcome already sent stands.
                            try {
                                AlipayManager.handleAuthResponseFor(AlipayManager.this,
                                        (String) payV2.get(CipherStrings.decodeText("")), str2);
                            } catch (Exception unused2) {
                            }
                        }
                    } else {
                        // A null result map gives 502, missing SDK classes give 501 and unparsable
                        // codes give 500.
                        actionListener.onError(502, CipherStrings.decodeText(""));
                    }
                }
            });
        } catch (ClassNotFoundException unused) {
            MainThreadExecutor.post(() -> actionListener.onError(501, CipherStrings.decodeText("")));
        }
    }

    /**
     * Runs on a TaskRunner thread because authV2 blocks; the result map is parsed on the main
     * thread.
     */
    private void authWithAlipaySdk(final Activity activity, String str, final AuthCallback callbackListen, final String str2) {
        try {
            Class.forName(CipherStrings.decodeText(""));
            // Event 1 carries one of two messages, depending on AppHelper.isUriIntentResolvable
            // for the app context.
            if (AppHelper.isUriIntentResolvable(activity.getApplicationContext())) {
                sendLogEvent(1, CipherStrings.decodeText(""), null, null);
            } else {
                sendLogEvent(1, CipherStrings.decodeText(""), null, null);
            }
            final Map authV2 = new AuthTask(activity).authV2(str, true);
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ParamsParser paramsParser = new ParamsParser(authV2, true);
                    String info = paramsParser.getPrimaryValue();
                    AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + info);
                    // Only a primary value equal to the success constant continues the login.
                    // Anything else fails with the primary value appended and reports a formatted
                    // message that includes the extra info as event 3.
                    if (CipherStrings.decodeText("").equals(info)) {
                        String aliUserId = paramsParser.getSessionId();
                        String authCode = paramsParser.getSecondaryValue();
                        // A non-empty secondary value goes straight to requestPayOrder, with the
                        // session id as first argument and that value as userId. Otherwise
                        // fetchLoginInfo asks the server using str2 and the tertiary value.
                        if (!TextUtils.isEmpty(authCode)) {
                            AlipayManager.requestPayOrderFor(AlipayManager.this, aliUserId, authCode, callbackListen);
                        } else {
                            AlipayManager.fetchLoginInfo(AlipayManager.this, str2, paramsParser.getTertiaryValue(), callbackListen);
                        }
                    } else {
                        String authResultMsg = String.format(CipherStrings.decodeText(""), new Object[]{info, paramsParser.getExtraInfo()});
                        callbackListen.onFailure(CipherStrings.decodeText("") + info);
                        AlipayManager.reportEvent(AlipayManager.this, 3, authResultMsg, null, null);
                    }
                }
            });
        } catch (ClassNotFoundException unused) {
            // Without the SDK classes the failure is still delivered on the main thread, like the
            // other results.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    String errorMsg = CipherStrings.decodeText("");
                    callbackListen.onFailure(errorMsg);
                    AlipayManager.reportEvent(AlipayManager.this, 3, errorMsg, null, null);
                }
            });
        }
    }

    private void authInBackground(final Activity activity, final String str, final String str2, final AuthCallback callbackListen) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                authWithAlipaySdk(activity, str, callbackListen, str2);
            }
        });
    }

    public static void requestPayOrderFor(AlipayManager manager, String alibaba_user_id, String userId, AuthCallback callback) {
        manager.requestPayOrder(alibaba_user_id, userId, callback);
    }

    /**
     * A null server reply fails the login with event 3. Otherwise two optString fields, empty when
     * absent, become requestPayOrder's arguments.
     */
    private void handleOrderResponse(AuthCallback callbackListen, JSONObject jSONObject) {
        if (jSONObject != null) {
            requestPayOrder(jSONObject.optString(CipherStrings.decodeText("")), jSONObject.optString(CipherStrings.decodeText("")), callbackListen);
        } else {
            String str = CipherStrings.decodeText("");
            callbackListen.onFailure(str);
            sendLogEvent(3, str, null, null);
        }
    }

    public static void handleAuthResponseFor(AlipayManager manager, String str, String str2) {
        manager.handleAuthResponse(str, str2);
    }

    /**
     * The flag and message are always set, and the two ids are added only when non-empty; a
     * JSONException still sends the partial object.
     */
    private void reportAuthResult(boolean z, String message, String userId, String str2) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(CipherStrings.decodeText(""), z);
            jSONObject.put(CipherStrings.decodeText(""), message);
            if (!TextUtils.isEmpty(userId)) {
                jSONObject.put(CipherStrings.decodeText(""), userId);
            }
            if (!TextUtils.isEmpty(str2)) {
                jSONObject.put(CipherStrings.decodeText(""), str2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConfig.reportData(CipherStrings.decodeText(""), jSONObject);
    }

    /**
     * The failure message is a fixed prefix plus the VolleyError's toString. It is logged, passed
     * to the callback and reported with both ids.
     */
    private void onAuthError(AuthCallback callbackListen, String str, String str2, VolleyError volleyError) {
        StringBuilder sb = new StringBuilder();
        sb.append(CipherStrings.decodeText(""));
        sb.append(volleyError.toString());
        String sb2 = sb.toString();
        AdLogger.log(logTag, sb2);
        callbackListen.onFailure(sb2);
        reportAuthResult(false, sb2, str, str2);
    }

    /**
     * Failure of the postLog request; the error detail is dropped.
     */
    private void onOrderError(AuthCallback authCallback, VolleyError volleyError) {
        String str = CipherStrings.decodeText("");
        authCallback.onFailure(str);
        sendLogEvent(3, str, null, null);
    }

    /**
     * Must run before login or pay reach the server, because apiClient is created only here, from
     * BaseManager's appContext.
     */
    @Override
    public void initialize(Application application) {
        super.initialize(application);
        this.apiClient = new ReportClient(this.appContext);
    }

    @Override
    public void openUri(Context context, String str) {
        Intent intent = new Intent(CipherStrings.decodeText(""), Uri.parse(str));
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    @Override
    public void login(Activity activity, boolean z, AuthCallback callbackListen) {
        ShowTimeRecord loginRecorderSchedule = ServiceLocator.get(ShowTimeRecord.class);
        // An already logged-in user skips the network entirely and gets a success report plus an
        // AuthResult carrying the stored Alipay user id.
        if (loginRecorderSchedule.isLoggedIn()) {
            reportAuthResult(true, CipherStrings.decodeText(""), loginRecorderSchedule.getUserInfo().getAliUserId(), (String) null);
            AuthResult authResult = new AuthResult();
            authResult.setUserId(loginRecorderSchedule.getUserInfo().getAliUserId());
            callbackListen.onSuccess(authResult);
            return;
        }
        // Otherwise the throttled flow starts; if the request is dropped as a duplicate, the
        // callback is never invoked.
        requestAuth(activity, z, callbackListen);
    }

    @Override
    public void pay(final Activity activity, final String str, final String str2, final ActionListener actionListener) {
        // Runs payWithAlipaySdk on a TaskRunner thread because PayTask blocks; the listener hears
        // back through MainThreadExecutor.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                payWithAlipaySdk(activity, str, actionListener, str2);
            }
        });
    }
}
