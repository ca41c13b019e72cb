/*
 * Two-outcome callback: the loaded user, or a failure message.
 */
package unnamed;

import com.yao.guang.base.beans.UserInfo;

/**
 * 等待用户信息加载的回调：加载到时给出用户信息，加载失败时给出原因。
 */
public interface UserInfoCallback {
    void onSuccess(UserInfo userInfo);

    void onFail(String message);
}
