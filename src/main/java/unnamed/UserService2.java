/*
 * Results of requests, sign-in and payment return through the given listeners and callbacks rather
 * than as return values; only getUserInfo answers directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.base.beans.UserInfo;

/**
 * SDK 的用户服务（经 ServiceLocator 取用）：当前用户信息、用户信息的请求和等待它的监听；
 * 支付宝的登录、支付和签约页（AlipayManager，内购 InnerBuyManager 经它付款）。
 */
public interface UserService2 {
    UserInfo getUserInfo();

    /**
     * Registers one callback that waits for the user info to load.
     */
    void setListener(UserInfoCallback callback);

    void requestUserInfo(Callbacks.ResponseListener<UserInfo> listener, Callbacks.ErrorListener errorListener);

    /** Opens an address (the Alipay sign page of a renewing purchase) in the app that handles it. */
    void openUri(Context context, String uri);

    void login(Activity activity, boolean showUI, AuthCallback callback);

    /** Pays the order [orderId] with the order string [orderInfo] the server signed. */
    void pay(Activity activity, String orderInfo, String orderId, ActionListener listener);
}
