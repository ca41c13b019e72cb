/*
 * Fills a banner container with an ad's content and resizes the container or the content to fit.
 * bindItem either adds the presenter's own media view and sizes it through one of two
 * global-layout listeners chosen by videoMode, or loads the first image URL with Universal Image
 * Loader and hands the bitmap to applyBitmap on the container's message queue. The corner settings
 * chosen by the constructor decide which ImageView createImageView builds, and imageStyle decides
 * how the image and ratio sizing treat tall content. A failed image load is retried once through
 * loadImage, and the layout-listener flags are never reset, so each instance waits for a layout at
 * most once.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yao.guang.pack.view.RoundImageView;
import com.yao.guang.pack.view.banner_render.ImageStyle;
import com.yao.guang.pack.view.banner_render.VideoMode;
import com.yao.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerImageRender extends BaseBannerRender {

    public static final String TAG = CipherStrings.decodeText("");
    public static final int STYLE_DEFAULT = 1;

    private boolean autoCircle;
    /**
     * Uniform corner radius; -1, or any value that is not positive, means createImageView does not
     * round by radius.
     */
    private int cornerRadius;
    /**
     * Set only by the four-corner constructor; createImageView uses it only when autoCircle is
     * false and cornerRadius is not positive.
     */
    private boolean cornerCustom;
    private int cornerTopLeft,cornerTopRight,cornerBottomLeft,cornerBottomRight;
    /**
     * Counts load attempts made through loadImage; the first failure allows one more load and
     * later ones stop.
     */
    private int displayCount;

    private String imageUrl;
    public ViewGroup container;

    /**
     * The default style takes the logo branches in applyBitmap and adjustHeightByRatio; any other
     * value treats the content as a regular image.
     */
    private @ImageStyle
    int imageStyle = STYLE_DEFAULT;

    /**
     * 0 sizes a media view with adjustHeightByRatio and 1 with adjustHeightToMedia; any other
     * value leaves its size alone.
     */
    private @VideoMode int videoMode = 0;

    /**
     * Keeps applyBitmap to at most one layout-change listener per instance, even if it is called
     * again while the container still has no width.
     */
    private boolean layoutListenerAdded = false;
    /**
     * Lets only the first layout-change callback re-run applyBitmap.
     */
    private final AtomicInteger loadingCounter = new AtomicInteger(0);

    public BannerImageRender(ViewGroup container) {
        this(container,false);
    }

    public BannerImageRender(ViewGroup container, boolean autoCircle) {
        this(container, autoCircle, -1);
    }

    public BannerImageRender(ViewGroup container, int cornerRadius) {
        this(container, false, cornerRadius);
    }

    public BannerImageRender(ViewGroup container, boolean autoCircle, int cornerRadius) {
        this.container = container;
        this.autoCircle = autoCircle;
        this.cornerRadius = cornerRadius;
        displayCount = 0;
    }

    /**
     * The arguments arrive as top-left, bottom-left, bottom-right, top-right; createImageView
     * passes them on as top-left, top-right, bottom-left, bottom-right.
     */
    public BannerImageRender(ViewGroup container,int cornerTopLeft,int cornerBottomLeft,int cornerBottomRight,int cornerTopRight) {
        this.container = container;
        this.autoCircle = false;
        this.cornerCustom = true;
        this.cornerRadius = -1;
        this.cornerTopLeft = cornerTopLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomLeft = cornerBottomLeft;
        this.cornerBottomRight = cornerBottomRight;
        displayCount = 0;
    }

    public void setImageStyle(@ImageStyle int imageStyle) {
        this.imageStyle = imageStyle;
    }

    /**
     * Checks autoCircle first, then a positive cornerRadius, then custom corners, and falls back
     * to a plain ImageView; every result starts with CENTER_CROP, which applyBitmap may replace
     * with FIT_XY.
     */
    public ImageView createImageView() {
        ImageView imageView;
        if(autoCircle) {
            RoundImageView cusImageView = new RoundImageView(container.getContext());
            imageView = cusImageView;
            cusImageView.setAutoCircle(true);
        }else {
            if(cornerRadius > 0){
                RoundImageView cusImageView = new RoundImageView(container.getContext());
                imageView = cusImageView;
                cusImageView.setCusCorner(cornerRadius);
            }else {
                if(cornerCustom){
                    RoundImageView cusImageView = new RoundImageView(container.getContext());
                    imageView = cusImageView;
                    cusImageView.setCusCorner(cornerTopLeft,cornerTopRight,cornerBottomLeft,cornerBottomRight);
                } else {
                    imageView = new ImageView(container.getContext());
                }
            }
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Resizes the media view itself, not the container, once layout has given it a size. Portrait
     * media (height at least width) gets a 16:9 box with a fill colour behind it; landscape media
     * keeps its own ratio. For 720x1280 media in a 1080-wide container, expectedHeight is
     * 1080/1.777 = 607 and expectedWidth is 607*0.5625 = 341. The listener removes itself only
     * after it has applied a change, so it keeps running on each layout while the computed size
     * matches the container.
     */
    public void adjustHeightToMedia(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A MediaViewLayout is measured through its inner media view; any other view is
                // measured directly.
                View mediaView = view instanceof MediaViewLayout ? ((MediaViewLayout)view).getMediaViewLayout() : view;
                int width = mediaView.getWidth();
                int height = mediaView.getHeight();
                // Skips passes that come before the view has been laid out, which also keeps the
                // ratio from dividing by zero.
                if(width == 0 || height == 0) {
                    return;
                }

                double imgRatio = (double)width / height;

                boolean isPortrait = height >= width;

                double expectedRatio;
                boolean isFillColor = false;

                if(isPortrait) {
                    expectedRatio = 16f / 9f;
                    isFillColor = true;
                } else {
                    expectedRatio = imgRatio;
                }

                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();

                int  expectedHeight = (int) (containerWidth / expectedRatio);
                int expectedWidth = (int) (expectedHeight * imgRatio);
                AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + width + CipherStrings.decodeText("")+height);
                AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + containerWidth + CipherStrings.decodeText("")+containerHeight);
                if(expectedHeight != containerHeight || expectedWidth != containerWidth) {
                    AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + containerHeight + CipherStrings.decodeText("") + expectedHeight);
                    mediaView.getLayoutParams().height = expectedHeight;
                    // A zero width, as from a container that has no width yet, keeps the view's
                    // current width param instead of collapsing it.
                    if(expectedWidth != 0) {
                        mediaView.getLayoutParams().width = expectedWidth;
                    }
                    if(isFillColor){
                        view.setBackgroundColor(Color.parseColor(CipherStrings.decodeText("")));
                    }
                    container.requestLayout();
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Resizes the container from the view's current ratio. The default style shows portrait
     * content in a 16:9 box and landscape content at its own ratio; other styles keep the portrait
     * ratio and give landscape content a 9:16 box, so a 1080-wide container becomes 1080/0.5625 =
     * 1920 tall.
     */
    public void adjustHeightByRatio(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Non-default styles wait for a non-zero width; the default style removes the
                // listener on its first pass whatever the size.
                if(imageStyle != STYLE_DEFAULT && view.getWidth() == 0) {
                    return;
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int width = view.getWidth();
                int height = view.getHeight();
                double imgRatio = (double)width / height;

                boolean logo = imageStyle == STYLE_DEFAULT;
                boolean isPortrait = height >= width;

                double expectedRatio;
                if(isPortrait) {
                    expectedRatio = logo ? 16f / 9f : imgRatio;
                } else {
                    expectedRatio = logo ? imgRatio : 9.0/16.0;
                }

                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();

                int  expectedHeight = (int) (containerWidth / expectedRatio);
                AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + width + CipherStrings.decodeText("")+height);
                AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + containerWidth + CipherStrings.decodeText("")+containerHeight);
                // Layout params are touched only when the height changes, so no layout is
                // requested when the container already fits.
                if(expectedHeight != containerHeight) {
                    AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + containerHeight + CipherStrings.decodeText("") + expectedHeight);
                    container.getLayoutParams().height = expectedHeight;
                    container.requestLayout();
                }
            }
        });
    }

    public void setVideoMode(@VideoMode int videoMode) {
        this.videoMode = videoMode;
    }

    @Override
    public void bindItem(AdPresenter<?> item) {
        // Does nothing without a container or item, or when there is neither a media view nor at
        // least one image URL; only the first URL is used.
        if (container == null || item == null) {
            return;
        }
        View adView = item.getMediaView();
        if (adView == null) {
            List<String> urls = item.getImageUrls();
            if (urls == null || urls.size() == 0) return;

            ImageView imageView = createImageView();
            imageUrl = urls.get(0);
            AdLogger.debug(TAG, CipherStrings.decodeText("") +imageUrl);
            // The same listener is handed to loadImage on failure, so the retry reports to these
            // same callbacks.
            displayUrl(new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loadImage(this);
                 }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                    // The bitmap is shown through a post to the container's queue instead of
                    // directly inside the loader callback, because showing it reads container
                    // sizes and changes views.
                    container.post(()-> showBitmap(loadedImage, imageView));
                }
            });
            // The image view is added empty before the load finishes; the bitmap is set into it
            // later.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // Detaching first is needed because addView rejects a view that already has a parent.
            ScreenUtils2.removeFromParent(adView);
            container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if(videoMode == 0) {
                // 调整高度
                adjustHeightByRatio(adView);
            } else if(videoMode == 1) {
                adjustHeightToMedia(adView);
            }
        }
    }


    private void showBitmap(Bitmap b, ImageView imageView) {
        applyBitmap( b, imageView);
    }

    /**
     * Sizes the container to the bitmap, then sets the bitmap. While the container has no width,
     * it waits for the image view's first layout and re-runs itself, but the bitmap is still set
     * right away. Otherwise a 16:9 height is the baseline, 607 for a 1080-wide container. A
     * non-default style, or a bitmap wider than 0.8 of its height, uses the bitmap's own ratio
     * with FIT_XY, so 1000x500 gives 540; a default-style 400x600 bitmap keeps 607.
     */
    public void applyBitmap(Bitmap bitmap, ImageView imageView) {

        AdLogger.debug(TAG, CipherStrings.decodeText(""));
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int containerWidth = container.getWidth();
        int containerHeight = 0;

        if(containerWidth == 0) {
            if(!layoutListenerAdded) {
                AdLogger.debug(TAG, CipherStrings.decodeText(""));
                layoutListenerAdded = true;
                imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + left + CipherStrings.decodeText("") + top + CipherStrings.decodeText("") + right + CipherStrings.decodeText("") + bottom);
                        // The listener removes itself on its first call, and the counter below
                        // guards against any further call.
                        imageView.removeOnLayoutChangeListener(this);
                        // 记录执行次数
                        int count = loadingCounter.getAndIncrement();
                        if(count != 0) return;
                        // 递归
                        applyBitmap(bitmap, imageView);
                    }
                });
            }
        } else {
            //包装父布局，让 height =  width / 1.77777f 即 16 ：9
            containerHeight = (int)(containerWidth / 1.7777778f);

            double btyRatio = ((double)bitmapWidth) / bitmapHeight;

            boolean logo = imageStyle == STYLE_DEFAULT;
            int targetHeight;
            if(!logo || btyRatio > 0.8) {
                targetHeight = (int) (containerWidth / btyRatio);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                AdLogger.debug(TAG, CipherStrings.decodeText("") + targetHeight);
            } else {
                AdLogger.debug(TAG, CipherStrings.decodeText("") + containerHeight);
                targetHeight = containerHeight;
            }

            AdLogger.debug(TAG, CipherStrings.decodeText("")+bitmapWidth+CipherStrings.decodeText("")+bitmapHeight+CipherStrings.decodeText("")+containerWidth+CipherStrings.decodeText("")+targetHeight);

            // 动态修改容器高度
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = targetHeight;
            // params.height is always set, but a layout is requested only when the height differs
            // from the 16:9 baseline.
            if(containerHeight != targetHeight) {
                AdLogger.debug(TAG, CipherStrings.decodeText("")+containerHeight + CipherStrings.decodeText("")+targetHeight);
                container.requestLayout();
            }
        }

        // 绑定图片
        imageView.setImageBitmap(bitmap);
    }


    /**
     * Called from onLoadingFailed: the first failure raises displayCount to 1 and loads again, the
     * second raises it to 2 and stops, so there is one retry in all.
     */
    private void loadImage(ImageLoadingListener listener) {
        displayCount++;
        AdLogger.debug(TAG,CipherStrings.decodeText("")+displayCount);
        if(displayCount > 1) {
            AdLogger.verbose(TAG,CipherStrings.decodeText(""));
            return;
        }

        AdLogger.debug(TAG,CipherStrings.decodeText(""));
        displayUrl(listener);
    }

    private void displayUrl(ImageLoadingListener listener) {
        // A null or empty URL starts no load and fires no callbacks, so the image view stays
        // empty.
        if(!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().loadImage(imageUrl, DisplayImageOptions.createSimple(),listener);
        }
    }
}
