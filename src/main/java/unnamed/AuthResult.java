/*
 * Holds the authorized user's id, which only its setter writes.
 */
package unnamed;

/**
 * 支付宝授权登录的结果
 */
public class AuthResult {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
