/*
 * Receives either the user's agreement or, failing that, whether the dialog was shown.
 */
package unnamed;

/**
 * 用户协议弹窗的结果：同意，或无须 / 未同意时 onResult 告知是否已展示。
 */
public interface AgreementCallback {
    void onAgree();

    void onResult(boolean shown);
}
