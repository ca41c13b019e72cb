/*
 * A PageEvent subtype, so subscribers can tell a back press apart from other page returns by its
 * type.
 */
package unnamed;

/** 会员页按返回键，即 PageEvent */
public class PageBackEvent extends PageEvent {
    public PageBackEvent(String fromPage) {
        super(fromPage);
    }
}
