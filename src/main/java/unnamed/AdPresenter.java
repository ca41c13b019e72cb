/*
 * Wraps one platform's native ad for a page. A platform subclass supplies the content through the
 * getters and wires clicks through prepareAdView, bindAdView and registerInteractionViews. When
 * the platform reports a click or an exposure, the subclass calls the protected notify methods,
 * which forward to the callback. Getters that are not overridden give null, 0 or false, so a page
 * must cope with a missing title, icon, tag or button text.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A native (self-rendered) ad of one platform: the platform's ad object, what a page shows of it (media or
 * images, texts, icon, tag), the views that take its clicks, and its shows and clicks told to the ad's callback.
 * A platform overrides what its ad gives; the rest is empty.
 */
public abstract class AdPresenter<T> {

    protected final T ad;
    /**
     * May be null; the notify methods then drop the events.
     */
    protected final AdCallback callback;
    /** The ad's image addresses, read once from the platform's ad. */
    protected List<String> imageUrls;

    public AdPresenter(T ad, AdCallback callback) {
        this.ad = ad;
        this.callback = callback;
    }

    /** The platform's own view of the ad (its video or media view); null for an image ad. */
    public abstract View getMediaView();

    /**
     * Each platform builds this list from its own ad; for an image ad, getMediaView gives null and
     * these addresses are what the page has to show.
     */
    public abstract List<String> getImageUrls();

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getAppName() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    /** The text of the ad's button. */
    public String getActionDescription() {
        return null;
    }

    public String getDefaultText() {
        return null;
    }

    /** The platform's name as the ad's tag shows it. */
    public String getAdSource() {
        return null;
    }

    public String getAdTag() {
        return null;
    }

    public int getAdTagResId() {
        // The base gives 0, which is no resource, so a page has to check the value before using it
        // as a drawable id.
        return 0;
    }

    public int getAdType() {
        return 0;
    }

    /** Whether the ad offers an app to download. */
    public boolean isDownloadAd() {
        return false;
    }

    /** Lays the ad's views out before it is bound. */
    public void prepareAdView() {
    }

    /** Makes the container (inside parent) take the ad's clicks. */
    public void bindAdView(ViewGroup parent, View container) {
    }

    /** Makes the views take the ad's clicks, in the platform's own way. */
    public void registerInteractionViews(ViewGroup container, List<View> views) {
    }

    /**
     * Frees the platform's ad; the base holds nothing of its own to free.
     */
    public void destroyAd() {
    }

    protected void notifyAdClicked() {
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    protected void notifyAdExposed() {
        if (callback != null) {
            callback.onAdShown();
        }
    }
}
