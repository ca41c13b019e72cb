/*
 * Both methods are abstract, so every implementer must handle the granted case and the refused
 * case.
 */
package unnamed;

/**
 * 启动页隐私授权的结果：已授权，或未授权的原因（errorType）。
 */
public interface AccessCallback {
    void onSuccess();

    void onError(int errorType);
}
