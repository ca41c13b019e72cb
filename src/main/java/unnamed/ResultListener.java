/*
 * An abstract class, so implementers must override both outcomes and cannot extend another class.
 */
package unnamed;

/**
 * 页面或流程结束时的结果：成功，或错误码与说明。
 */
public abstract class ResultListener {
    public abstract void onSuccess();

    public abstract void onError(int code, String message);
}
