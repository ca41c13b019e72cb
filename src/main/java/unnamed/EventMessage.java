/*
 * Immutable message that pairs an int type with its EventData, both fixed at construction.
 */
package unnamed;

/**
 * EventBus 上发出的 SDK 消息：消息类型与数据。
 */
public class EventMessage {
    private final int type;
    private final EventData data;

    public EventMessage(int type, EventData data) {
        this.type = type;
        this.data = data;
    }
}
