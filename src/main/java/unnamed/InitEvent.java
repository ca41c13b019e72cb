/*
 * Immutable event that holds the channel string, set once and read through getChannel.
 */
package unnamed;

/** EventBus 事件：SDK 初始化完成，带渠道 */
public class InitEvent {
    private final String channel;

    public InitEvent(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
