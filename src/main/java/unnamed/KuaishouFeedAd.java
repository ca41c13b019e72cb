/*
 * Loads one feed ad through the ad SDK and places its view in the host container on request.
 * loadAd builds a scene for a single ad, sized to the container's width when that width is known,
 * and defers the request through runWhenReady to loadFeedAd. On success the listener keeps the
 * first ad, mutes its video, creates interactionListener to forward clicks, shows and dislikes to
 * callback, and then reports onAdLoaded. showAd does nothing until feedAd is set, so it depends on
 * a successful load first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

public class KuaishouFeedAd extends KuaiShouBidAd {
    private KsFeedAd feedAd;
    private KsFeedAd.AdInteractionListener interactionListener;

    public KuaishouFeedAd(Context context,
                          AdRequest2 adRequest,
                          PositionConfigBean.PositionConfigItem mAdPositionConfigItem,
                          AdCallback listener,
                          AdContainer container,
                          String statsRecord) {

        super(context, adRequest, mAdPositionConfigItem, listener, container, statsRecord);
    }


    @Override
    public void loadAd() {
        KsScene.Builder builder = buildScene();
        // Only one ad is asked for, and onFeedAdLoad reads just the first list entry.
        builder.adNum(1);
        if (container != null && container.getContainerView() != null) {
            int adWidth = container.getContainerView().getWidth();
            // A view reports width 0 before layout, so the width is set only once the container
            // has been measured; otherwise the builder gets no width.
            if (adWidth != 0) {
                builder.width(adWidth);
            }
        }

        // The request waits on runWhenReady, and the builder it uses already holds the width read
        // here.
        runWhenReady(() -> {
            loadFeedAd(builder);
        });

    }

    private void loadFeedAd(KsScene.Builder builder) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.logError(KuaishouFeedAd.this.statsRecord,
                        CipherStrings.decodeText("") + code
                        + CipherStrings.decodeText("") + msg);
                // Both failure paths call finishLoad before onLoadFailed.
                finishLoad();
                onLoadFailed(code + CipherStrings.decodeText("") + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                AdLogger.logError(statsRecord, CipherStrings.decodeText(""));
                // A null list, an empty list and a null first entry all count as a failed load.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    finishLoad();
                    onLoadFailed(CipherStrings.decodeText(""));
                    return;
                }
                KuaishouFeedAd.this.feedAd = list.get(0);
                // Media extras are applied before any callback fires.
                applyExtras(feedAd.getMediaExtraInfo());
                feedAd.setVideoSoundEnable(false);
                // The listener is kept in a field so showAd can attach the same instance again.
                interactionListener = new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                        if (callback != null) {
                            callback.onAdClicked();
                        }

                    }

                    @Override
                    public void onAdShow() {
                        AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                        if (callback != null) {
                            callback.onAdShown();
                        }
                    }

                    @Override
                    public void onDislikeClicked() {
                        // A dislike is reported to the callback as a close.
                        AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                };
                // The listener is attached before onAdLoaded, so events that follow the load are
                // forwarded.
                feedAd.setAdInteractionListener(interactionListener);
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }
        });
    }

    @Override
    public boolean isValid() {
        return true;
    }


    @Override
    public void showAd(Activity activity) {
        // A call before a successful load, or with no activity, returns without effect.
        if (feedAd == null || activity == null) {
            return;
        }
        // the feed view is only added while it has no parent yet
        if (feedAd.getFeedView(activity).getParent() != null) {
            return;
        }
        // Without a container view there is nowhere to add the feed view.
        if (container == null || container.getContainerView() == null) {
            return;
        }
        AdLogger.logRender(statsRecord, CipherStrings.decodeText("") + positionId);
        //记录展示次数
        feedAd.setAdInteractionListener(interactionListener);
        // getFeedView is called again with the same activity that the parent check used.
        container.getContainerView().addView(feedAd.getFeedView(activity));
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // the SDK keeps the ad info in a private field of the feed ad
        AdInfo info = (AdInfo) ReflectUtils.reflect(feedAd).field(CipherStrings.decodeText("")).get();
        return info;
    }

    @Override
    public AdSourceType getAdSourceType() {
        // This ad is always reported as a feed source.
        return AdSourceType.FEED;
    }
}
