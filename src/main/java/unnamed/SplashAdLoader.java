/*
 * Drives one splash advertisement through fetch, bidding and display using the SDK's SplashAD.
 * reportLose builds a SplashADListener and starts a fetch-only request. The listener records eCPM,
 * extra info and the loaded flag, then forwards load, click, present and close events to the
 * callback inherited from RewardVideoBidder. loadAfterBid and onBidAdFailed send win or loss
 * notifications on that same splashAd. showAd later renders it into the container's view, but only
 * when the view is attached and the activity is still running. The static accessors at the bottom
 * let the anonymous listener read and write the loader's fields through SplashAdLoader.this.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class SplashAdLoader extends RewardVideoBidder {
    /**
     * Created in reportLose and null until then; onBidAdFailed and loadAfterBid skip their SDK
     * notifications while it is null, and each reportLose call replaces it with a new instance.
     */
    private SplashAD splashAd;
    /**
     * Guards the early close in onADTick so onAdClosed is sent from there at most once; no shown
     * code sets it back to false.
     */
    private boolean tickDone;
    /**
     * Set to true in onADLoaded; onNoAD reads it to choose between its after-load and before-load
     * failure paths.
     */
    private boolean loaded;

    /**
     * Only hands everything to the superclass; no SDK object exists until reportLose runs.
     */
    public SplashAdLoader(Context context, AdRequest2 req,
                          PositionConfigBean.PositionConfigItem item, AdCallback cb,
                          AdContainer container, String adSdk) {
        super(context, req, item, cb, container, adSdk);
    }


    /**
     * Writes the inherited loadSuccess flag and returns the value written; onNoAD calls it with
     * false before reporting a failure.
     */
    public static boolean setReady(SplashAdLoader loader, boolean value) {
        long beginRecord = System.currentTimeMillis();
        loader.loadSuccess = value;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661165L) {
            System.out.println(costRecord + "");
        }

        return value;
    }

    /**
     * Renders the fetched ad, or fails the load when it cannot be shown. splashAd must already
     * have been created by reportLose.
     */
    private void showAdIfReady(Activity activity) {
        long beginRecord = System.currentTimeMillis();
        // The && short-circuits, so getView() is called only after container is known to be
        // non-null.
        boolean valid = container != null && container.getView() != null;
        boolean attested = activity != null && !activity.isFinishing();

        // All three conditions must hold: container and view non-null, view attached to a window,
        // and activity non-null and not finishing. A detached view alone is enough to take the
        // failure branch.
        boolean showOk = valid && container.getView().isAttachedToWindow() && attested;
        AdLogger.info(statsRecord, CipherStrings.decodeText("") + showOk);

        if (showOk) {
            splashAd.showAd(container.getView());
        } else {
            AdLogger.warn(null, CipherStrings.decodeText(""));
            reportError(-500, CipherStrings.decodeText(""));
            onLoadFailed(CipherStrings.decodeText(""));
        }

        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661165L) {
            System.out.println(costRecord + "");
        }
    }

    /**
     * Returns true unconditionally; no SDK or load state is consulted.
     */
    @Override
    public boolean isValid() {
        long beginRecord = System.currentTimeMillis();

        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661165L) {
            System.out.println(costRecord + "");
        }

        return true;
    }

    /**
     * Returns true unconditionally, whatever activity state exists.
     */
    @Override
    public boolean hasActivity() {
        long beginRecord = System.currentTimeMillis();

        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661164L) {
            System.out.println(costRecord + "");
        }

        return true;
    }

    /**
     * Delegates to showAdIfReady, which performs all the attachment and activity checks.
     */
    @Override
    public void showAd(Activity activity) {
        long beginRecord = System.currentTimeMillis();
        showAdIfReady(activity);

        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661165L) {
            System.out.println(costRecord + "");
        }
    }

    /**
     * Builds the listener and starts the fetch. A new SplashAD replaces any earlier instance.
     * fetchAdOnly loads without displaying, so display is deferred until showAd.
     */
    @Override
    public void reportLose() {
        long beginRecord = System.currentTimeMillis();
        // Every callback below reaches the loader's fields through the static accessors. Each
        // forward to the callback is guarded by a null check, so with no callback set the event is
        // only logged.
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADClicked() {
                long beginRecord = System.currentTimeMillis();
                AdLogger.info(getTagName(SplashAdLoader.this),
                        CipherStrings.decodeText(""));
                if (getListener(SplashAdLoader.this) != null) {
                    getAdListener(SplashAdLoader.this).onAdClicked();
                }

                long endRecord = System.currentTimeMillis();
                long costRecord = endRecord - beginRecord;
                if (costRecord > 1761645661163L) {
                    System.out.println(costRecord + "");
                }
            }

            @Override
            public void onADDismissed() {
                long beginRecord = System.currentTimeMillis();
                AdLogger.info(getTagValue(SplashAdLoader.this),
                        CipherStrings.decodeText(""));
                if (getHandler(SplashAdLoader.this) != null) {
                    getBidCallback(SplashAdLoader.this).onAdClosed();
                }

                long endRecord = System.currentTimeMillis();
                long costRecord = endRecord - beginRecord;
                if (costRecord > 1761645661162L) {
                    System.out.println(costRecord + "");
                }
            }

            @Override
            public void onADExposure() {
                long beginRecord = System.currentTimeMillis();
                AdLogger.info(getAdTag(SplashAdLoader.this),
                        CipherStrings.decodeText(""));

                long endRecord = System.currentTimeMillis();
                long costRecord = endRecord - beginRecord;
                if (costRecord > 1761645661163L) {
                    System.out.println(costRecord + "");
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                long beginRecord = System.currentTimeMillis();
                SplashAdLoader.this.setEcpmInfo(getSplashAd(SplashAdLoader.this).getECPM(),
                        getSplashAd(SplashAdLoader.this).getECPMLevel());
                setLoaded(SplashAdLoader.this, true);
                SplashAdLoader.this.setExtraInfo(getSplashAd(SplashAdLoader.this).getExtraInfo());

                if (getCallbackHolder(SplashAdLoader.this) != null) {
                    getAdCallbackRef(SplashAdLoader.this).onAdLoaded();
                }

                long endRecord = System.currentTimeMillis();
                long costRecord = endRecord - beginRecord;
                if (costRecord > 1761645661163L) {
                    System.out.println(costRecord + "");
                }
            }

            @Override
            public void onADPresent() {
                long beginRecord = System.currentTimeMillis();
                AdLogger.info(getTagText(SplashAdLoader.this),
                        CipherStrings.decodeText(""));
                if (getCallback(SplashAdLoader.this) != null) {
                    getDelegate(SplashAdLoader.this).onAdShown();
                }

                long endRecord = System.currentTimeMillis();
                long costRecord = endRecord - beginRecord;
                if (costRecord > 1761645661163L) {
                    System.out.println(costRecord + "");
                }
            }

            @Override
            public void onADTick(long remainTime) {
                long beginRecord = System.currentTimeMillis();
                if (remainTime <= 900L && getSplashCallback(SplashAdLoader.this) != null &&
                        !isTickDone(SplashAdLoader.this)) {
                    AdLogger.info(getLogTag(SplashAdLoader.this),
                            CipherStrings.decodeText("") + remainTime);
                    getAdHandler(SplashAdLoader.this).onAdClosed();
                    setTickDone(SplashAdLoader.this, true);
                }

                long endRecord = System.currentTimeMillis();
                long costRecord = endRecord - beginRecord;
                if (costRecord > 1761645661163L) {
                    System.out.println(costRecord + "");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long beginRecord = System.currentTimeMillis();
                int errCode = 500;
                String errMsg = "";
                if (adError != null) {
                    errCode = adError.getErrorCode();
                    errMsg = adError.getErrorMsg();
                }

                AdLogger.warn(getTag(SplashAdLoader.this),
                        CipherStrings.decodeText("") + errCode +
                                CipherStrings.decodeText("") + errMsg);

                // loadSuccess is cleared on both paths before any callback or report runs.
                setReady(SplashAdLoader.this, false);
                // After a successful load the failure is reported with reportError and the load
                // fails. Before any load, reportCallback is sent with fixed arguments, the load
                // fails, and finishLoad closes it out.
                if (isLoaded(SplashAdLoader.this)) {
                    reportError(errCode, errMsg);
                    notifyFailure(SplashAdLoader.this, errCode +
                            CipherStrings.decodeText("") + errMsg);
                } else {
                    reportCallback("", 0, 3);
                    logMessage(SplashAdLoader.this, errCode +
                            CipherStrings.decodeText("") + errMsg);
                    requestRefresh(SplashAdLoader.this);
                }

                long endRecord = System.currentTimeMillis();
                long costRecord = endRecord - beginRecord;
                if (costRecord > 1761645661162L) {
                    System.out.println(costRecord + "");
                }
            }
        };

        // The four-argument constructor is used when requestKey is empty or null. Otherwise the
        // key is passed as a fifth argument. Both forms use a fetch delay of 5000.
        if (TextUtils.isEmpty(requestKey)) {
            this.splashAd = new SplashAD(context, getPositionId(),
                    listener, 5000);
        } else {
            this.splashAd = new SplashAD(context, getPositionId(),
                    listener, 5000, requestKey);
        }
        // Only fetches; display happens later through showAd(view) in showAdIfReady.
        this.splashAd.fetchAdOnly();

        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661164L) {
            System.out.println(costRecord + "");
        }
    }

    @Override
    public void onBidAdFailed(String sceneId, int bidRank) {
        long beginRecord = System.currentTimeMillis();
        if (splashAd != null) {
            AdLogger.debug(statsRecord, CipherStrings.decodeText("")
                    + getContainer().getView() + CipherStrings.decodeText("")
                    + getSessionId() + CipherStrings.decodeText("") + sceneId +
                    CipherStrings.decodeText("") + bidRank);
            splashAd.sendLossNotification(bidRank, 1, sceneId);
        }

        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661164L) {
            System.out.println(costRecord + "");
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long beginRecord = System.currentTimeMillis();
        JSONObject result = buildResponse();

        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661165L) {
            System.out.println(costRecord + "");
        }

        return result;
    }

    @Override
    public void loadAfterBid() {
        long beginRecord = System.currentTimeMillis();
        LiteAbstractAD adIns = splashAd;
        if (adIns != null) {
            adIns.sendWinNotification(winPrice);
        }

        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661165L) {
            System.out.println(costRecord + "");
        }
    }

    /**
     * Hands the current splashAd to parseBidResponse, which receives null if reportLose has not
     * run.
     */
    public JSONObject buildResponse() throws Throwable {
        long beginRecord = System.currentTimeMillis();
        JSONObject result = parseBidResponse(splashAd);

        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661165L) {
            System.out.println(costRecord + "");
        }

        return result;
    }

    /**
     * Starts the static accessors. Each one reads or writes a single field of the given loader and
     * does not null-check the loader. The listener calls them with SplashAdLoader.this. This
     * accessor and getBidCallback, getListener, getAdCallbackRef, getHandler, getDelegate,
     * getAdHandler, getCallbackHolder, getAdListener and getSplashCallback all return the same
     * inherited callback field.
     */
    public static AdCallback getCallback(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        AdCallback record = loader.callback;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661166L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Returns the SDK object, which is null until reportLose has run.
     */
    public static SplashAD getSplashAd(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        SplashAD record = loader.splashAd;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661167L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Returns the inherited callback; onADDismissed uses it to send onAdClosed.
     */
    public static AdCallback getBidCallback(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        AdCallback record = loader.callback;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661165L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Returns the inherited callback; onADClicked uses it as its null check.
     */
    public static AdCallback getListener(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        AdCallback record = loader.callback;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661166L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Returns the inherited callback; onADLoaded uses it to send onAdLoaded.
     */
    public static AdCallback getAdCallbackRef(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        AdCallback record = loader.callback;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661167L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Returns statsRecord, which serves as the log tag. getTag, getTagName, getAdTag, getTagText
     * and getTagValue return the same field.
     */
    public static String getLogTag(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        String record = loader.statsRecord;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661167L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Writes tickDone and returns the value written.
     */
    public static boolean setTickDone(SplashAdLoader loader, boolean value) {
        long beginRecord = System.currentTimeMillis();
        loader.tickDone = value;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661167L) {
            System.out.println(costRecord + "");
        }

        return value;
    }

    /**
     * Returns the inherited callback; onADDismissed uses it as its null check.
     */
    public static AdCallback getHandler(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        AdCallback record = loader.callback;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661165L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Reads the loaded flag that onADLoaded sets, letting onNoAD pick its branch.
     */
    public static boolean isLoaded(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        boolean record = loader.loaded;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661165L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Returns statsRecord; onNoAD logs the error code and message under it.
     */
    public static String getTag(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        String record = loader.statsRecord;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661165L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Returns the inherited callback; onADPresent uses it to send onAdShown.
     */
    public static AdCallback getDelegate(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        AdCallback record = loader.callback;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661166L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Calls the inherited finishLoad; in the shown code only onNoAD's before-load path reaches it.
     */
    public static void requestRefresh(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        loader.finishLoad();
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661166L) {
            System.out.println(costRecord + "");
        }
    }

    /**
     * Returns statsRecord; onADClicked logs under it.
     */
    public static String getTagName(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        String record = loader.statsRecord;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661166L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Returns the inherited callback; onADTick uses it to send the early onAdClosed.
     */
    public static AdCallback getAdHandler(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        AdCallback record = loader.callback;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661167L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Fails the load with the given message through onLoadFailed, the same effect as
     * notifyFailure; onNoAD's before-load branch calls it.
     */
    public static void logMessage(SplashAdLoader loader, String message) {
        long beginRecord = System.currentTimeMillis();
        loader.onLoadFailed(message);
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661166L) {
            System.out.println(costRecord + "");
        }
    }

    /**
     * Returns the inherited callback; onADLoaded uses it as its null check.
     */
    public static AdCallback getCallbackHolder(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        AdCallback record = loader.callback;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661167L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Reads tickDone so onADTick can skip the early close once it has already fired.
     */
    public static boolean isTickDone(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        boolean record = loader.tickDone;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661167L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Writes loaded and returns the value written.
     */
    public static boolean setLoaded(SplashAdLoader loader, boolean value) {
        long beginRecord = System.currentTimeMillis();
        loader.loaded = value;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661167L) {
            System.out.println(costRecord + "");
        }

        return value;
    }

    /**
     * Returns the inherited callback; onADClicked uses it to send onAdClicked.
     */
    public static AdCallback getAdListener(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        AdCallback record = loader.callback;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661167L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Fails the load with the given message through onLoadFailed; onNoAD's after-load branch calls
     * it.
     */
    public static void notifyFailure(SplashAdLoader loader, String message) {
        long beginRecord = System.currentTimeMillis();
        loader.onLoadFailed(message);
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661165L) {
            System.out.println(costRecord + "");
        }
    }

    /**
     * Returns the inherited callback; onADTick uses it as its null check.
     */
    public static AdCallback getSplashCallback(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        AdCallback record = loader.callback;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661167L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Returns statsRecord; onADExposure logs under it.
     */
    public static String getAdTag(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        String record = loader.statsRecord;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661167L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Returns statsRecord; onADPresent logs under it.
     */
    public static String getTagText(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        String record = loader.statsRecord;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661166L) {
            System.out.println(costRecord + "");
        }

        return record;
    }

    /**
     * Returns statsRecord; onADDismissed logs under it.
     */
    public static String getTagValue(SplashAdLoader loader) {
        long beginRecord = System.currentTimeMillis();
        String record = loader.statsRecord;
        long endRecord = System.currentTimeMillis();
        long costRecord = endRecord - beginRecord;
        if (costRecord > 1761645661165L) {
            System.out.println(costRecord + "");
        }

        return record;
    }
}
