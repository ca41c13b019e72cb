/*
 * Coordinates one layer of an ad load chain. Loaders report in through loadAd or startLoad, and
 * requestAd places each filled loader in the chain, the cache or the pending slot; requestLoad
 * then checks whether enough have loaded to close. onClose hands control either to the parent
 * layer's release or, for the top layer, to showOrLoad, which calls loadCallback on the UI thread
 * with a loaded or failed result. Once observers are registered through addObserver, several steps
 * send them an AdStats instead of taking the local path. The steps share the flags queueChanged,
 * reportEnabled and fallbackStarted, plus pendingLoader and loaderHolder; scheduleRetry posts
 * startLoading on mainHandler2 after expireTime, and placing a loader or calling destroy cancels
 * that retry.
 */
package unnamed;

import com.blankj.utilcode.util.ThreadUtils;
import android.os.Handler;
import android.os.Looper;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

public abstract class BaseAdController extends AdLoadChain {

    /**
     * Filled by linkLoaders (head and next) and by release (next). getLoaderHolder hands out an
     * ancestor's holder instead whenever that one has a head, so callers may not receive this
     * object.
     */
    public final LoaderHolder loaderHolder = new LoaderHolder();
    /**
     * The filled loader held back for later placement. requestAd replaces it only when
     * isHigherPriority(pendingLoader, new) is true, i.e. when the stored priority number is
     * larger: stored 3 and new 1 gives a replacement, while stored 1 and new 3 keeps the stored
     * one. fillFromCache and linkLoaders read it.
     */
    public AdLoader pendingLoader;
    /**
     * Null until the first addObserver call creates it. Every notifyObservers call in this class
     * sits behind hasObservers, which checks for null first.
     */
    public AdNotifier notifier;
    /**
     * Carries only the delayed startLoading posted by scheduleRetry.
     * removeCallbacksAndMessages(null) on it, run when a loader gets placed and in destroy,
     * cancels any retry still waiting.
     */
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    /**
     * Set once requestAd or fillFromCache has handed a loader to onLoaderSelected, and after the
     * top layer's onClose has shown. While it is set, those two placement branches are skipped.
     */
    public boolean fallbackStarted;
    /**
     * -1 means no chain-end loader has been seen yet. processLoader and release store the ecpm of
     * the last loader in the chain, and onClose forwards it to observers only when it is 0 or
     * more.
     */
    public double lastEcpm = -1.0;
    public volatile boolean isCanceled = false;

    public BaseAdController(SettingsBundle settings) {
        super(settings);
    }

    /**
     * Handles one loader of the chain per call: logs it, notifies its result, marks this pool key
     * loaded, then posts the next loader to the main handler. Each loader therefore gets its own
     * main-thread message, and the walk ends at the chain's end or once the chain is released.
     */
    private void processLoader(AdLoader startLoader) {

        final long s = System.currentTimeMillis();
        AdLogger.info(logCategory, logTag + CipherStrings
                .decodeText("") + startLoader
                .getAdType() + CipherStrings
                .decodeText("") + startLoader
                .getAdName() + CipherStrings
                .decodeText("") + startLoader
                .getAdSource()
                .getSourceName() + CipherStrings
                .decodeText(""));

        debugLog.append(CipherStrings
                .decodeText("")).append(describeState()).append(CipherStrings
                .decodeText(""));
        startLoader.notifyResult();
        getAdPool().markLoaded(poolKey);

        AdLoader nextLoader = startLoader.getNext();
        if (nextLoader != null && !released) {
            // released is checked before every post, so releasing the chain stops the walk after
            // the loader just handled.
            mainHandler.post(() -> postProcessLoader(nextLoader));

        } else if (nextLoader == null) {
            // Only the final loader's ecpm is kept. If the walk stops early because the chain was
            // released, lastEcpm keeps its previous value.
            lastEcpm = startLoader.getEcpm();
        }
        if (System.currentTimeMillis() - s > 1761645665628L) {
            System.out.println((System.currentTimeMillis() - s) + "");
        }
    }

    /**
     * Posted to the UI thread by showOrLoad when a head loader exists. Reading loadCallback into a
     * local means the null check and the call see the same reference.
     */
    private void dispatchLoaded(AdLoader startLoader) {
        final long st = System.currentTimeMillis();

        AdLogger.info(logCategory, logTag + CipherStrings
                .decodeText("") + startLoader
                .getAdName() + CipherStrings
                .decodeText(""));

        AdCallback callback = loadCallback;
        if (callback != null) {
            callback.onAdLoaded();
        }
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * Posted to the UI thread by onLoaderSelected. When statsCollector exists and a head loader is
     * present, it writes the head's source name, the ad position, the head's priority, the
     * collector's log snapshot and the head's name into the collector. It then reports the head
     * through reportLoaded and calls onAdLoaded.
     */
    private void reportAndNotifyLoaded() {
        final long st = System.currentTimeMillis();

        if (statsCollector != null) {
            AdLoader l = peekLoader();
            if (l != null) {
                statsCollector.appendLog(CipherStrings
                        .decodeText("") + l.getAdSource()
                        .getSourceName());
                statsCollector.appendLog(CipherStrings
                        .decodeText("") + adPosition);
                statsCollector.appendLog(CipherStrings
                        .decodeText("") + l
                        .getPriority());
                statsCollector.appendLog(CipherStrings
                        .decodeText("") + statsCollector
                        .getLogSnapshot());
                statsCollector.appendLog(CipherStrings
                        .decodeText("") + l
                        .getAdName());
            }
        }

        // The head is looked up again here because the first lookup happens only when
        // statsCollector is set. With no head, the name logs as an empty string and reportLoaded
        // receives null.
        AdLoader head = peekLoader();
        String headName = head != null ? head.getAdName() : "";
        AdLogger.info(logCategory, logTag + CipherStrings
                .decodeText("") + headName + CipherStrings
                .decodeText(""));
        reportLoaded(head);
        AdCallback callback = loadCallback;
        if (callback != null) {
            callback.onAdLoaded();
        }
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * True when the filled count lies between 1 and adPosition inclusive. With adPosition 3, a
     * filled count of 0 gives false, 2 gives true and 4 gives false. release schedules a retry
     * whenever this is false.
     */
    private boolean isWithinLimit() {
        final long st = System.currentTimeMillis();

        boolean returnBoolean = bidInfo.getFilledCount() > 0 && bidInfo
                .getFilledCount() <= adPosition;
        if (System.currentTimeMillis() - st > 1761645665628L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
        return returnBoolean;
    }

    /**
     * Starting point of the asynchronous walk that release posts. processLoader handles headLoader
     * and then posts each following loader in turn.
     */
    private void processHeadLoader() {
        final long st = System.currentTimeMillis();

        processLoader(headLoader);
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * Posted to the UI thread by showOrLoad when no head loader is left. It logs the failure to
     * statsCollector when present and reports failure to loadCallback.
     */
    private void notifyAdFailed() {
        final long st = System.currentTimeMillis();

        AdStatsHolder controller = statsCollector;
        if (controller != null) {
            controller.appendLog(CipherStrings
                    .decodeText(""));
        }
        AdLogger.info(logCategory, logTag + CipherStrings
                .decodeText(""));
        AdCallback callback = loadCallback;
        if (callback != null) {
            callback.onAdFailed(CipherStrings
                    .decodeText(""));
        }
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }

    }

    /**
     * Target of the post in processLoader, so each chained loader runs in its own main-thread
     * message.
     */
    private void postProcessLoader(AdLoader nextLoader) {
        final long st = System.currentTimeMillis();
        processLoader(nextLoader);
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * The retry that scheduleRetry posts after expireTime. It switches the layer to reportEnabled,
     * so later fills go to addToCache, and resets queueChanged. It tries a pooled loader for
     * groupName first, then statsCollector's cached loader. The top layer falls back to the best
     * ready loader waiting in any chain of the pool. It closes the layer when nothing was placed
     * or too few loaders have loaded.
     */
    private void startLoading() {
        final long st = System.currentTimeMillis();

        reportEnabled = true;
        queueChanged = false;
        AdLoader fullLoader = selectLoader(groupName, 0);
        AdLoader loader = statsCollector
                .getCachedLoader();
        // The cached loader replaces the pool pick only when its pool key equals this layer's
        // poolKey.
        if (loader != null && loader.getPoolKey().equals(poolKey)) {
            AdLogger.logAt(logCategory, logTag + CipherStrings
                    .decodeText(""), logLevel);
            fullLoader = loader;
        }
        if (fullLoader != null) {
            AdLogger.logAt(logCategory, logTag + CipherStrings
                    .decodeText("") + fullLoader.getAdName(), logLevel);
            prependLoader(fullLoader);
            queueChanged = true;
            onLoaderSelected(fullLoader);

            AdLogger.warn(logCategory, logTag + CipherStrings
                    .decodeText(""));

            showOrLoadWithRecord();
        } else {
            AdLogger.logAt(logCategory, logTag + CipherStrings
                    .decodeText(""), logLevel);
            // Only the top layer, which has no parentChain, searches the other chains of the pool.
            // A nested layer that found nothing does neither the search nor showOrLoadWithRecord.
            if (parentChain == null) {
                for (AdLoadChain current = getAdPool().getFirstChain(); current != null; current = current
                        .getNextChain()) {

                    // addToCache fills these pendingLoaders lists, so the search sees loaders that
                    // other layers cached after their retries.
                    if (current.pendingLoaders.size() > 0) {
                        AdLoader selected = selectBestLoader(current.pendingLoaders);
                        if (selected != null) {

                            AdLogger.logAt(logCategory, logTag + CipherStrings
                                    .decodeText("") + selected.getAdName(), logLevel);
                            prependLoader(selected);
                            queueChanged = true;
                            // This clears this layer's own list, even when the selected loader
                            // came from another chain's list.
                            pendingLoaders.clear();

                            onLoaderSelected(selected);
                            break;
                        }
                    }
                }
                AdLogger.warn(logCategory, logTag + CipherStrings
                        .decodeText(""));
                // The top layer runs showOrLoadWithRecord whether or not the search found a
                // loader.
                showOrLoadWithRecord();
            }

        }

        // The layer closes when nothing was placed, and also when a loader was placed but the
        // loaded count is below threshold. With threshold 2 and one loaded, onClose still runs
        // after placement.
        if (!queueChanged || bidInfo
                .getLoadedCount() < threshold) {
            onClose();
        }
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * The close check run after each loader answer, once isChainReady shows every loader has
     * finished. For example, with threshold 3 and all loaders finished, 2 loaded closes the layer
     * and 3 loaded only logs. With threshold 1 and 1 loaded, neither branch matches and nothing
     * happens.
     */
    public void requestLoad(AdLoader loader) {
        final long st = System.currentTimeMillis();


        if (bidInfo
                .getLoadedCount() < threshold && isChainReady()) {
            AdLogger.info(logCategory, logTag + CipherStrings
                    .decodeText("") + bidInfo
                    .getLoadedCount() + CipherStrings
                    .decodeText("") + threshold + CipherStrings
                    .decodeText(""));
            onClose();
        } else if (isChainReady() && threshold > 1 && bidInfo
                .getLoadedCount() >= threshold) {
            AdLogger.info(logCategory, logTag + CipherStrings
                    .decodeText("") + bidInfo
                    .getLoadedCount() + CipherStrings
                    .decodeText("") + threshold + CipherStrings
                    .decodeText(""));
        } else {
            isChainReady();
        }
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * Delayed retries and observers are cleared before super.destroy, so a waiting startLoading or
     * an observer notification cannot reach the torn-down chain afterwards.
     */
    @Override
    public void destroy() {
        final long st = System.currentTimeMillis();

        mainHandler2.removeCallbacksAndMessages(null);
        AdNotifier chain = notifier;
        if (chain != null) {
            chain.deleteObservers();
        }
        super.destroy();
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    public void doNothing() {
        final long st = System.currentTimeMillis();
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * Sorts one loader's answer into the layer. A filled loader is reported and counted, then
     * either cached (after a retry), placed at once (partial fill, or the first valid fill), or
     * kept as a pending candidate, and then requestLoad runs. A failed loader goes to
     * fillFromCache unless the layer is already in retry mode.
     */
    public void requestAd(AdLoader loader) {
        final long st = System.currentTimeMillis();

        // When isEmpty() is true, a loader is kept only if it is loaded and not expired. The
        // method then returns without counting a fill or running requestLoad.
        if (isEmpty()) {
            AdLogger.info(logCategory, logTag + CipherStrings
                    .decodeText(""));
            if (loader.isLoaded() && !loader.isExpired()) {
                insertLoaderFirst(loader);
                recordEvent(groupName, loader);
                if (hasNextChain()) {
                    statsCollector.dispatchEvent(groupName);
                }
            }
            if (System.currentTimeMillis() - st > 1761645665628L) {
                System.out.println((System.currentTimeMillis() - st) + "");
            }
            return;
        }

        // linkLoaders refreshes loaderHolder from the current chain before this answer changes it.
        linkLoaders();

        debugLog.append(CipherStrings
                .decodeText(""));

        debugLog.append(loader.getAdName());
        debugLog.append(CipherStrings
                .decodeText(""));

        debugLog.append(loader
                .getPriority());
        debugLog.append(CipherStrings
                .decodeText(""));

        if (loader.isLoaded()) {
            reportLoader(loader);
            bidInfo.recordFill();

            // After a startLoading retry, filled loaders only go to the cache, and requestLoad is
            // not reached.
            if (reportEnabled) {
                addToCache(loader);
                if (System.currentTimeMillis() - st > 1761645665628L) {
                    System.out.println((System.currentTimeMillis() - st) + "");
                }
                return;
            }

            // isPartiallyFilled is true when at least one fill was recorded but the count differs
            // from adPosition.
            if (isPartiallyFilled()) {

                if (threshold > 1) {
                    AdLogger.info(logCategory, logTag + CipherStrings
                            .decodeText("") + threshold + CipherStrings
                            .decodeText("") + bidInfo
                            .getLoadedCount());
                }

                // A loader is about to be placed, so any scheduled startLoading retry is cancelled
                // first.
                mainHandler2.removeCallbacksAndMessages(null);
                queueChanged = true;
                insertLoaderFirst(loader);
                recordEvent(groupName, loader);
                prependLoader(loader);
                pendingLoader = loader;
                if (hasNextChain()) {
                    statsCollector.dispatchEvent(groupName);
                }

            } else if (!fallbackStarted && isLoaderValid(loader)) {


                mainHandler2.removeCallbacksAndMessages(null);
                queueChanged = true;
                debugLog.append(CipherStrings
                        .decodeText(""));

                insertLoaderFirst(loader);

                recordEvent(groupName, loader);
                prependLoader(loader);

                AdLogger.info(logCategory, logTag + CipherStrings
                        .decodeText("") + loader
                        .getAdType() + CipherStrings
                        .decodeText("") + loader
                        .getAdName() + CipherStrings
                        .decodeText("") + loader
                        .getAdName());


                pendingLoader = loader;
                onLoaderSelected(loader);
                fallbackStarted = true;
                bidInfo.markFilled(adPosition);
            } else {
                // On equal priorities isHigherPriority is false, so the earlier pending loader
                // stays.
                if (pendingLoader == null || isHigherPriority(pendingLoader, loader)) {
                    pendingLoader = loader;
                }

                AdLogger.info(logCategory, logTag + CipherStrings
                        .decodeText("") + loader
                        .getAdType() + CipherStrings
                        .decodeText("") + loader
                        .getAdName() + CipherStrings
                        .decodeText("") + loader
                        .getAdName());

                debugLog.append(CipherStrings
                        .decodeText(""));

                insertLoaderFirst(loader);
                recordEvent(groupName, loader);
            }

            // Every filled loader that reaches here runs the close check right after its fill was
            // counted.
            requestLoad(loader);

        } else {
            AdLogger.info(logCategory, logTag + CipherStrings
                    .decodeText("") + loader
                    .getAdType() + CipherStrings
                    .decodeText("") + loader
                    .getAdName() + CipherStrings
                    .decodeText("") + loader
                    .getAdName());

            if (threshold > 1) {

                AdLogger.info(logCategory, logTag + CipherStrings
                        .decodeText("") + threshold + CipherStrings
                        .decodeText("") + loader
                        .getAdName() + CipherStrings
                        .decodeText("") + bidInfo
                        .getLoadedCount());

            }

            if (reportEnabled) {
                AdLogger.info(logCategory, logTag + CipherStrings
                        .decodeText(""));

            } else {
                // A failed loader can still lead to the pending loader being placed through
                // fillFromCache.
                fillFromCache(loader);
            }
        }


        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }


    public void idleTick() {
        final long st = System.currentTimeMillis();
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * The notifier is created on the first call, so later observers share one instance and one
     * countObservers total.
     */
    @Override
    public void addObserver(Observer observer) {
        final long st = System.currentTimeMillis();
        if (notifier == null) {
            notifier = new AdNotifier();
        }
        notifier.addObserver(observer);
        if (System.currentTimeMillis() - st > 1761645665628L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }


    /**
     * Called after a loader fails. If a pending loader is valid and nothing has been placed yet,
     * it places that loader as requestAd's first-fill branch would, then runs the close check with
     * the failed loader. Otherwise, once all loaders are ready and none is pending, it cancels the
     * retry, clears the head and closes the layer unless it is in retry mode. The chain is then
     * advanced up through every parent.
     */
    public void fillFromCache(AdLoader loader) {
        final long st = System.currentTimeMillis();
        if (pendingLoader != null && !fallbackStarted && isLoaderValid(pendingLoader)) {
            mainHandler2.removeCallbacksAndMessages(null);

            queueChanged = true;


            AdLogger.info(logCategory, logTag + CipherStrings
                    .decodeText("") + pendingLoader
                    .getAdType() + CipherStrings
                    .decodeText("") + pendingLoader
                    .getAdName() + CipherStrings
                    .decodeText("") + pendingLoader
                    .getAdName());


            prependLoader(pendingLoader);
            onLoaderSelected(pendingLoader);
            fallbackStarted = true;
            bidInfo.markFilled(adPosition);

            // The failed loader, not the placed one, is what reaches requestLoad.
            requestLoad(loader);

            if (System.currentTimeMillis() - st > 1761645665629L) {
                System.out.println((System.currentTimeMillis() - st) + "");
            }
            return;
        }
        if (isAllReady() && pendingLoader == null) {
            mainHandler2.removeCallbacksAndMessages(null);
            queueChanged = false;

            doNothing();

            // queueChanged is reset before the head is cleared, so showOrLoadWithRecord treats the
            // layer as having placed nothing.
            clearHead(true);

            if (!reportEnabled) {
                AdLogger.info(logCategory, logTag + CipherStrings
                        .decodeText(""));
                onClose();
            }
        }
        tryAdvanceChainAll();

        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * The top layer's last step, reached through onClose. With observers present, only an AdStats
     * goes out. Otherwise the chain is advanced, and the caller hears onAdLoaded when a head
     * loader exists or onAdFailed when none does, both on the UI thread.
     */
    public void showOrLoad() {
        final long st = System.currentTimeMillis();

        if (hasObservers()) {
            AdStats result = new AdStats(CipherStrings
                    .decodeText(""));
            notifier.notifyObservers(result);
        } else {

            if (tryAdvanceChain(null)) {
                queueChanged = true;
            }
            AdLoader head = peekLoader();
            if (head != null) {
                active = true;
                queueChanged = true;

                AdLogger.info(logCategory, logTag + CipherStrings
                        .decodeText(""));

                // The lambda captures head as it is now, so later changes to the chain do not
                // change which loader is reported.
                ThreadUtils.runOnUiThread(() -> dispatchLoaded(head));
            } else {
                AdLogger.info(logCategory, logTag + CipherStrings
                        .decodeText(""));

                ThreadUtils.runOnUiThread(() -> notifyAdFailed());
            }

            AdStatsHolder statsHolder = statsCollector;
            if (statsHolder != null) {
                statsHolder.dispatchEvent(groupName);
            }
        }

        idleTick();

        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * Decides whether to tell the pool through onChainFinished(poolKey) that this layer is done.
     * Observers take precedence and get only an AdStats. When every loader is ready, only the top
     * layer reports. Otherwise the layer reports if its chain finished without a placement (top
     * layer only), if it is in retry mode with a head loader, or if it is in retry mode as the top
     * layer.
     */
    @Override
    public void showOrLoadWithRecord() {
        final long st = System.currentTimeMillis();

        if (hasObservers()) {

            AdStats result = new AdStats(CipherStrings
                    .decodeText(""));
            notifier.notifyObservers(result);

            if (System.currentTimeMillis() - st > 1761645665629L) {
                System.out.println((System.currentTimeMillis() - st) + "");
            }
            return;
        }
        if (isAllReady()) {

            if (parentChain == null) {
                getAdPool().onChainFinished(poolKey);
            }

        } else {
            if (isChainReady() && !queueChanged) {
                if (parentChain == null) {
                    getAdPool().onChainFinished(poolKey);
                }
                if (System.currentTimeMillis() - st > 1761645665629L) {
                    System.out.println((System.currentTimeMillis() - st) + "");
                }
                return;
            }

            if (reportEnabled) {
                AdLoader head = peekLoader();
                if (head != null) {
                    // This report has no parentChain check, so a nested layer in retry mode that
                    // has a head loader reports too.
                    getAdPool().onChainFinished(poolKey);

                    if (System.currentTimeMillis() - st > 1761645665629L) {
                        System.out.println((System.currentTimeMillis() - st) + "");
                    }
                    return;
                }
                if (parentChain == null) {
                    getAdPool().onChainFinished(poolKey);
                    if (System.currentTimeMillis() - st > 1761645665629L) {
                        System.out.println((System.currentTimeMillis() - st) + "");
                    }
                    return;
                }
            }
            // A finished chain reaching this line has queueChanged set, because the earlier return
            // catches the unchanged case. So any layer that placed a loader reports here.
            if (isChainReady()) {
                getAdPool().onChainFinished(poolKey);
                if (System.currentTimeMillis() - st > 1761645665629L) {
                    System.out.println((System.currentTimeMillis() - st) + "");
                }
                return;
            }
        }
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * With adPosition 2, filled counts of 1 and 3 give true, while 0 and 2 give false. This
     * differs from isWithinLimit, which accepts every count from 1 up to adPosition.
     */
    public boolean isPartiallyFilled() {
        final long st = System.currentTimeMillis();
        boolean returnBoolean = bidInfo.getFilledCount() > 0 && bidInfo
                .getFilledCount() != adPosition;
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
        return returnBoolean;
    }

    /**
     * Entry for a loader's answer. It writes the loader's request id, name and priority to
     * debugLog, sorts the loader through requestAd, then, unless in retry mode, either notifies
     * observers (no head loader) or runs showOrLoadWithRecord.
     */
    @Override
    public void loadAd(AdLoader loader) {
        final long st = System.currentTimeMillis();

        AdLogger.trace(logCategory, logTag + CipherStrings
                .decodeText("") + loader
                .getAdType() + CipherStrings
                .decodeText("") + loader
                .getAdName() + CipherStrings
                .decodeText(""), 2);

        debugLog.append(CipherStrings
                .decodeText("")).append(loader
                .getRequestId()).append(CipherStrings
                .decodeText("")).append(CipherStrings
                .decodeText("")).append(loader
                .getAdName()).append(CipherStrings
                .decodeText("")).append(loader
                .getPriority()).append(CipherStrings
                .decodeText(""));

        requestAd(loader);

        // In retry mode, requestAd has already cached or logged the loader, so no further step
        // runs here.
        if (!reportEnabled) {
            if (headLoader == null) {

                if (hasObservers()) {
                    AdStats result = new AdStats(CipherStrings
                            .decodeText(""));
                    notifier.notifyObservers(result);
                }

            } else {
                showOrLoadWithRecord();
            }
        }
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * Gives nothing unless queueChanged is set. With a head loader it asks the head's
     * findReadyLoader. Without one, a synchronous pick is made only when directFill is true; that
     * pick is prepended and the method calls itself again on the extended chain. If the pick
     * fails, it returns null.
     */
    public AdLoader takeNextLoader(boolean directFill) {
        final long st = System.currentTimeMillis();
        if (queueChanged) {
            if (headLoader != null) {
                AdLoader next = headLoader.findReadyLoader();
                if (System.currentTimeMillis() - st > 1761645665628L) {
                    System.out.println((System.currentTimeMillis() - st) + "");
                }
                return next;
            }
            if (!directFill) {
                if (System.currentTimeMillis() - st > 1761645665628L) {
                    System.out.println((System.currentTimeMillis() - st) + "");
                }
                return null;
            }
            AdLoader selected = pickLoaderSync(false);
            if (selected != null) {
                AdLogger.info(logCategory, logTag + CipherStrings
                        .decodeText("") + selected
                        .getAdName());

                queueChanged = true;
                prependLoader(selected);
                AdLoader next = takeNextLoader(directFill);
                if (System.currentTimeMillis() - st > 1761645665628L) {
                    System.out.println((System.currentTimeMillis() - st) + "");
                }
                return next;
            }
        }
        if (System.currentTimeMillis() - st > 1761645665628L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
        return null;
    }


    /**
     * Returns the same StringBuffer object that the steps append to, so the caller sees later
     * appends, and onClose's setLength(0) empties it.
     */
    public StringBuffer getLogBuffer() {
        final long st = System.currentTimeMillis();
        StringBuffer returnStringBuffer = debugLog;
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
        return returnStringBuffer;
    }


    /**
     * Called by a child layer's onClose. It clears the waiting list; an empty chain closes this
     * layer at once. Otherwise every loader's result is notified, either spread over main-thread
     * messages or in one loop, and the last loader's ecpm is kept. A retry is scheduled when the
     * filled count is outside 1..adPosition, and loaderHolder.next is pointed at the head.
     */
    @Override
    public void release() {
        final long st = System.currentTimeMillis();

        pendingLoaders.clear();

        if (isEmpty()) {
            onClose();
            if (System.currentTimeMillis() - st > 1761645665628L) {
                System.out.println((System.currentTimeMillis() - st) + "");
            }
            return;
        }

        if (AppConfig.getAppConfig()
                .isAsyncLoad()) {
            // In asynchronous mode the limit check and the loaderHolder update below run before
            // the posted walk has notified any loader.
            mainHandler.post(() -> processHeadLoader());
        } else {
            AdLoader cur = headLoader;

            // The same per-loader steps as processLoader, but in one pass with no released check
            // between loaders.
            while (cur != null) {

                AdLogger.info(logCategory, logTag + CipherStrings
                        .decodeText("") + cur
                        .getAdType() + CipherStrings
                        .decodeText("") + cur
                        .getAdName() + CipherStrings
                        .decodeText("") + cur
                        .getAdSource()
                        .getSourceName() + CipherStrings
                        .decodeText(""));

                debugLog.append(CipherStrings
                        .decodeText("")).append(describeState()).append(CipherStrings
                        .decodeText(""));
                cur.notifyResult();
                getAdPool().markLoaded(poolKey);

                AdLoader next = cur.getNext();
                if (next == null) {
                    lastEcpm = cur.getEcpm();
                }
                cur = next;
            }
        }
        if (!isWithinLimit()) {
            scheduleRetry();
        }
        loaderHolder.next = headLoader;

        if (System.currentTimeMillis() - st > 1761645665628L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }


    public boolean hasObservers() {
        final long st = System.currentTimeMillis();
        // A missing notifier and one with zero observers both count as no observers.
        boolean returnBoolean = notifier != null && notifier.countObservers() > 0;
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
        return returnBoolean;
    }

    /**
     * Walks the leading run of loaded loaders from headLoader and stops at the first unloaded one.
     * loaderHolder.head becomes the first loaded loader when empty, and is swapped for a later
     * loaded, unreserved one only if the kept head is no longer loaded. For next it prefers
     * pendingLoader, then the head's successor, then the parent's head. With A(loaded), B(loaded),
     * C(unloaded) and no pending loader, head is A and next is B.
     */
    public void linkLoaders() {
        final long st = System.currentTimeMillis();

        AdLoader current = headLoader;
        while (current != null && current.isLoaded()) {
            if (loaderHolder.head != null) {
                if (!loaderHolder.head.isLoaded() && !current.isReserved()) {
                    loaderHolder.head = current;
                }
            } else {
                loaderHolder.head = current;
            }
            current = current.getNext();
        }
        // When no loaded loader leads the chain, loaderHolder is left as it was.
        if (loaderHolder.head != null) {
            if (pendingLoader != null) {
                loaderHolder.next = pendingLoader;
            } else {
                AdLoader nextLoader = loaderHolder.head.getNext();
                if (nextLoader != null) {
                    loaderHolder.next = nextLoader;
                } else if (parentChain != null && parentChain.headLoader != null) {
                    loaderHolder.next = parentChain.headLoader;
                }
            }
        }
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * postDelayed takes milliseconds, so expireTime is read as a delay in ms. Each call queues a
     * separate startLoading, and only removeCallbacksAndMessages on mainHandler2 cancels them.
     */
    public void scheduleRetry() {
        final long st = System.currentTimeMillis();
        mainHandler2.postDelayed(() -> startLoading(), expireTime);
        if (System.currentTimeMillis() - st > 1761645665628L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * The same steps as loadAd; only the trace line differs, carrying the loader's ecpm in place
     * of the closing text.
     */
    @Override
    public void startLoad(AdLoader loader) {
        final long st = System.currentTimeMillis();

        AdLogger.trace(logCategory, logTag + CipherStrings
                .decodeText("") + loader
                .getAdType() + CipherStrings
                .decodeText("") + loader
                .getAdName() + CipherStrings
                .decodeText("") + loader
                .getEcpm(), 2);

        debugLog.append(CipherStrings
                .decodeText("")).append(loader
                .getRequestId()).append(CipherStrings
                .decodeText("")).append(CipherStrings
                .decodeText("")).append(loader
                .getAdName()).append(CipherStrings
                .decodeText("")).append(loader
                .getPriority()).append(CipherStrings
                .decodeText(""));

        requestAd(loader);
        if (!reportEnabled) {
            if (headLoader == null) {

                if (hasObservers()) {
                    AdStats result = new AdStats(CipherStrings
                            .decodeText(""));
                    notifier.notifyObservers(result);
                }

            } else {
                showOrLoadWithRecord();
            }
        }
        if (System.currentTimeMillis() - st > 1761645665628L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * The ancestors are asked first, recursively. For a chain child, parent and grandparent, the
     * grandparent's holder is returned if it has a head, otherwise the parent's if it has one,
     * otherwise this layer's own holder. Parents that are not BaseAdController are not consulted.
     */
    public LoaderHolder getLoaderHolder() {
        final long st = System.currentTimeMillis();

        AdLoadChain parent = parentChain;
        if (parent != null && parent instanceof BaseAdController) {
            LoaderHolder holder = ((BaseAdController) parent).getLoaderHolder();
            if (holder.head != null) {
                if (System.currentTimeMillis() - st > 1761645665629L) {
                    System.out.println((System.currentTimeMillis() - st) + "");
                }
                return holder;
            }
        }
        LoaderHolder holder = loaderHolder;
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
        return holder;
    }

    /**
     * A strict comparison of priority numbers: 3 against 1 gives true, while 1 against 3 and 2
     * against 2 give false.
     */
    public boolean isHigherPriority(AdLoader head, AdLoader adTool) {
        final long st = System.currentTimeMillis();
        boolean returnBoolean = head.getPriority() > adTool
                .getPriority();
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
        return returnBoolean;
    }

    @Override
    public LoaderHolder getTracker() {
        final long st = System.currentTimeMillis();
        LoaderHolder returnLoaderHolder = getLoaderHolder();
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
        return returnLoaderHolder;
    }

    /**
     * Announces that a loader was placed. Observers receive an AdStats whose config is this layer.
     * Without observers, the chain's front loader is marked selected and the chain advanced, the
     * load is reported on the UI thread, and statsCollector gets the group event.
     */
    public void onLoaderSelected(AdLoader loader) {
        final long st = System.currentTimeMillis();

        if (hasObservers()) {
            if (threshold > 1) {
                AdLogger.warn(logCategory, logTag + CipherStrings
                        .decodeText("") + threshold + CipherStrings
                        .decodeText("") + bidInfo
                        .getLoadedCount());
            }

            AdStats result = new AdStats(CipherStrings
                    .decodeText(""));
            result.config = this;
            notifier.notifyObservers(result);

        } else {
            AdLoader loaderFromCache = peekLoader();

            if (loaderFromCache != null) {
                loaderFromCache.markSelected();
            }

            tryAdvanceChain(loaderFromCache);

            AdLogger.info(logCategory, logTag + CipherStrings
                    .decodeText(""));

            ThreadUtils.runOnUiThread(() -> reportAndNotifyLoaded());
            AdStatsHolder statsHolder = statsCollector;
            if (statsHolder != null) {
                statsHolder.dispatchEvent(groupName);
            }
        }
        idleTick();

        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * This layer's own takeNextLoader is tried first. When it yields nothing, the request climbs
     * to the parent chain with the same directFill, so the nearest layer holding a loader answers.
     */
    @Override
    public AdLoader fetchLoader(boolean directFill) {
        final long st = System.currentTimeMillis();
        AdLoader tool = takeNextLoader(directFill);
        if (tool != null) {
            if (System.currentTimeMillis() - st > 1761645665628L) {
                System.out.println((System.currentTimeMillis() - st) + "");
            }
            return tool;
        }
        AdLoadChain chain = parentChain;
        if (chain != null) {
            AdLoader chainLoader = chain.fetchLoader(directFill);
            if (System.currentTimeMillis() - st > 1761645665628L) {
                System.out.println((System.currentTimeMillis() - st) + "");
            }
            return chainLoader;
        }
        if (System.currentTimeMillis() - st > 1761645665628L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
        return null;
    }

    /** The chain is active until it is released or destroyed. */
    @Override
    public boolean isActive() {
        return !released && !destroyed;
    }

    /**
     * Observers hear the chain-end ecpm, only when one was recorded (0 or more). Unlike
     * showOrLoad, this does not return early. A nested layer then clears its debug log and
     * releases its parent, passing control up; the top layer shows or fails through showOrLoad and
     * sets fallbackStarted.
     */
    @Override
    public void onClose() {
        final long st = System.currentTimeMillis();

        if (hasObservers() && lastEcpm >= 0.0) {
            AdStats result = new AdStats(CipherStrings
                    .decodeText(""));
            result.score = lastEcpm;
            notifier.notifyObservers(result);
        }

        if (parentChain != null) {
            AdLogger.info(logCategory, logTag + CipherStrings
                    .decodeText(""));
            debugLog.setLength(0);
            parentChain.release();
        } else {
            AdLogger.info(logCategory, logTag + CipherStrings
                    .decodeText(""));
            showOrLoad();
            fallbackStarted = true;
        }
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    /**
     * Used by requestAd in retry mode. The loader is inserted and recorded, appended to the chain
     * and added to pendingLoaders, where a later startLoading search over the pool can pick it. A
     * null loader is only logged. The chain is advanced upward in both cases.
     */
    public void addToCache(AdLoader l) {
        final long st = System.currentTimeMillis();

        if (l != null) {

            AdLogger.logAt(logCategory, logTag + CipherStrings
                    .decodeText("") + l
                    .getAdType() + CipherStrings
                    .decodeText("") + l
                    .getAdName() + CipherStrings
                    .decodeText("") + l
                    .getAdName(), logLevel);

            debugLog.append(CipherStrings
                    .decodeText(""));
            insertLoaderFirst(l);
            recordEvent(groupName, l);
            debugLog.append(CipherStrings
                    .decodeText(""));

            appendLoader(l);
            hasCachedLoader = true;
            pendingLoaders.add(l);
            if (hasNextChain()) {
                statsCollector.dispatchEvent(groupName);
            }
        } else {
            AdLogger.logAt(logCategory, logTag + CipherStrings
                    .decodeText(""), logLevel);
        }
        tryAdvanceChainAll();
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    // ---- the layer's parts under the names its show and load steps read them by ----

    /** The log prefix the layer's steps print (a layer sets it when it is made). */
    public String logPrefix = "";
    /** The priority of the layer's log lines. */
    public int logLevel;
    public Object logExtra;
    /**
     * Both names refer to the same buffer object as debugLog, captured after the superclass
     * constructor returns, so appends through any of them land in one buffer.
     */
    public final StringBuffer logBuilder = debugLog;
    public final StringBuffer logBuffer = debugLog;
    /** The key of the layer in its position controller, its scene and its place. */
    public final String poolKey = posId;
    /**
     * Field initialisers run after super(settings) returns, so these strings hold the superclass
     * values from that moment; later reassignments of sceneId or posId do not show here.
     */
    public final String adSlot = sceneId;
    public final String tag = sceneId;
    public final String positionId = sceneId;
    public final String adUnitId = posId;
    /**
     * These int fields are copies of adPosition taken at construction and do not follow later
     * changes to it.
     */
    public final int position = adPosition;
    public final int state = adPosition;
    public final int positionBid = adPosition;
    public final String eventName = groupName;
    /**
     * The same list object as pendingLoaders, so clear and add through either name affect both.
     */
    public final java.util.List<AdLoader> loadChain = pendingLoaders;
    /** A show is going on. */
    public boolean loading;
    /** The layer shows only its own loader (no replacement from the chain). */
    public boolean singleMode;
    /**
     * Set to true by addToCache; no method of this class sets it back to false.
     */
    public boolean hasCachedLoader;
    /** The loader the layer is showing and the one it shows next. */
    public AdLoader currentLoader;
    public AdLoader nextLoader;

    /** The position controller whose ads this layer shows. */
    public AdLoadController2 getAdChain() {
        return getAdPool();
    }

    /**
     * Removing the loader from pendingLoaders keeps startLoading's search over the pool from
     * picking the loader being shown.
     */
    public void setCurrentLoader(AdLoader loader) {
        currentLoader = loader;
        pendingLoaders.remove(loader);
    }

    public void setNextLoader(AdLoader loader) {
        // Also sets pendingLoader, so linkLoaders uses it as loaderHolder.next and fillFromCache
        // can place it.
        nextLoader = loader;
        pendingLoader = loader;
    }

    /** All the layer's loaders have had their answer. */
    public boolean isChainReady() {
        // An empty chain, with headLoader null, counts as ready, so requestLoad can close a layer
        // that has no loaders.
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
            if (!loader.loadFinished) {
                return false;
            }
        }
        return true;
    }

    /**
     * For example, "loaded=1/2 filled=0" for one loaded loader, threshold 2 and no fills;
     * processLoader and release write it to debugLog.
     */
    public String describeState() {
        return "loaded=" + bidInfo.getLoadedCount() + "/" + threshold + " filled=" + bidInfo.getFilledCount();
    }

    /** Moves every layer of the position on once this one has its answers. */
    public void tryAdvanceChainAll() {
        // Runs from this layer up to the top, innermost first, so each parent advances after its
        // child.
        for (AdLoadChain chain = this; chain != null; chain = chain.getParentChain()) {
            chain.tryAdvanceChain(null);
        }
    }

    /** A filled loader of the group, taken from the position's pools; null when none. */
    public AdLoader selectLoader(String group, int mode) {
        // Mode 0 passes true as the fourth argument to the selector and every other mode passes
        // false. The first returned loader is used, and an empty result gives null.
        AdLoader[] loaders = AdLoaderSelector.selectLoaders(group, getAdPool(), null, mode == 0, false);
        return loaders.length > 0 ? loaders[0] : null;
    }

    /** The filled loader of the list with the highest price. */
    public AdLoader selectBestLoader(java.util.List<AdLoader> loaders) {
        AdLoader best = null;
        for (AdLoader loader : loaders) {
            // The comparison is strict, so among ecpm values 5, 8 and 8 the first 8 wins. Loaders
            // that are not ready are skipped, and an empty list gives null.
            if (loader.isReady() && (best == null || loader.getEcpm() > best.getEcpm())) {
                best = loader;
            }
        }
        return best;
    }

    public boolean isCached(AdLoader loader) {
        return loader != null && loader.isFromCache();
    }

    /** Why the loader cannot be shown: blocked by the position's rules, or its show cap is reached. */
    public PriorityLabel buildEvent(AdLoader loader, boolean blocked, boolean capped) {
        if (blocked) {
            // blocked wins over capped: both true gives -2, capped alone gives -3, and neither
            // gives -1.
            return new PriorityLabel(-2, loader.getPositionId());
        }
        return new PriorityLabel(capped ? -3 : -1, loader.getPositionId());
    }

    /** The next loader of the chain after this one that can be shown (a cached one when asked for). */
    public AdLoader findNextLoader(AdLoader loader, boolean cached) {
        // The search starts after the given loader, which is never returned itself. It skips
        // loaders that are not ready or are consumed, and with cached set it also skips those not
        // from the cache.
        for (AdLoader next = loader.getNext(); next != null; next = next.getNext()) {
            if (next.isReady() && !next.consumed && (!cached || next.isFromCache())) {
                return next;
            }
        }
        return null;
    }

    /** The two loaders after this one that can be shown: the replacement and its fallback. */
    public AdLoader[] pickNextLoaders(AdLoader loader, boolean cached) {
        AdLoader first = findNextLoader(loader, cached);
        // The second pick is searched after the first, so the two are distinct. Both are null when
        // the first search finds nothing.
        AdLoader second = first != null ? findNextLoader(first, cached) : null;
        return new AdLoader[]{first, second};
    }

    /** Hands the loader to the position controller, which shows it. */
    public void applyLoader(AdLoader loader) {
        getAdPool().attachLoader(loader);
    }

    public void notifyCallback(AdEventListener callback, AdLoader loader) {
        if (callback != null) {
            // A null loader reports failure with a null message; an unloaded loader reports its
            // own error message.
            if (loader != null && loader.isLoaded()) {
                callback.onAdLoaded();
            } else {
                callback.onAdFailed(loader != null ? loader.getErrorMessage() : null);
            }
        }
    }

    public void updateLoaderState(AdLoader loader, boolean loaded) {
        loader.setLoaded(loaded);
    }

    /** The loader's load is over: its record gets its price and the layer moves on. */
    public void finishLoader(AdLoader loader) {
        loader.notifyResult();
        tryAdvanceChain(loader);
    }

    public AdLoader peekNextLoader(boolean directFill) {
        // A loader set by setNextLoader takes precedence over the chain's front loader.
        return nextLoader != null ? nextLoader : peekLoader();
    }

    public AdLoader pickNextLoader(boolean cached) {
        // The search starts from the loader being shown, or from headLoader before any is shown,
        // and never returns that starting loader.
        AdLoader current = currentLoader != null ? currentLoader : headLoader;
        return current != null ? findNextLoader(current, cached) : null;
    }

    public AdLoader findNextLoader(boolean bidding) {
        AdLoader current = currentLoader != null ? currentLoader : headLoader;
        // The argument does not affect the search, so this gives the same result as
        // pickNextLoader(false).
        return current != null ? findNextLoader(current, false) : null;
    }

    /** The position controller (its load mode), the position and the source tag, as the fill layer logs them. */
    public final AdLoadController2 loadConfig = adPool;
    public final String adPositionId = groupName;
    public final String sourceName = sourceTag;
    public String requestKey = "";
    public int errorCode;
}
