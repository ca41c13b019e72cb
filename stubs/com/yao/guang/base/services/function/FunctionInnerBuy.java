// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): its in-app purchase service.
// unnamed.InnerBuyManager implements it (pay, queryRenew ...: orders on the SDK's billing server, paid through the
// payment page or Alipay stand-ins, which end cancelled); purchase(token, ...) answers unpaid (only a test may set it paid).
package com.yao.guang.base.services.function;

import android.app.Activity;

import org.json.JSONArray;

import unnamed.ErrorInfo2;
import unnamed.SuccessCallback;

public interface FunctionInnerBuy {
    void setUserId(String userId);

    String getUserId();

    void loadAccountInfo(ResultCallback<AccountInfo> callback);

    void getRecords(String type, ResultCallback<JSONArray> callback, ErrorCallback errorCallback);

    void fetchRecords(ResultCallback<JSONArray> callback, ErrorCallback errorCallback);

    void getAllRecords(ResultCallback<JSONArray> callback, ErrorCallback errorCallback);

    void verifyToken(String token, ResultCallback<String> callback, ErrorCallback errorCallback);

    /** Signs a renewing purchase: its order, and the sign page opened. */
    void queryRenew(PurchaseParams params, ResultCallback<PurchaseResult> callback, ErrorCallback errorCallback);

    /** Buys a product: its order, paid through the channel [portal]; the result carries the order's id. */
    void pay(Activity activity, int portal, PurchaseParams params, ResultCallback<PurchaseResult> callback,
             ErrorCallback errorCallback);

    void purchaseOnTopActivity(PurchaseParams params, ResultCallback<PurchaseResult> callback, ErrorCallback errorCallback);

    void queryOrderStatus(String orderId, ResultCallback<OrderStatus> callback, ErrorCallback errorCallback);

    /**
     * Confirms a purchase by its token through the SDK's billing: unpaid here (the error callback is called) unless a
     * test has set {@link TestBilling#setPaid}, in which case the token comes back as the result.
     */
    default void purchase(String token, SuccessCallback successCallback, unnamed.ErrorCallback errorCallback) {
        if (TestBilling.paid) {
            successCallback.onSuccess(token);
        } else {
            errorCallback.onError(new ErrorInfo2(-1, "unpaid"));
        }
    }

    /** The stand-in's billing answer: unpaid; only a test's own call sets it paid. */
    final class TestBilling {
        static volatile boolean paid;

        private TestBilling() {
        }

        public static void setPaid(boolean paid) {
            TestBilling.paid = paid;
        }
    }

    interface ResultCallback<T> {
        void onSuccess(T result);
    }

    interface ErrorCallback {
        void onFail(ErrorInfo2 error);
    }

    /** What is bought: a product (goodsId), its type and the app's extra data; the app fills it as a BuyRequest. */
    class PurchaseParams {
        public String goodsId;
        public int type;
        public String extra;

        public String getProductId() {
            return goodsId;
        }

        public int getPayType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }

    class BuyRequest extends PurchaseParams {
    }

    /** A payment that was started: its order's id, which the app reads as the JsonCallback's url. */
    class PurchaseResult extends JsonCallback {
        public String getPayload() {
            return url;
        }

        public void setPayload(String payload) {
            this.url = payload;
        }
    }

    /** The user's paid state: the token of the purchase and when it ends (0: nothing paid). */
    class AccountInfo {
        private String token;
        private long expireTime;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }
    }

    /** An order's state as the server answers it (JSON); the app reads none of it. */
    class OrderStatus {
    }

    /** A payment that was started: the address of its page, which is also the order's id. */
    class JsonCallback {
        public String url;
    }
}
