/*
 * Reports an authorization login's outcome: a result on success, else a message.
 */
package unnamed;

/**
 * 第三方授权登录的结果回调。
 */
public interface AuthCallback {
    void onSuccess(AuthResult result);

    void onFailure(String message);
}
