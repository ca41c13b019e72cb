/*
 * Single-method callback carrying an untyped result object.
 */
package unnamed;

/**
 * 内购服务的成功回调：结果（凭证等）。
 */
public interface SuccessCallback {
    void onSuccess(Object result);
}
