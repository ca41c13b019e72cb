/*
 * Each subclass implements bindItem, which BaseBannerAdView.renderBanner calls with its presenter.
 */
package unnamed;

/**
 * Puts a native ad into a banner: its own view when the platform gives one, else its first image
 * (BannerImageRender).
 */
public abstract class BaseBannerRender {

    public abstract void bindItem(AdPresenter<?> item);
}
