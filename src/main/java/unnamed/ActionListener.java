/*
 * Every result does nothing by default except onError, which falls through to onFail, so
 * overriding onFail alone also catches errors.
 */
package unnamed;

/**
 * 一次操作（支付、解锁）的结果回调；调用方只覆写关心的结果。
 */
public interface ActionListener {
    default void onSuccess() {
    }

    default void onError(int code, String message) {
        onFail();
    }

    default void onFail() {
    }

    default void onCancel() {
    }

    default void onClose() {
    }

    default void onUnlock() {
    }
}
