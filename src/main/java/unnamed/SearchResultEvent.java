/*
 * Only names a SwitchEvent; both arguments pass unchanged to its constructor.
 */
package unnamed;

/** 搜索结果页上报是否有结果，即 SwitchEvent */
public class SearchResultEvent extends SwitchEvent {
    public SearchResultEvent(int pageFrom, boolean hasResult) {
        super(pageFrom, hasResult);
    }
}
