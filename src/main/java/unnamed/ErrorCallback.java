/*
 * Single-method listener that receives an ErrorInfo2 when a purchase-service call fails.
 */
package unnamed;

/**
 * 内购服务的失败回调：错误码与说明。
 */
public interface ErrorCallback {
    void onError(ErrorInfo2 errorInfo);
}
