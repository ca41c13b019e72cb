/*
 * Event that carries only a source type; the no-argument constructor sets type 0.
 */
package unnamed;

/** EventBus 事件：按概率展示插屏广告；type 区分来源 */
public class InsertAdEvent {
    private final int type;

    public InsertAdEvent() {
        this(0);
    }

    public InsertAdEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
