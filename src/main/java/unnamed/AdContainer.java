/*
 * Holds the one ViewGroup an ad is shown in, plus the slot's id, key, payload and extra info. All
 * the setter aliases write the same field, and all the getter aliases read it. It also keeps a
 * text trace that a position's chains append to, a loaded ad cached for reuse, and an optional
 * renderer that draws native ads in the app's own banner view.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The view group an ad is shown in. Callers hand it over under several names (attach, attachTo, bindView,
 * bind, setView, rootView); all set the one container view.
 */
public class AdContainer implements AdStatsHolder {

    /**
     * May be null. isValid and isActive test it before any use.
     */
    private ViewGroup containerView;

    /** The slot's own id and report payload, when the slot gives them. */
    private String id;
    private String key;
    private String payload;
    private String extraInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * Returns the same stored string as getPayload, without parsing it.
     */
    public String getPayloadJson() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public void setContainerView(ViewGroup view) {
        this.containerView = view;
    }

    /**
     * This and getView are plain aliases of getContainerView.
     */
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

    public void setContainer(ViewGroup view) {
        setContainerView(view);
    }

    /** Whether the container is on screen. */
    public boolean isActive() {
        // View.isShown is true only while the view and all its ancestors are visible and attached.
        // A container whose view is detached or hidden therefore counts as not active.
        return containerView != null && containerView.isShown();
    }

    /** Whether there is a view to show the ad in. */
    public boolean isValid() {
        return containerView != null;
    }

    /** A container on the same view, for a copy of the position. */
    public AdContainer copy() {
        // The copy shares the same view and the same strings. The trace, the cached loader and the
        // renderer are not copied, so the copy starts with an empty trace and neither of the other
        // two.
        AdContainer copy = new AdContainer();
        copy.containerView = containerView;
        copy.id = id;
        copy.key = key;
        copy.payload = payload;
        copy.extraInfo = extraInfo;
        return copy;
    }

    // ---- the trace a position's chains keep in the container of its ad ----

    private final StringBuilder log = new StringBuilder();

    @Override
    public String appendLog(String message) {
        // Each message becomes one line. The return value is the whole trace so far, not just the
        // new line.
        log.append(message).append('\n');
        return log.toString();
    }

    public String getLogSnapshot() {
        return log.toString();
    }

    /** A group of the position's chains has an ad ready: the trace notes it. */
    @Override
    public void dispatchEvent(String event) {
        // Events go into the same trace as appendLog, so the trace keeps the order in which
        // messages and events arrived.
        appendLog(event);
    }

    private com.yao.guang.adcore.ad.loader.AdLoader cachedLoader;

    /** A loaded ad kept for this container, which its position shows before it loads again. */
    public com.yao.guang.adcore.ad.loader.AdLoader getCachedLoader() {
        return cachedLoader;
    }

    public void setCachedLoader(com.yao.guang.adcore.ad.loader.AdLoader loader) {
        // Passing null clears the cached ad.
        this.cachedLoader = loader;
    }

    /** Draws a native ad of a given style in the app's own banner view; null leaves the ad to the platform's view. */
    public interface BannerRenderer {
        /**
         * Returns the view that draws the ad, or null to leave the ad to the platform's own view.
         */
        BaseBannerAdView create(int style, Context context, ViewGroup parent, AdPresenter<?> ad);
    }

    private BannerRenderer renderer;

    /** The page's own views for the native ads shown in this container, by style. */
    public void setRenderer(BannerRenderer renderer) {
        this.renderer = renderer;
    }

    public BannerRenderer getRenderer() {
        return renderer;
    }
}
