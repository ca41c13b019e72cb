/*
 * Adapts a KsNativeAd from the com.kwad SDK to the AdPresenter contract, so callers read text,
 * images, icon, video view and ad type through the presenter API. Several getters forward straight
 * to the wrapped ad. getImageUrls builds and caches a URL list on first use, and
 * getActionDescription substitutes fixed text when the SDK gives none. Clicks and exposures reach
 * the presenter only after registerInteractionViews has attached an SDK listener, which turns SDK
 * callbacks into notifyAdClicked and notifyAdExposed. bindAdView performs that registration with
 * the container alone, but only when a reflective lookup on AdPresenter fails.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.yao.guang.adsource.kuaishousource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手信息流广告适配
 */
public class KsNativeAdImpl extends AdPresenter<KsNativeAd> {
    /**
     * The getters dereference the inherited ad field directly; registerInteractionViews is the one
     * method that tests it for null first.
     */
    public KsNativeAdImpl(KsNativeAd ksNativeAd, AdCallback callback) {
        super(ksNativeAd, callback);
    }

    @Override
    public void bindAdView(@NonNull ViewGroup parent, @NonNull View container) {
        long currentTime = System.currentTimeMillis();
        // b stays true when the looked-up method is declared on AdPresenter itself, and then
        // nothing is done here. getDeclaredMethod ignores inherited methods, so a method present
        // only on a superclass counts as missing.
        boolean b = true;
        try {
            Class<AdPresenter> adPresenterClass = AdPresenter.class;
            adPresenterClass.getDeclaredMethod(CipherStrings.decodeText(""), ViewGroup.class, List.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            b = false;
        }
        if (b) {

        } else {
            AdLogger.log(null, CipherStrings.decodeText(""));
            // Fallback: the container becomes the single clickable view and parent becomes the
            // root, so a one-element list holding the container is registered.
            List<View> views = new ArrayList<>();
            views.add(container);
            registerInteractionViews(parent, views);
        }
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669050L) {
            System.out.println(super_use_time + "");
        }

    }

    @Override
    public View getMediaView() {
        long currentTime = System.currentTimeMillis();
        // A new config object is built on every call with video sound disabled, and the SDK is
        // given the application context from AppConfig rather than an activity.
        KSAdVideoPlayConfigImpl videoPlayConfig = new KSAdVideoPlayConfigImpl();
        videoPlayConfig.setVideoSoundEnable(false);
        View videoView = ad.getVideoView(AppConfig.getAppContext(), videoPlayConfig);
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669051L) {
            System.out.println(super_use_time + "");
        }
        return videoView;
    }

    @Override
    public List<String> getImageUrls() {
        long currentTime = System.currentTimeMillis();
        // The list is built once and cached in the inherited imageUrls field. A null image list
        // from the SDK leaves an empty list, and later calls return the same list even if the ad's
        // images change. Callers therefore get a non-null list.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<KsImage> imageList = ad.getImageList();
            if (imageList != null) {
                for (KsImage ksImage : imageList) {
                    imageUrls.add(ksImage.getImageUrl());
                }
            }
        }
        List<String> imageUrls1 = imageUrls;
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669051L) {
            System.out.println(super_use_time + "");
        }
        return imageUrls1;
    }

    /**
     * Returned as the SDK gives it, with no fallback of the kind getActionDescription applies.
     */
    @Override
    public String getAdSource() {
        long currentTime = System.currentTimeMillis();
        String adSource = ad.getAdSource();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669051L) {
            System.out.println(super_use_time + "");
        }
        return adSource;
    }

    @Override
    public String getDescription() {
        long currentTime = System.currentTimeMillis();
        String adDescription = ad.getAdDescription();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669051L) {
            System.out.println(super_use_time + "");
        }
        return adDescription;
    }

    @Override
    public String getIconUrl() {
        long currentTime = System.currentTimeMillis();
        String appIconUrl = ad.getAppIconUrl();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669051L) {
            System.out.println(super_use_time + "");
        }
        return appIconUrl;
    }

    /**
     * Has no work beyond the timing check.
     */
    @Override
    public void prepareAdView() {
        long currentTime = System.currentTimeMillis();

        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669051L) {
            System.out.println(super_use_time + "");
        }
    }

    @Override
    public String getAppName() {
        long currentTime = System.currentTimeMillis();
        String appName = ad.getAppName();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669051L) {
            System.out.println(super_use_time + "");
        }
        return appName;
    }

    @Override
    public String getActionDescription() {
        long currentTime = System.currentTimeMillis();
        String actionDescription = ad.getActionDescription();
        // TextUtils.isEmpty treats null and empty text alike, so both get the fixed fallback text.
        if (TextUtils.isEmpty(actionDescription)) {
            actionDescription = CipherStrings.decodeText("");
        }
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669051L) {
            System.out.println(super_use_time + "");
        }
        return actionDescription;
    }

    @Override
    public void registerInteractionViews(@NonNull ViewGroup container, @NonNull List<View> views) {
        long currentTime = System.currentTimeMillis();
        // Does nothing when the ad is null or the view list is null or empty; then no listener is
        // attached and no clicks or exposures are reported.
        if (ad != null && views != null && views.size() > 0) {
            ViewGroup viewGroup = container;
            // Although the parameter is marked @NonNull, a null container is handled. The first
            // view is used if it is a ViewGroup, otherwise its parent, and otherwise null is
            // passed to the SDK.
            if (viewGroup == null) {
                View container1 = views.get(0);
                if (container1 instanceof ViewGroup) {
                    viewGroup = (ViewGroup) container1;
                } else {
                    if (container1.getParent() != null) {
                        viewGroup = (ViewGroup) container1.getParent();
                    } else {
                        viewGroup = null;
                    }
                }
            }
            // Each call attaches a new anonymous listener that forwards SDK clicks to
            // notifyAdClicked and show events to notifyAdExposed. The download-dialog callbacks do
            // no work.
            ad.registerViewForInteraction(viewGroup, views, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ad) {

                    long currentTime = System.currentTimeMillis();
                    notifyAdClicked();
                    long super_use_time = (System.currentTimeMillis() - currentTime);
                    if (super_use_time > 1761645669048L) {
                        System.out.println(super_use_time + "");
                    }
                }

                @Override
                public void onAdShow(KsNativeAd ad) {
                    long currentTime = System.currentTimeMillis();
                    notifyAdExposed();
                    long super_use_time = (System.currentTimeMillis() - currentTime);
                    if (super_use_time > 1761645669049L) {
                        System.out.println(super_use_time + "");
                    }
                }

                // Returns false without using the supplied click listener.
                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    long currentTime = System.currentTimeMillis();
                    long super_use_time = (System.currentTimeMillis() - currentTime);
                    if (super_use_time > 1761645669049L) {
                        System.out.println(super_use_time + "");
                    }
                    return false;
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    long currentTime = System.currentTimeMillis();
                    long super_use_time = (System.currentTimeMillis() - currentTime);
                    if (super_use_time > 1761645669049L) {
                        System.out.println(super_use_time + "");
                    }
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    long currentTime = System.currentTimeMillis();
                    long super_use_time = (System.currentTimeMillis() - currentTime);
                    if (super_use_time > 1761645669049L) {
                        System.out.println(super_use_time + "");
                    }
                }
            });
        }

        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669051L) {
            System.out.println(super_use_time + "");
        }
    }

    @Override
    public String getDefaultText() {
        long currentTime = System.currentTimeMillis();
        // The fixed text is decoded on each call rather than cached.
        String defaultText = CipherStrings.decodeText("");
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669051L) {
            System.out.println(super_use_time + "");
        }
        return defaultText;
    }

    /**
     * Returns the inherited ad field as is, without the presenter wrapping.
     */
    public KsNativeAd getRawAd() {
        long currentTime = System.currentTimeMillis();
        KsNativeAd rawAd = ad;
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669051L) {
            System.out.println(super_use_time + "");
        }
        return rawAd;
    }

    @Override
    public int getAdTagResId() {
        long currentTime = System.currentTimeMillis();
        // The drawable comes from the adsource module's own R class, so it is resolved from that
        // module's resources.
        int ygsdk_kuaishou_ad_tag = R.drawable.ygsdk_kuaishou_ad_tag;
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669051L) {
            System.out.println(super_use_time + "");
        }
        return ygsdk_kuaishou_ad_tag;
    }

    @Override
    public boolean isDownloadAd() {
        long currentTime = System.currentTimeMillis();
        int adInteractionType = ad.getInteractionType();
        boolean isDownloadAd = true;

        // Only interaction type 1 yields true; any other value, including 0, gives false.
        if (adInteractionType == 1) {

        } else {
            isDownloadAd = false;
        }

        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645669051L) {
            System.out.println(super_use_time + "");
        }
        return isDownloadAd;
    }
}
