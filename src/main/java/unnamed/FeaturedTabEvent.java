/*
 * Adds no fields; it only passes the tab index on to SwitchTabEvent.
 */
package unnamed;

/** 精选页请求切换主页 tab，即 SwitchTabEvent */
public class FeaturedTabEvent extends SwitchTabEvent {
    public FeaturedTabEvent(int index) {
        super(index);
    }
}
