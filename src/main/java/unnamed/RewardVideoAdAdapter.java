/*
 * Wraps a rewarded video ad from the Baidu mobile ads SDK as a loader that can take part in
 * bidding, on top of BiddingAdLoader2. loadAd creates the SDK object with an anonymous listener,
 * sets the app id, download-confirm policy, user id, extra info and request parameters, and then
 * starts the request. Each SDK event reaches that listener, which logs it under positionId and
 * passes it on to the inherited callback field. On load, the SDK's price and price level go to
 * handleBidResult before the callback hears of it. The static accessors take an adapter and return
 * its positionId, callback or SDK object, and the listener reads state only through them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

/**
 * 百度广告适配器：激励视频广告
 */
public class RewardVideoAdAdapter extends BiddingAdLoader2 {

    /**
     * The SDK object for the current request, and the only state this class adds to its base.
     * loadAd assigns it and replaces any earlier instance. It is null until loadAd has run, so
     * getAdObject and getVideoAdForEcpm return null before then, and showAd throws
     * NullPointerException.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Passes every argument to BiddingAdLoader2 unchanged and creates no SDK object; the ad is
     * requested only in loadAd.
     */
    public RewardVideoAdAdapter(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem item, AdCallback listener, AdContainer container, String adId) {
        super(context, request, item, listener, container, adId);
    }

    /**
     * Hands out the raw SDK object itself, not a copy or wrapper, so callers see whatever loadAd
     * last assigned, or null before the first load.
     */
    @Override
    public Object getAdObject() {
        long _st = System.currentTimeMillis();
        RewardVideoAd resultrewardVideoAd = rewardVideoAd;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return resultrewardVideoAd;
    }

    /**
     * Adds no rule of its own; whether this source may bid is decided by the base class.
     */
    @Override
    public boolean isBidAllowed() {
        long _st = System.currentTimeMillis();
        boolean resultsuper = super.isBidAllowed();
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return resultsuper;
    }

    /**
     * The activity argument is not used, because the SDK object shows itself. The show, click,
     * skip, close and reward events that follow arrive later through the listener built in loadAd,
     * not through this method.
     */
    @Override
    public void showAd(Activity activity) {
        long _st = System.currentTimeMillis();
        rewardVideoAd.show();
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
    }

    @Override
    public Object prepareBiddingAd() throws Throwable {
        long _st = System.currentTimeMillis();
        Object resultreflect = ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardVideoAd).field(CipherStrings.decodeText("")).get()).field(CipherStrings.decodeText("")).get();
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return resultreflect;
    }

    @Override
    public void loadAd() {
        long _st = System.currentTimeMillis();
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                long _st = System.currentTimeMillis();
                // The event is logged under positionId first. onAdShown is forwarded only when
                // callback is non-null; getShowCallback and getShowListener read the same field,
                // so the check guards the call.
                AdLogger.log(RewardVideoAdAdapter.getSlotIdForShow(RewardVideoAdAdapter.this), CipherStrings.decodeText(""));
                if (RewardVideoAdAdapter.getShowCallback(RewardVideoAdAdapter.this) != null) {
                    RewardVideoAdAdapter.getShowListener(RewardVideoAdAdapter.this).onAdShown();
                }
                long _et = System.currentTimeMillis() - _st;
                if (_et > 1761645672568L) {
                    System.out.println(_et + "");
                }
            }

            @Override
            public void onAdClick() {
                long _st = System.currentTimeMillis();
                // Same shape as the show event. getVideoListener and getClickListener both return
                // callback, so the non-null check covers onAdClicked.
                AdLogger.log(RewardVideoAdAdapter.getSlotIdForClick(RewardVideoAdAdapter.this), CipherStrings.decodeText(""));
                if (RewardVideoAdAdapter.getVideoListener(RewardVideoAdAdapter.this) != null) {
                    RewardVideoAdAdapter.getClickListener(RewardVideoAdAdapter.this).onAdClicked();
                }
                long _et = System.currentTimeMillis() - _st;
                if (_et > 1761645672568L) {
                    System.out.println(_et + "");
                }
            }

            @Override
            public void onAdClose(float v) {
                long _st = System.currentTimeMillis();
                AdLogger.log(RewardVideoAdAdapter.getSlotIdForClose(RewardVideoAdAdapter.this), CipherStrings.decodeText(""));
                if (RewardVideoAdAdapter.getCloseCallback(RewardVideoAdAdapter.this) != null) {
                    RewardVideoAdAdapter.getCloseHandler(RewardVideoAdAdapter.this).onAdClosed();
                    RewardVideoAdAdapter.getCloseListener(RewardVideoAdAdapter.this).onAdClosed();
                }
                long _et = System.currentTimeMillis() - _st;
                if (_et > 1761645672568L) {
                    System.out.println(_et + "");
                }
            }

            @Override
            public void onAdFailed(String s) {
                long _st = System.currentTimeMillis();
                AdLogger.logError(RewardVideoAdAdapter.getSlotIdForFail(RewardVideoAdAdapter.this), CipherStrings.decodeText("") + s);
                RewardVideoAdAdapter.handleLoadFailure(RewardVideoAdAdapter.this, s);
                RewardVideoAdAdapter.releaseOnLoadFailure(RewardVideoAdAdapter.this);
                long _et = System.currentTimeMillis() - _st;
                if (_et > 1761645672568L) {
                    System.out.println(_et + "");
                }
            }

            @Override
            public void onAdSkip(float v) {
                long _st = System.currentTimeMillis();
                AdLogger.log(RewardVideoAdAdapter.getSlotIdForSkip(RewardVideoAdAdapter.this), CipherStrings.decodeText(""));
                if (RewardVideoAdAdapter.getSkipCallback(RewardVideoAdAdapter.this) != null) {
                    RewardVideoAdAdapter.getSkipListener(RewardVideoAdAdapter.this).onAdSkipped();
                }
                long _et = System.currentTimeMillis() - _st;
                if (_et > 1761645672568L) {
                    System.out.println(_et + "");
                }
            }

            @Override
            public void onAdLoaded() {
                long _st = System.currentTimeMillis();
                AdLogger.log(RewardVideoAdAdapter.getSlotIdForLoad(RewardVideoAdAdapter.this), CipherStrings.decodeText(""));
                handleBidResult(getVideoAdForEcpm(RewardVideoAdAdapter.this).getPECPM(), getVideoAdForEcpm(RewardVideoAdAdapter.this).getECPMLevel());
                if (RewardVideoAdAdapter.getLoadCallback(RewardVideoAdAdapter.this) != null) {
                    RewardVideoAdAdapter.getLoadListener(RewardVideoAdAdapter.this).onAdLoaded();
                }
                long _et = System.currentTimeMillis() - _st;
                if (_et > 1761645672568L) {
                    System.out.println(_et + "");
                }
            }

            @Override
            public void playCompletion() {
                long _st = System.currentTimeMillis();
                AdLogger.log(RewardVideoAdAdapter.getSlotIdForComplete(RewardVideoAdAdapter.this), CipherStrings.decodeText(""));
                if (RewardVideoAdAdapter.getCompletionCallback(RewardVideoAdAdapter.this) != null) {
                    RewardVideoAdAdapter.getCompletionListener(RewardVideoAdAdapter.this).onVideoComplete();
                }
                long _et = System.currentTimeMillis() - _st;
                if (_et > 1761645672568L) {
                    System.out.println(_et + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long _st = System.currentTimeMillis();
                AdLogger.log(RewardVideoAdAdapter.getSlotIdForDownload(RewardVideoAdAdapter.this), CipherStrings.decodeText(""));
                long _et = System.currentTimeMillis() - _st;
                if (_et > 1761645672568L) {
                    System.out.println(_et + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long _st = System.currentTimeMillis();
                AdLogger.logError(RewardVideoAdAdapter.getSlotIdForDownloadFail(RewardVideoAdAdapter.this), CipherStrings.decodeText(""));
                handleDownloadFailure(RewardVideoAdAdapter.this, CipherStrings.decodeText(""));
                RewardVideoAdAdapter.releaseOnDownloadFailure(RewardVideoAdAdapter.this);
                long _et = System.currentTimeMillis() - _st;
                if (_et > 1761645672568L) {
                    System.out.println(_et + "");
                }
            }

            @Override
            public void onRewardVerify(boolean b) {
                long _st = System.currentTimeMillis();
                AdLogger.log(RewardVideoAdAdapter.getSlotIdForVerify(RewardVideoAdAdapter.this), CipherStrings.decodeText("") + b);
                if (RewardVideoAdAdapter.getRewardCallback(RewardVideoAdAdapter.this) != null) {
                    if (b) {
                        AdLogger.log(RewardVideoAdAdapter.getSlotIdForReward(RewardVideoAdAdapter.this), CipherStrings.decodeText(""));
                        RewardVideoAdAdapter.getRewardListener(RewardVideoAdAdapter.this).onAdRewardEarned();
                    } else {
                        ((AdEventListener) RewardVideoAdAdapter.getRewardErrorHandler(RewardVideoAdAdapter.this)).onError(new PriorityLabel(-500, CipherStrings.decodeText("")));
                    }
                }
                long _et = System.currentTimeMillis() - _st;
                if (_et > 1761645672569L) {
                    System.out.println(_et + "");
                }
            }
        }, false);
        // The app id comes from the default string in the global AppConfig, not from the
        // constructor arguments.
        rewardVideoAd.setAppSid(AppConfig.getAppConfig().getDefaultString());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        // The user id, the extra info (built with the flag true) and the request parameters are
        // all taken from base-class helpers each time loadAd runs. A later load therefore picks up
        // any change in them.
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        // load is the last step, so every setting above applies to this request. The result
        // arrives asynchronously as onAdLoaded or onAdFailed on the listener.
        rewardVideoAd.load();
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long _st = System.currentTimeMillis();
        AdSourceType resultadSourceType = AdSourceType.REWARD_VIDEO;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return resultadSourceType;
    }

    @Override
    public boolean isSupported() {
        long _st = System.currentTimeMillis();
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return true;
    }

    /**
     * Used by onAdLoaded to read the price and level. It returns the field as it is at the moment
     * of the event. If loadAd runs again before an earlier object's load event fires, that event
     * reads the newer object.
     */
    public static RewardVideoAd getVideoAdForEcpm(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        RewardVideoAd result = rewardVideoAdAdapter.rewardVideoAd;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Every getSlotIdFor accessor returns the same positionId field. Each one only supplies the
     * log tag for its listener event, here the click.
     */
    public static String getSlotIdForClick(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.positionId;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Every AdCallback accessor in this class returns the same callback field, with no check of
     * its own. Null handling is left to the listener code that calls it.
     */
    public static AdCallback getClickListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Gives the log tag for the close event.
     */
    public static String getSlotIdForClose(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.positionId;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * The close event uses this value for its null check, while getCloseHandler and
     * getCloseListener, which return the same object, receive the calls.
     */
    public static AdCallback getCloseCallback(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    public static AdCallback getCloseHandler(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Gives the log tag for the failure event. The SDK's message is appended to it.
     */
    public static String getSlotIdForFail(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.positionId;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Gives the log tag for the skip event.
     */
    public static String getSlotIdForSkip(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.positionId;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Guards onAdSkipped.
     */
    public static AdCallback getSkipCallback(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Gives the log tag written before the bid result is handled.
     */
    public static String getSlotIdForLoad(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.positionId;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Guards onAdLoaded, and only that; handleBidResult runs even when it returns null.
     */
    public static AdCallback getLoadCallback(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Gives the log tag for playback completion.
     */
    public static String getSlotIdForComplete(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.positionId;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Guards onVideoComplete.
     */
    public static AdCallback getCompletionCallback(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Gives the log tag for a successful download, the one event that is logged but not forwarded.
     */
    public static String getSlotIdForDownload(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.positionId;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Gives the tag for the error log written when a download fails.
     */
    public static String getSlotIdForDownloadFail(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.positionId;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Same body as handleLoadFailure: both call onLoadFailed, so a download failure and a load
     * failure reach the base class the same way.
     */
    public static void handleDownloadFailure(RewardVideoAdAdapter rewardVideoAdAdapter, String s) {
        long _st = System.currentTimeMillis();
        rewardVideoAdAdapter.onLoadFailed(s);
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
    }

    /**
     * Gives the tag under which the reward flag is logged.
     */
    public static String getSlotIdForVerify(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.positionId;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * The reward-denied path casts this value to AdEventListener. The object returned is the same
     * one that the reward-granted path calls onAdRewardEarned on.
     */
    public static AdCallback getRewardErrorHandler(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Decides whether onRewardVerify does anything beyond logging. When it returns null, neither
     * the granted nor the denied path runs.
     */
    public static AdCallback getRewardCallback(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Receives onAdRewardEarned, only when the SDK's flag is true.
     */
    public static AdCallback getRewardListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Gives the tag for the second log entry, written only when the reward is granted.
     */
    public static String getSlotIdForReward(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.positionId;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * The click event uses this value for its null check.
     */
    public static AdCallback getVideoListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Receives onAdLoaded after the bid result has been handled.
     */
    public static AdCallback getLoadListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Receives onVideoComplete.
     */
    public static AdCallback getCompletionListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Receives onAdSkipped.
     */
    public static AdCallback getSkipListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672570L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Receives the second of the two onAdClosed calls made per close event.
     */
    public static AdCallback getCloseListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Receives onAdShown.
     */
    public static AdCallback getShowListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Gives the log tag for the show event.
     */
    public static String getSlotIdForShow(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.positionId;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Guards onAdShown.
     */
    public static AdCallback getShowCallback(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        AdCallback result = rewardVideoAdAdapter.callback;
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
        return result;
    }

    /**
     * Passes the SDK's failure text to onLoadFailed unchanged. The listener follows it with
     * releaseOnLoadFailure, never the other way round.
     */
    public static void handleLoadFailure(RewardVideoAdAdapter rewardVideoAdAdapter, String s) {
        long _st = System.currentTimeMillis();
        rewardVideoAdAdapter.onLoadFailed(s);
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
    }

    /**
     * Calls finishLoad after a load failure has been reported.
     */
    public static void releaseOnLoadFailure(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        rewardVideoAdAdapter.finishLoad();
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
    }

    /**
     * Same as releaseOnLoadFailure but used on the download-failure path. It runs after
     * handleDownloadFailure has reported the fixed message.
     */
    public static void releaseOnDownloadFailure(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long _st = System.currentTimeMillis();
        rewardVideoAdAdapter.finishLoad();
        long _et = System.currentTimeMillis() - _st;
        if (_et > 1761645672569L) {
            System.out.println(_et + "");
        }
    }
}
