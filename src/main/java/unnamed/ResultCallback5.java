/*
 * One call reports both the outcome flag and its message.
 */
package unnamed;

/**
 * 操作是否成功，以及随之给出的说明（成功时为结果，失败时为原因）。
 */
public interface ResultCallback5 {
    void onResult(boolean success, String message);
}
