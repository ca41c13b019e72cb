/*
 * Immutable event; fromPage is stored as given, with no null check.
 */
package unnamed;

/** EventBus 事件：从 fromPage 打开的页面已返回 */
public class PageEvent {
    private final String fromPage;

    public PageEvent(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getFromPage() {
        return fromPage;
    }
}
