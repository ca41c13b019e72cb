/*
 * Keeps the wrapped AdContainer2 in a final field and adds no behaviour of its own.
 */
package unnamed;

/** An ad's view that a loader wraps around the view it was given; the wrapped view does the work. */
public class BaseViewWrapper implements AdContainer2 {

    public final AdContainer2 wrapped;

    public BaseViewWrapper(AdContainer2 wrapped) {
        this.wrapped = wrapped;
    }
}
