/*
 * Immutable event that carries a result code and text. isSuccess accepts only code 0, so every
 * other code, including a negative one, is a failure.
 */
package unnamed;

/** EventBus 事件：网页通过 JS 桥提交的结果，code 为 0 表示成功 */
public class MessageEvent {
    private final int code;
    private final String content;

    public MessageEvent(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
