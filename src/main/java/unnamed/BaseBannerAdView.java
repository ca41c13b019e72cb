/*
 * Inflates the subclass's layout in the constructor without attaching it, and lets subclasses
 * expose the views inside it. The nullable getters allow layouts that lack a part, while the
 * container and content view must exist. renderBanner hands the current adPresenter to the render.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A banner ad drawn in the app's own layout (getLayoutId), inflated for its parent: the subclass names the views
 * of the layout that show the ad's parts, and showBanner puts the ad in its container.
 */
public abstract class BaseBannerAdView {

    protected final View itemView;
    /** The native ad the banner shows; none until a platform fills one. */
    protected AdPresenter<?> adPresenter;

    public BaseBannerAdView(Context context, ViewGroup parent) {
        // getLayoutId runs inside this constructor, before the subclass's field initializers. It
        // must therefore return a constant and not rely on subclass state. Passing false keeps the
        // view out of the parent, which only supplies layout params.
        this.itemView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
    }

    /** Puts the ad into the banner's container by the render. */
    public void renderBanner(BaseBannerRender render) {
        render.bindItem(adPresenter);
    }

    public abstract ViewGroup getBannerContainer();

    public abstract void showBanner();

    @Nullable
    public abstract View getCloseView();

    @Nullable
    public abstract ImageView getTagView();

    @Nullable
    public abstract TextView getTitleView();

    @Nullable
    public abstract ImageView getImageView();

    @Nullable
    public abstract TextView getDesView();

    public abstract int getLayoutId();

    @NonNull
    public abstract View getContentView();

    @Nullable
    public abstract ImageView getEmptyImageView();

    @Nullable
    public abstract TextView getSubtitleView();
}
