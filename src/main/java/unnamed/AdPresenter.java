package unnamed;

import android.view.View;

import java.util.List;

/**
 * A native (self-rendered) ad of one platform: the platform's ad object, and what a banner shows of it.
 */
public abstract class AdPresenter<T> {

    protected final T ad;
    protected final AdCallback callback;
    /** The ad's image addresses, read once from the platform's ad. */
    protected List<String> imageUrls;

    public AdPresenter(T ad, AdCallback callback) {
        this.ad = ad;
        this.callback = callback;
    }

    /** The platform's own view of the ad (its video or media view); null for an image ad. */
    public abstract View getMediaView();

    public abstract List<String> getImageUrls();

    public abstract String getTitle();

    public abstract String getDescription();
}
