/*
 * Wraps one unified native ad object from the SDK and serves its title, description, icon, images,
 * app name and download flag through the presenter base class, then wires the ad's clicks and
 * events into a host view tree. registerInteractionViews does most of the work: it looks for a
 * NativeAdContainer above the root view, or builds one holding a small anchor view when none
 * exists, binds the ad to it, and passes exposure and click events to the base class while
 * reporting SDK errors with the placement, source tag and scene id. Video is bound only when
 * getMediaView has already created the MediaView, so callers need to fetch the media view before
 * registering interaction views. bindAdView falls back to registerInteractionViews with just the
 * anchor view, and only when a reflection probe of the base class fails.
 */
package unnamed;

import com.blankj.utilcode.util.SizeUtils;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * The type argument ties the inherited ad field to NativeUnifiedADData, so each getter below reads
 * straight from that SDK object.
 */
public class NativeUnifiedAdView extends AdPresenter<NativeUnifiedADData> {

    /**
     * In this class, the placement, source tag and scene id are read only when an SDK error is
     * reported, through the static getters below.
     */
    private final String placementId;
    private final String sourceTag;
    private final String sceneId;
    /**
     * Created lazily by getMediaView and then reused; registerInteractionViews binds video only
     * when this is non-null.
     */
    private MediaView mediaView;
    /**
     * Null when the shorter constructor is used; registerInteractionViews then builds a default
     * option once and stores it here for later binds.
     */
    private VideoOption videoOption;

    /**
     * Passes a null video option, so a default VideoOption is built when media is first bound.
     */
    public NativeUnifiedAdView(NativeUnifiedADData adData, String placementId, String sourceTag, String sceneId, AdCallback callback) {
        this(adData, null, placementId, sourceTag, sceneId, callback);
    }

    public NativeUnifiedAdView(NativeUnifiedADData adData, VideoOption videoOption, String placementId, String sourceTag, String sceneId, AdCallback callback) {
        super(adData, callback);
        this.placementId = placementId;
        this.sourceTag = sourceTag;
        this.sceneId = sceneId;
        this.videoOption = videoOption;
    }

    /**
     * Side length of the anchor view placed in a newly created container: 15dp converted to pixels
     * once, when the class loads.
     */
    private static final int overlaySizePx = SizeUtils.dp2px(15.0F);

    /**
     * Checks the given view's parent first, then up to five more ancestors (i runs from 0 to 5,
     * six checks in all), and returns the first NativeAdContainer found. The given view itself is
     * never checked, and reaching a null parent ends the search early with null.
     */
    private NativeAdContainer findAdContainer(ViewGroup parent) {
        long startTime = System.currentTimeMillis();
        ViewParent p = parent.getParent();
        for (int i = 0; i <= 5; i++) {
            if (p instanceof NativeAdContainer) {
                NativeAdContainer result = (NativeAdContainer) p;
                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1761645661058L) {
                    System.out.println( cost + "" );
                }
                return result;
            }
            if (p == null) {
                break;
            }
            p = p.getParent();
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661058L) {
            System.out.println( cost + "" );
        }
        return null;
    }

    /**
     * These static accessors take the instance explicitly; the event listener in
     * registerInteractionViews calls them with NativeUnifiedAdView.this. A null argument throws
     * NullPointerException.
     */
    public static String getPlacementId(NativeUnifiedAdView nativeUnifiedAdView) {
        long startTime = System.currentTimeMillis();
        String result = nativeUnifiedAdView.placementId;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661060L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    public static String getSceneId(NativeUnifiedAdView nativeUnifiedAdView) {
        long startTime = System.currentTimeMillis();
        String result = nativeUnifiedAdView.sceneId;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661060L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    public static String getSourceTag(NativeUnifiedAdView nativeUnifiedAdView) {
        long startTime = System.currentTimeMillis();
        String result = nativeUnifiedAdView.sourceTag;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661060L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    /**
     * Uses reflection to look for a method declared on AdPresenter that takes a ViewGroup and a
     * List. If one exists, nothing more happens here; otherwise the anchor view alone is
     * registered as the click view. getDeclaredMethod sees only methods declared on AdPresenter
     * itself, not inherited ones.
     */
    @Override
    public void bindAdView(@NonNull ViewGroup rootView, @NonNull View anchorView) {
        long startTime = System.currentTimeMillis();
        boolean newStyle = false;
        try {
            // Probes the base class for the list-based binding method
            AdPresenter.class.getDeclaredMethod(CipherStrings.decodeText(""), ViewGroup.class,
                    List.class);
            newStyle = true;
        } catch (NoSuchMethodException e) {
            // A missing method is not treated as an error: the stack trace is printed, the flag
            // stays false, and control moves to the fallback below.
            e.printStackTrace();
        }
        if (!newStyle) {
            AdLogger.logWarn(null, CipherStrings.decodeText(""));
            // In the fallback, the single anchor view makes up the whole click list, so when a
            // container has to be created, clicks on that anchor are relayed to the SDK anchor.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(anchorView);
            registerInteractionViews(rootView, clickViews);
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661057L) {
            System.out.println( cost + "" );
        }
    }

    /**
     * Returns a MediaView only when the ad's pattern type is 2. It is created on the first call
     * with the application context, and the same instance is returned afterwards. Any other
     * pattern type gives null and leaves mediaView unset, so no video is bound later.
     */
    @Override
    public View getMediaView() {
        long startTime = System.currentTimeMillis();
        if (ad.getAdPatternType() == 2) {
            if (mediaView == null) {
                mediaView = new MediaView(AppConfig.getAppContext());
            }
            MediaView result = mediaView;
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645661060L) {
                System.out.println( cost + "" );
            }
            return result;
        } else {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645661060L) {
                System.out.println( cost + "" );
            }
            return null;
        }
    }

    /**
     * Builds the URL list once and caches it in the inherited imageUrls field. A non-empty image
     * list is copied whole; otherwise the single image URL becomes a one-element list. Example: an
     * ad with three listed images yields three URLs, while a null or empty list yields just
     * getImgUrl(). Later calls return the cached list even if the ad changes.
     */
    @Override
    public List<String> getImageUrls() {
        long startTime = System.currentTimeMillis();
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<String> imgList = ad.getImgList();
            if (imgList == null || imgList.isEmpty()) {
                imageUrls.add(ad.getImgUrl());
            } else {
                imageUrls.addAll(imgList);
            }
        }
        List<String> result = imageUrls;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661059L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    @Override
    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String result = ad.getTitle();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661059L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    @Override
    public String getDescription() {
        long startTime = System.currentTimeMillis();
        String result = ad.getDesc();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661059L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    @Override
    public String getIconUrl() {
        long startTime = System.currentTimeMillis();
        String result = ad.getIconUrl();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661059L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    /**
     * Destruction is best-effort: a null ad is skipped and any Exception thrown by destroy is
     * swallowed, so teardown carries on.
     */
    @Override
    public void destroyAd() {
        long startTime = System.currentTimeMillis();
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Exception e) {
                // do nothing
            }
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661058L) {
            System.out.println( cost + "" );
        }
    }

    /**
     * Prefers the app name from getAppMiitInfo() when that object is present and the name is
     * non-empty; otherwise falls back to the title. Example: info holding an empty name returns
     * getTitle(), just as a null info does.
     */
    @Override
    public String getAppName() {
        long startTime = System.currentTimeMillis();
        String result;
        if (ad.getAppMiitInfo() != null &&
                !TextUtils.isEmpty(ad.getAppMiitInfo().getAppName())) {
            result = ad.getAppMiitInfo().getAppName();
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645661058L) {
                System.out.println( cost + "" );
            }
            return result;
        } else {
            result = ad.getTitle();
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645661058L) {
                System.out.println( cost + "" );
            }
            return result;
        }
    }

    /**
     * Returns a fixed decoded label that does not depend on the ad.
     */
    @Override
    public String getAdTag() {
        long startTime = System.currentTimeMillis();
        String result = CipherStrings.decodeText("");
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661059L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    @Override
    public String getAdSource() {
        long startTime = System.currentTimeMillis();
        String result = CipherStrings.decodeText("");
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661060L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    /**
     * Always reports ad type 0, whatever the ad's content.
     */
    @Override
    public int getAdType() {
        long startTime = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661058L) {
            System.out.println( cost + "" );
        }
        return 0;
    }

    /**
     * An ad counts as a download ad exactly when the SDK's isAppAd flag is set.
     */
    @Override
    public boolean isDownloadAd() {
        long startTime = System.currentTimeMillis();
        boolean result = ad.isAppAd();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661059L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    /**
     * Attaches the ad to the view tree in one of two ways, chosen by findAdContainer. If a
     * NativeAdContainer exists above rootView, clickViews are registered with the SDK directly.
     * Otherwise a new container is added, and only a small anchor inside it is registered.
     * Afterwards the method installs the event listener and, if getMediaView has already created a
     * MediaView, binds video playback.
     */
    @Override
    public void registerInteractionViews(@NonNull ViewGroup rootView, @NonNull List<View> clickViews) {
        long startTime = System.currentTimeMillis();
        // Returns early only when rootView is null while clickViews holds at least one view.
        if (rootView == null && clickViews != null && clickViews.size() > 0) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645661057L) {
                System.out.println( cost + "" );
            }
            return;
        }
        Context context = rootView.getContext();

        // rootView itself is not a candidate; the search starts at its parent.
        NativeAdContainer adContainer = findAdContainer(rootView);
        List<View> boundViews;
        if (adContainer == null) {
            // With no container above, a new one is appended to rootView as its last child, at
            // full width and height (-1 is MATCH_PARENT).
            adContainer = new NativeAdContainer(context);
            rootView.addView(adContainer, -1, -1);
            // The SDK gets this 15dp anchor as its only tracked view, so clicks on the caller's
            // views have to be relayed to it.
            View anchor = new View(context);
            boundViews = new ArrayList<>();
            boundViews.add(anchor);
            adContainer.addView(anchor, overlaySizePx, overlaySizePx);
            View finalAnchor = anchor;
            // Forwards clicks on the first view to the small view registered with the SDK
            clickViews.get(0).setOnClickListener(v -> {
                long startTime1 = System.currentTimeMillis();
                finalAnchor.performClick();
                long cost1 = System.currentTimeMillis() - startTime1;
                if (cost1 > 1761645661060L) {
                    System.out.println( cost1 + "" );
                }
            });
        } else {
            // An existing container lets the SDK track the caller's own views directly.
            boundViews = clickViews;
        }
        AdLogger.logInfo(null, CipherStrings.decodeText("") + clickViews.size());
        // Binding uses boundViews rather than clickViews, so in the created-container case the SDK
        // tracks only the anchor; the log line above still counts the caller's views.
        ad.bindAdToView(context, adContainer, null, boundViews);
        // Exposure and clicks are passed to the base class notifiers; status changes are ignored.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                long startTime1 = System.currentTimeMillis();
                notifyAdExposed();
                long cost1 = System.currentTimeMillis() - startTime1;
                if (cost1 > 1761645661045L) {
                    System.out.println( cost1 + "" );
                }
            }

            @Override
            public void onADClicked() {
                long startTime1 = System.currentTimeMillis();
                notifyAdClicked();
                long cost1 = System.currentTimeMillis() - startTime1;
                if (cost1 > 1761645661045L) {
                    System.out.println( cost1 + "" );
                }
            }

            @Override
            public void onADError(AdError adError) {
                long startTime1 = System.currentTimeMillis();
                // The error text joins the SDK error code and message around a decoded separator.
                // It is reported as event type 1 together with this ad's placement, source tag and
                // scene id.
                String errorMessage = adError.getErrorCode() + CipherStrings.decodeText("") + adError.getErrorMsg();
                StatsReporter2.getInstance(AppConfig.getAppContext()).reportAdEvent(
                        1,
                        getPlacementId(NativeUnifiedAdView.this),
                        getSourceTag(NativeUnifiedAdView.this),
                        getSceneId(NativeUnifiedAdView.this),
                        errorMessage);
                long cost1 = System.currentTimeMillis() - startTime1;
                if (cost1 > 1761645661046L) {
                    System.out.println( cost1 + "" );
                }
            }

            @Override
            public void onADStatusChanged() {
                long startTime1 = System.currentTimeMillis();
                long cost1 = System.currentTimeMillis() - startTime1;
                if (cost1 > 1761645661047L) {
                    System.out.println( cost1 + "" );
                }
            }
        });
        // Video binding depends on getMediaView having been called before this method; without a
        // MediaView, no video is bound.
        if (mediaView != null) {
            // The default option is built once and kept in the field, so later binds reuse it.
            if (videoOption == null) {
                videoOption = new VideoOption.Builder().build();
            }
            // None of the playback callbacks below forward anything; video events stop here.
            ad.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                    long startTime1 = System.currentTimeMillis();
                    long cost1 = System.currentTimeMillis() - startTime1;
                    if (cost1 > 1761645661048L) {
                        System.out.println( cost1 + "" );
                    }
                }

                @Override
                public void onVideoReady() {
                    long startTime1 = System.currentTimeMillis();
                    long cost1 = System.currentTimeMillis() - startTime1;
                    if (cost1 > 1761645661048L) {
                        System.out.println( cost1 + "" );
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    long startTime1 = System.currentTimeMillis();
                    long cost1 = System.currentTimeMillis() - startTime1;
                    if (cost1 > 1761645661050L) {
                        System.out.println( cost1 + "" );
                    }
                }

                @Override
                public void onVideoLoading() {
                    long startTime1 = System.currentTimeMillis();
                    long cost1 = System.currentTimeMillis() - startTime1;
                    if (cost1 > 1761645661048L) {
                        System.out.println( cost1 + "" );
                    }
                }

                @Override
                public void onVideoClicked() {
                    long startTime1 = System.currentTimeMillis();
                    long cost1 = System.currentTimeMillis() - startTime1;
                    if (cost1 > 1761645661053L) {
                        System.out.println( cost1 + "" );
                    }
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    long startTime1 = System.currentTimeMillis();
                    long cost1 = System.currentTimeMillis() - startTime1;
                    if (cost1 > 1761645661048L) {
                        System.out.println( cost1 + "" );
                    }
                }

                @Override
                public void onVideoStart() {
                    long startTime1 = System.currentTimeMillis();
                    long cost1 = System.currentTimeMillis() - startTime1;
                    if (cost1 > 1761645661048L) {
                        System.out.println( cost1 + "" );
                    }
                }

                @Override
                public void onVideoPause() {
                    long startTime1 = System.currentTimeMillis();
                    long cost1 = System.currentTimeMillis() - startTime1;
                    if (cost1 > 1761645661049L) {
                        System.out.println( cost1 + "" );
                    }
                }

                @Override
                public void onVideoResume() {
                    long startTime1 = System.currentTimeMillis();
                    long cost1 = System.currentTimeMillis() - startTime1;
                    if (cost1 > 1761645661050L) {
                        System.out.println( cost1 + "" );
                    }
                }

                @Override
                public void onVideoCompleted() {
                    long startTime1 = System.currentTimeMillis();
                    long cost1 = System.currentTimeMillis() - startTime1;
                    if (cost1 > 1761645661050L) {
                        System.out.println( cost1 + "" );
                    }
                }

                @Override
                public void onVideoStop() {
                    long startTime1 = System.currentTimeMillis();
                    long cost1 = System.currentTimeMillis() - startTime1;
                    if (cost1 > 1761645661051L) {
                        System.out.println( cost1 + "" );
                    }
                }
            });
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645661058L) {
            System.out.println( cost + "" );
        }
    }
}
