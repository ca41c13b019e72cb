/*
 * Implements InnerBuyService as an in-app purchase and membership client that sends its requests
 * through a RequestSender. It keeps the membership expiry, a token, the last sync time and a
 * device key in an MMKV store, so later calls can answer from memory. The constructor loads that
 * cached state, and loadAccountInfo serves it while it holds, otherwise fetching user info and
 * rewriting the store. pay posts an order report, decrypts the returned token and hands it to a
 * payment gateway or a user service chosen by portal, then reports the outcome as an analytics
 * event. Token checks, record lists and order status queries wrap single requests and map the
 * responses onto ResultCallback and ErrorCallback.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnerBuyManager implements InnerBuyService {

    private final RequestSender apiClient;
    private final Application application;

    /**
     * Device key written at the last save. loadAccountInfo compares it with buildDeviceKey() to
     * detect a change of device field, config string or app id, and drops the cached state when
     * they differ.
     */
    private String cachedDeviceKey;
    /**
     * Token accepted by verifyToken or returned by fetchUserInfo. Once it is non-empty,
     * verifyToken compares against it locally instead of calling the server.
     */
    private String cachedToken;
    /**
     * Set only through setUserId and never persisted. pay, queryRenew and fetchRecords send it as
     * is, so it is null until setUserId has run.
     */
    private String userId;
    /**
     * Membership expiry as returned by the server. Any positive value makes loadAccountInfo answer
     * from cache without a request.
     */
    private long expireTime;

    /**
     * Wall-clock millis of the last successful user-info fetch; 0 means no fetch has been
     * recorded.
     */
    private long lastSyncTime;

    /**
     * MMKV instance id and keys read by saveExpireTime and clearCache. The constructor and
     * loadAccountInfo pass their own decodeText arguments instead of these constants.
     */
    private static final String mmkvId = CipherStrings.decodeText("");
    private static final String expireTimeKey = CipherStrings.decodeText("");
    private static final String tagKey = CipherStrings.decodeText("");
    private static final String unusedKey = CipherStrings.decodeText("");
    private static final String deviceKeyKey = CipherStrings.decodeText("");


    /**
     * Restores cached state from MMKV. Expiry defaults to 0 and the token to an empty string when
     * absent, while lastSyncTime and the device key fall back to MMKV's own defaults; a null
     * device key counts as empty under TextUtils.isEmpty in loadAccountInfo.
     */
    public InnerBuyManager(Application ctx) {
        this.application = ctx;
        this.apiClient = new RequestSender(ctx);

        MMKV mmkv = MmkvHelper.getMmkv(CipherStrings.decodeText(""));
        this.expireTime = mmkv.decodeLong(CipherStrings.decodeText(""), 0L);
        this.lastSyncTime = mmkv.decodeLong(CipherStrings.decodeText(""));
        this.cachedToken = mmkv.decodeString(CipherStrings.decodeText(""), "");
        this.cachedDeviceKey = mmkv.decodeString(CipherStrings.decodeText(""));
    }

    @Override
    public void setUserId(String uid) {
        this.userId = uid;
    }

    @Override
    public String getUserId() {
        return userId;
    }


    @Override
    public void getRecords(String s, ResultCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        apiClient.postOptional(s, response -> {
                    JSONArray jsonArray = response.optJSONArray(CipherStrings.decodeText(""));
                    if (jsonArray != null) {
                        successCallback.onSuccess(jsonArray);
                    } else {
                        errorCallback.onFail(new ErrorInfo2(-1, CipherStrings.decodeText("")));
                    }
                }, e -> errorCallback.onFail(ErrorInfo2.from(e))
        );
    }

    @Override
    public void verifyToken(String token, ResultCallback<String> successCallback, ErrorCallback errorCallback) {
        // An empty or null token fails with -1 before the cache is checked. This branch is the
        // only one that tolerates a null errorCallback.
        if (TextUtils.isEmpty(token)) {
            if (errorCallback != null) {
                errorCallback.onFail(new ErrorInfo2(-1, CipherStrings.decodeText("")));
            }
            return;
        }

        // Once a token is cached, the answer is local: an equal token succeeds, and any other
        // token fails with code 2, the same code the server path uses below. No request is made.
        if (!TextUtils.isEmpty(cachedToken)) {
            if (cachedToken.equals(token)) {
                successCallback.onSuccess(CipherStrings.decodeText(""));
            } else {
                errorCallback.onFail(new ErrorInfo2(2, CipherStrings.decodeText("")));
            }
            return;
        }

        // Server code 1 accepts the token and caches it in memory and in MMKV, so later calls take
        // the local path. Codes 2 and 3 pass through as error codes. Any other code, including a
        // missing field for which optInt gives 0, becomes 0. Network errors map to 500 with the
        // Volley message.
        apiClient.postWithUserId(token, new AdCallbacks.JsonCallback() {
            @Override
            public void onResult(Object data) {
                JSONObject jsonObject = (JSONObject) data;
                int code = jsonObject.optInt(CipherStrings.decodeText(""));
                switch (code) {
                    case 1:
                        setCachedToken(token);
                        MmkvHelper.getMmkv(CipherStrings.decodeText("")).encode(CipherStrings.decodeText(""), token);
                        successCallback.onSuccess(CipherStrings.decodeText(""));
                        break;
                    case 2:
                        errorCallback.onFail(new ErrorInfo2(2, CipherStrings.decodeText("")));
                        break;
                    case 3:
                        errorCallback.onFail(new ErrorInfo2(3, CipherStrings.decodeText("")));
                        break;
                    default:
                        errorCallback.onFail(new ErrorInfo2(0, CipherStrings.decodeText("")));
                        break;
                }
            }
        }, new AdCallbacks.ErrorCallback() {
            @Override
            public void onError(VolleyError volleyError) {
                errorCallback.onFail(new ErrorInfo2(500, volleyError.getMessage()));
            }
        });
    }

    @Override
    public void queryRenew(FunctionInnerBuy.PurchaseParams params, ResultCallback<FunctionInnerBuy.PurchaseResult> successCallback, ErrorCallback errorCallback) {
        // Fails with -1, without any request, when the checked package is not installed.
        if (!AppHelper.isPackageInstalled(application, CipherStrings.decodeText(""))) {
            errorCallback.onFail(new ErrorInfo2(-1, CipherStrings.decodeText("")));
            return;
        }
        // Posts the user id and the product id with the fixed type 2. The returned expiry is saved
        // before the try block, so it is persisted even if decrypting or openUri throws.
        apiClient.postEvent(userId, params.getProductId(),2,
                new AdCallbacks.JsonCallback() {
                    @Override
                    public void onResult(Object data) {
                        JSONObject response = (JSONObject) data;
                        if (response == null) {

                            errorCallback.onFail(new ErrorInfo2(-1, CipherStrings.decodeText("")));
                            return;
                        }

                        String orderId = response.optString(CipherStrings.decodeText(""));
                        String encryptToken = response.optString(CipherStrings.decodeText(""));
                        long expiredTime = response.optLong(CipherStrings.decodeText(""));
                        saveExpireTime(expiredTime);
                        try {
                            // The decrypted value is opened as a URI through UserService2. The
                            // success payload is the token field exactly as it came in the
                            // response.
                            String token = Crypto.decrypt(orderId);
                            ServiceLocator.get(UserService2.class).openUri(AppConfig.getAppContext(), token);
                            PurchaseResult result = new PurchaseResult();
                            result.setPayload(encryptToken);
                            successCallback.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorCallback.onFail(new ErrorInfo2(-1, CipherStrings.decodeText("")));
                        }
                    }

                }, e -> errorCallback.onFail(ErrorInfo2.from(e))
        );
    }


    @Override
    public void pay(Activity activity, int portal, FunctionInnerBuy.PurchaseParams params, ResultCallback<FunctionInnerBuy.PurchaseResult> successCallback, ErrorCallback errorCallback) {
        // Only portals 0, 1, 2 and 4 are accepted. Any other value fails with -1 before a request
        // is sent.
        if (portal != 1 && portal != 0 && portal != 2 && portal != 4) {
            errorCallback.onFail(new ErrorInfo2(-1, CipherStrings.decodeText("")));
            return;
        }

        // portal 0 is handled as portal 1
        final int finalPortal = portal == 0 ? 1 : portal;
        final String productId = params.getProductId();

        // Reports the order to the server. The response carries an order id, an encrypted token
        // and an expiry.
        apiClient.postReport(userId, productId,  params.getPayType(), finalPortal, params.getExtra(),
                new AdCallbacks.JsonCallback() {
                    @Override
                    public void onResult(Object data) {
                        JSONObject response = (JSONObject) data;
                        if (response == null) {
                            errorCallback.onFail(new ErrorInfo2(-1, CipherStrings.decodeText("")));
                            return;
                        }

                        String orderId = response.optString(CipherStrings.decodeText(""));
                        String encryptToken = response.optString(CipherStrings.decodeText(""));
                        long expiredTime = response.optLong(CipherStrings.decodeText(""));

                        // The expiry is persisted for every non-null response, before decryption.
                        // If a later step fails, loadAccountInfo still serves the new value from
                        // cache.
                        saveExpireTime(expiredTime);

                        try {
                            // Routes the decrypted token by portal: 1 opens the payment gateway
                            // page, 2 pays through UserService2 with the given activity, and 4
                            // goes to failPurchase. An exception from decrypting or from starting
                            // a flow is logged with -1 and reported to the caller as error -1.
                            String token = Crypto.decrypt(encryptToken);
                            switch (finalPortal) {
                                case 1:
                                    purchaseViaGateway(orderId, token, finalPortal, successCallback, errorCallback);
                                    break;
                                case 2:
                                    purchaseViaService(activity, orderId,  finalPortal, token, successCallback, errorCallback);
                                    break;
                                case 4:
                                    failPurchase(activity, orderId, productId, finalPortal, successCallback, errorCallback);
                                    break;
                            }

                        } catch (Exception e) {
                            AdEventLogger.logErrorCode(-1, CipherStrings.decodeText(""));
                            errorCallback.onFail(new ErrorInfo2(-1, CipherStrings.decodeText("")));
                        }
                    }
                }, e -> {
                    // A network failure is logged with its code and its message appended to a
                    // fixed prefix, and the same ErrorInfo2 is passed on to the caller.
                    ErrorInfo2 err = ErrorInfo2.from(e);
                    // 上报失败日志
                    AdEventLogger.logErrorCode(err.getCode(), CipherStrings.decodeText("") + err.getMessage());
                    errorCallback.onFail(err);
                }
        );

    }

    private void failPurchase(Activity activity, String orderId, String productId, int portal, ResultCallback<PurchaseResult> successCallback, ErrorCallback errorCallback) {
        errorCallback.onFail(new ErrorInfo2(-1, CipherStrings.decodeText("")));
    }

    @Override
    public void loadAccountInfo(ResultCallback<FunctionInnerBuy.AccountInfo> successCallback) {

        // device key changed: drop the cached purchase state
        if (!TextUtils.isEmpty(cachedDeviceKey) && !buildDeviceKey().equals(cachedDeviceKey)) {
            // clearAll wipes the whole MMKV instance. The in-memory fields are reset to match it,
            // so the checks below fall through to a fetch.
            clearCache();
            expireTime = 0L;
            setCachedToken("");
            setLastSyncTime(0L);
        }

        // Any positive expiry is served from cache; it is not compared with the current time.
        if (expireTime > 0) {
            FunctionInnerBuy.AccountInfo accountInfo = new FunctionInnerBuy.AccountInfo();
            accountInfo.setExpireTime(expireTime);
            accountInfo.setToken(cachedToken);
            successCallback.onSuccess(accountInfo);
            return;
        }

        // With no expiry, a sync that ConfigStore.isRecent accepts still counts. The call then
        // returns expiry 0 and the cached token instead of fetching again.
        if (lastSyncTime > 0 && ConfigStore.isRecent(System.currentTimeMillis(), lastSyncTime)) {
            FunctionInnerBuy.AccountInfo accountInfo = new FunctionInnerBuy.AccountInfo();
            accountInfo.setExpireTime(expireTime);
            accountInfo.setToken(cachedToken);
            successCallback.onSuccess(accountInfo);
            return;
        }

        apiClient.fetchUserInfo(new AdCallbacks.JsonCallback() {
            @Override
            public void onResult(Object data) {
                JSONObject jsonObject = (JSONObject) data;
                String tToken = jsonObject.optString(CipherStrings.decodeText(""));
                long expireTime = jsonObject.optLong(CipherStrings.decodeText(""));

                // A token equal to a fixed decoded value is replaced by an empty string before it
                // is cached or returned.
                if (CipherStrings.decodeText("").equals(tToken)) {
                    tToken = "";
                }

                FunctionInnerBuy.AccountInfo info = new FunctionInnerBuy.AccountInfo();
                info.setExpireTime(expireTime);
                info.setToken(tToken);

                // Memory and MMKV are updated together, including the current device key, so the
                // next call can answer from cache and can detect a device change.
                InnerBuyManager.this.expireTime = expireTime;
                InnerBuyManager.this.setCachedToken(tToken);
                InnerBuyManager.this.setLastSyncTime(System.currentTimeMillis());

                MMKV mmkv = MmkvHelper.getMmkv(CipherStrings.decodeText(""));
                mmkv.encode(CipherStrings.decodeText(""), expireTime);
                mmkv.encode(CipherStrings.decodeText(""), tToken);
                mmkv.encode(CipherStrings.decodeText(""), InnerBuyManager.this.lastSyncTime);
                mmkv.encode(CipherStrings.decodeText(""), InnerBuyManager.this.buildDeviceKey());

                successCallback.onSuccess(info);
            }
        }, new AdCallbacks.ErrorCallback() {
            @Override
            public void onError(VolleyError volleyError) {
                // On a network error the caller gets expiry 0 and an empty token, and the cache is
                // left untouched, so the next call fetches again.
                FunctionInnerBuy.AccountInfo info = new FunctionInnerBuy.AccountInfo();
                info.setExpireTime(0L);
                info.setToken("");
                successCallback.onSuccess(info);
            }
        });
    }

    @Override
    public void fetchRecords(ResultCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        apiClient.postWithToken(userId, response -> {
            JSONArray array = response.optJSONArray(CipherStrings.decodeText(""));
            if (array != null) {
                successCallback.onSuccess(array);
            } else {
                errorCallback.onFail(new ErrorInfo2(-1, CipherStrings.decodeText("")));
            }
        }, e -> errorCallback.onFail(ErrorInfo2.from(e))
        );
    }

    @Override
    public void getAllRecords(ResultCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        // Delegates to getRecords with a null first argument.
        getRecords(null, successCallback, errorCallback);
    }

    @Override
    public void purchaseOnTopActivity(FunctionInnerBuy.PurchaseParams params, ResultCallback<FunctionInnerBuy.PurchaseResult> successCallback, ErrorCallback errorCallback) {
        // Always uses portal 1, the gateway page, with the top activity from ActivityUtils; the
        // gateway path does not read that activity.
        pay(ActivityUtils.getTopActivity(),1, params, successCallback, errorCallback);
    }

    /**
     * On success it logs the order id, returns the order id as payload and reports code 200 with
     * an empty message. On error it logs and forwards the service's code and message, then reports
     * them. The caller's callback runs before reportEvent in both cases.
     */
    private void purchaseViaService(Activity activity, final String orderId,  final int portal, String token, final ResultCallback<PurchaseResult> successCallback, final ErrorCallback errorCallback) {
        ServiceLocator.get(UserService2.class).pay(activity, token, orderId, new ActionListener() {
            @Override
            public void onSuccess() {
                AdEventLogger.logMessage(orderId);
                FunctionInnerBuy.PurchaseResult result = new FunctionInnerBuy.PurchaseResult();
                result.setPayload(orderId);
                successCallback.onSuccess(result);
                reportEvent(orderId, portal, 200, "");
            }

            @Override
            public void onError(int code, String errorMsg) {
                AdEventLogger.logErrorCode(code, errorMsg);
                errorCallback.onFail(new ErrorInfo2(code, errorMsg));
                reportEvent(orderId, portal, code, errorMsg);
            }
        });
    }

    /**
     * Handles outcomes the same way as purchaseViaService, but opens the page with the application
     * context, so no activity is needed.
     */
    private void purchaseViaGateway(final String orderId, final String token, final int portal, final ResultCallback<PurchaseResult> successCallback, final ErrorCallback errorCallback) {
        ServiceLocator.get(PaymentGateway.class).openPage(application, token, new ResultListener() {
            @Override
            public void onSuccess() {
                AdEventLogger.logMessage(orderId);
                FunctionInnerBuy.PurchaseResult result = new FunctionInnerBuy.PurchaseResult();
                result.setPayload(orderId);
                successCallback.onSuccess(result);
                reportEvent(orderId, portal, 200, "");
            }

            @Override
            public void onError(int code, String errMsg) {
                AdEventLogger.logErrorCode(code, errMsg);
                errorCallback.onFail(new ErrorInfo2(code, errMsg));
                reportEvent(orderId, portal, code, errMsg);
            }
        });
    }

    @Override
    public void queryOrderStatus(String orderId, ResultCallback<FunctionInnerBuy.OrderStatus> successCallback, ErrorCallback errorCallback) {
        apiClient.queryOrder(orderId, new AdCallbacks.JsonCallback() {
            @Override
            public void onResult(Object data) {
                JSONObject jsonObject = (JSONObject) data;
                FunctionInnerBuy.OrderStatus status = JSON.parseObject(jsonObject.toString(), FunctionInnerBuy.OrderStatus.class);
                if (status != null) {
                    successCallback.onSuccess(status);
                } else {
                    errorCallback.onFail(new ErrorInfo2(-1, CipherStrings.decodeText("")));
                }
            }
        }, new AdCallbacks.ErrorCallback() {
            @Override
            public void onError(VolleyError volleyError) {
                errorCallback.onFail(ErrorInfo2.from(volleyError));
            }
        });
    }

    /**
     * A JSONException while filling the event is only printed. The event is still sent with the
     * fields that were added before the exception.
     */
    private void reportEvent(String orderId, int portal, int code, String msg) {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put(CipherStrings.decodeText(""), orderId);
            eventData.put(CipherStrings.decodeText(""), portal);
            eventData.put(CipherStrings.decodeText(""), code);
            eventData.put(CipherStrings.decodeText(""), msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.get(AnalyticsService.class).report(CipherStrings.decodeText(""), eventData);
    }

    /**
     * Joins a device field, the config string and the app id with no separator. A change in any
     * part makes loadAccountInfo discard the cached state.
     */
    private String buildDeviceKey() {
        JSONObject device = ConfigReader.buildDeviceJson(application);
        String deviceInfo = device.optString(CipherStrings.decodeText(""));
        String configString = AppConfig.getConfigString();
        String configId = AppConfig.getAppConfig().getAppId();
        return deviceInfo + configString + configId;
    }

    /**
     * Also stores the current device key, so an expiry saved on this device does not trigger the
     * device-change reset in loadAccountInfo.
     */
    private void saveExpireTime(long time) {
        expireTime = time;
        MMKV mmkv = MmkvHelper.getMmkv(mmkvId);
        mmkv.encode(expireTimeKey, time);
        mmkv.encode(deviceKeyKey, buildDeviceKey());
    }

    /**
     * Removes every key in the instance, not only the keys this class writes.
     */
    private void clearCache() {
        MMKV mmkv = MmkvHelper.getMmkv(mmkvId);
        mmkv.clearAll();
    }

    private void setCachedToken(String token) {
        this.cachedToken = token;
    }

    private void setLastSyncTime(long time) {
        this.lastSyncTime = time;
    }
}
