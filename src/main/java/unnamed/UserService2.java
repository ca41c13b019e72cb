package unnamed;

import com.yao.guang.base.beans.UserInfo;

/**
 * SDK 的用户服务（经 ServiceLocator 取用）：当前用户信息、用户信息的请求和等待它的监听。
 */
public interface UserService2 {
    UserInfo getUserInfo();

    void setListener(UserInfoCallback callback);

    void requestUserInfo(Callbacks.ResponseListener<UserInfo> listener, Callbacks.ErrorListener errorListener);
}
