/*
 * All three methods default to doing nothing, so an outcome the caller does not implement is
 * ignored.
 */
package unnamed;

/**
 * 异步操作的结果回调：成功时的结果、失败码，或只交回一个结果码（call）。调用方只实现自己用到的那个。
 */
public interface ResultCallback<T> {
    default void onSuccess(T result) {
    }

    default void onFailure(int code) {
    }

    default void call(T result) {
    }
}
