/*
 * One callback, onAgreed, with no arguments and no path for a refusal.
 */
package unnamed;

/**
 * 隐私弹窗的结果：用户同意了。
 */
public interface DialogCallback {
    void onAgreed();
}
