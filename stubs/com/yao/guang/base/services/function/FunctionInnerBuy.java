// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): its in-app purchase service.
// The app implements it (unnamed.InnerBuyManager); the SDK's own payment pages (pay, queryRenew) are not here, so
// they answer that the payment failed, and purchase(token, ...) answers unpaid (only a test may set it paid).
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

    void checkPurchase(PurchaseParams params, ResultCallback<PurchaseResult> callback, ErrorCallback errorCallback);

    void purchase(Activity activity, int portal, PurchaseParams params, ResultCallback<PurchaseResult> callback,
                  ErrorCallback errorCallback);

    void purchaseOnTopActivity(PurchaseParams params, ResultCallback<PurchaseResult> callback, ErrorCallback errorCallback);

    void queryOrderStatus(String orderId, ResultCallback<OrderStatus> callback, ErrorCallback errorCallback);

    /** Opens the SDK's payment page: not available here, so it fails and nothing is paid. */
    default void pay(Activity activity, int payType, BuyRequest request, ResultCallback<JsonCallback> callback,
                     ErrorCallback errorCallback) {
        errorCallback.onFail(new ErrorInfo2(-1, "payment is not available"));
    }

    /** Starts a renewing subscription through the SDK: not available here, so it fails and nothing is paid. */
    default void queryRenew(BuyRequest request, ResultCallback<JsonCallback> callback, ErrorCallback errorCallback) {
        errorCallback.onFail(new ErrorInfo2(-1, "payment is not available"));
    }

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

    /** What is bought: a product, how it is paid and the app's extra data. */
    class PurchaseParams {
        private final String productId;
        private final int payType;
        private final String extra;

        public PurchaseParams(String productId, int payType, String extra) {
            this.productId = productId;
            this.payType = payType;
            this.extra = extra;
        }

        public String getProductId() {
            return productId;
        }

        public int getPayType() {
            return payType;
        }

        public String getExtra() {
            return extra;
        }
    }

    class PurchaseResult {
        private String payload;

        public String getPayload() {
            return payload;
        }

        public void setPayload(String payload) {
            this.payload = payload;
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

    class BuyRequest {
        public String goodsId;
        public int type;
    }

    /** A payment that was started: the address of its page, which is also the order's id. */
    class JsonCallback {
        public String url;
    }
}
