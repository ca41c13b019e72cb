package unnamed;

import android.view.ViewGroup;

/**
 * The view group an ad is shown in. Callers hand it over under several names (attach, attachTo, bindView,
 * bind, setView, rootView); all set the one container view.
 */
public class AdContainer {

    private ViewGroup containerView;

    public ViewGroup getContainerView() {
        return containerView;
    }

    public void setContainerView(ViewGroup view) {
        this.containerView = view;
    }

    public ViewGroup getRootView() {
        return containerView;
    }

    public void setRootView(ViewGroup view) {
        setContainerView(view);
    }

    public ViewGroup getView() {
        return containerView;
    }

    public void setView(ViewGroup view) {
        setContainerView(view);
    }

    public void attach(ViewGroup view) {
        setContainerView(view);
    }

    public void attachTo(ViewGroup view) {
        setContainerView(view);
    }

    public void bindView(ViewGroup view) {
        setContainerView(view);
    }

    public void bind(ViewGroup view) {
        setContainerView(view);
    }

    /** Whether there is a view to show the ad in. */
    public boolean isValid() {
        return containerView != null;
    }

    /** A container on the same view, for a copy of the position. */
    public AdContainer copy() {
        AdContainer copy = new AdContainer();
        copy.containerView = containerView;
        return copy;
    }
}
