package unnamed;

import com.blankj.utilcode.util.ThreadUtils;
import android.os.Handler;
import android.os.Looper;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

public abstract class BaseAdController extends AdLoadChain {

    public final LoaderHolder loaderHolder = new LoaderHolder();
    public AdLoader pendingLoader;
    public AdNotifier notifier;
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    public boolean fallbackStarted;
    public double lastEcpm = -1.0;
    public volatile boolean isCanceled = false;

    public BaseAdController(SettingsBundle settings) {
        super(settings);
    }

    private void processLoader(AdLoader startLoader) {

        final long s = System.currentTimeMillis();
        AdLogger.info(logCategory, logTag + CipherStrings
                .decodeText("") + startLoader
                .getAdType() + CipherStrings
                .decodeText("") + startLoader
                .getAdName() + CipherStrings
                .decodeText("") + startLoader
                .getAdInfo()
                .getSourceName() + CipherStrings
                .decodeText(""));

        debugLog.append(CipherStrings
                .decodeText("")).append(describeState()).append(CipherStrings
                .decodeText(""));
        startLoader.notifyResult();
        getAdPool().markLoaded(poolKey);

        AdLoader nextLoader = startLoader.getNextLoader();
        if (nextLoader != null && !isDestroyed) {
            mainHandler.post(() -> postProcessLoader(nextLoader));

        } else if (nextLoader == null) {
            lastEcpm = startLoader.getEcpm();
        }
        if (System.currentTimeMillis() - s > 1761645665628L) {
            System.out.println((System.currentTimeMillis() - s) + "");
        }
    }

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

    private void reportAndNotifyLoaded() {
        final long st = System.currentTimeMillis();

        if (statsCollector != null) {
            AdLoader l = peekLoader();
            if (l != null) {
                statsCollector.appendLog(CipherStrings
                        .decodeText("") + l.getAdInfo()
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

    private boolean isWithinLimit() {
        final long st = System.currentTimeMillis();

        boolean returnBoolean = bidInfo.getFilledCount() > 0 && bidInfo
                .getFilledCount() <= adPosition;
        if (System.currentTimeMillis() - st > 1761645665628L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
        return returnBoolean;
    }

    private void processHeadLoader() {
        final long st = System.currentTimeMillis();

        processLoader(headLoader);
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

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

    private void postProcessLoader(AdLoader nextLoader) {
        final long st = System.currentTimeMillis();
        processLoader(nextLoader);
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

    private void startLoading() {
        final long st = System.currentTimeMillis();

        reportEnabled = true;
        queueChanged = false;
        AdLoader fullLoader = selectLoader(groupName, 0);
        AdLoader loader = statsCollector
                .getCachedLoader();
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
            if (parentChain == null) {
                for (AdLoadChain current = getAdPool().getFirstChain(); current != null; current = current
                        .getNextChain()) {

                    if (current.pendingLoaders.size() > 0) {
                        AdLoader selected = selectBestLoader(current.pendingLoaders);
                        if (selected != null) {

                            AdLogger.logAt(logCategory, logTag + CipherStrings
                                    .decodeText("") + selected.getAdName(), logLevel);
                            prependLoader(selected);
                            queueChanged = true;
                            pendingLoaders.clear();

                            onLoaderSelected(selected);
                            break;
                        }
                    }
                }
                AdLogger.warn(logCategory, logTag + CipherStrings
                        .decodeText(""));
                showOrLoadWithRecord();
            }

        }

        if (!queueChanged || bidInfo
                .getLoadedCount() < threshold) {
            onClose();
        }
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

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

    public void requestAd(AdLoader loader) {
        final long st = System.currentTimeMillis();

        if (isEmpty()) {
            AdLogger.info(logCategory, logTag + CipherStrings
                    .decodeText(""));
            if (loader.loadSucceeded && !loader.isExpired()) {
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

        if (loader.loadSucceeded) {
            reportLoader(loader);
            bidInfo.recordFill();

            if (reportEnabled) {
                addToCache(loader);
                if (System.currentTimeMillis() - st > 1761645665628L) {
                    System.out.println((System.currentTimeMillis() - st) + "");
                }
                return;
            }

            if (isPartiallyFilled()) {

                if (threshold > 1) {
                    AdLogger.info(logCategory, logTag + CipherStrings
                            .decodeText("") + threshold + CipherStrings
                            .decodeText("") + bidInfo
                            .getLoadedCount());
                }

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

                ThreadUtils.runOnUiThread(() -> dispatchLoaded(head));
            } else {
                AdLogger.info(logCategory, logTag + CipherStrings
                        .decodeText(""));

                ThreadUtils.runOnUiThread(() -> notifyAdFailed());
            }

            AdStatsHolder tf = statsCollector;
            if (tf != null) {
                tf.dispatchEvent(groupName);
            }
        }

        idleTick();

        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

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

    public boolean isPartiallyFilled() {
        final long st = System.currentTimeMillis();
        boolean returnBoolean = bidInfo.getFilledCount() > 0 && bidInfo
                .getFilledCount() != adPosition;
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
        return returnBoolean;
    }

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


    public StringBuffer getLogBuffer() {
        final long st = System.currentTimeMillis();
        StringBuffer returnStringBuffer = debugLog;
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
        return returnStringBuffer;
    }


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
            mainHandler.post(() -> processHeadLoader());
        } else {
            AdLoader cur = headLoader;

            while (cur != null) {

                AdLogger.info(logCategory, logTag + CipherStrings
                        .decodeText("") + cur
                        .getAdType() + CipherStrings
                        .decodeText("") + cur
                        .getAdName() + CipherStrings
                        .decodeText("") + cur
                        .getAdInfo()
                        .getSourceName() + CipherStrings
                        .decodeText(""));

                debugLog.append(CipherStrings
                        .decodeText("")).append(describeState()).append(CipherStrings
                        .decodeText(""));
                cur.notifyResult();
                getAdPool().markLoaded(poolKey);

                AdLoader next = cur.getNextLoader();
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
        boolean returnBoolean = notifier != null && notifier.countObservers() > 0;
        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
        return returnBoolean;
    }

    public void linkLoaders() {
        final long st = System.currentTimeMillis();

        AdLoader current = headLoader;
        while (current != null && current.loaded) {
            if (loaderHolder.head != null) {
                if (!loaderHolder.head.loadSucceeded && !current.isReserved()) {
                    loaderHolder.head = current;
                }
            } else {
                loaderHolder.head = current;
            }
            current = current.getNextLoader();
        }
        if (loaderHolder.head != null) {
            if (pendingLoader != null) {
                loaderHolder.next = pendingLoader;
            } else {
                AdLoader nextLoader = loaderHolder.head.getNextLoader();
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

    public void scheduleRetry() {
        final long st = System.currentTimeMillis();
        mainHandler2.postDelayed(() -> startLoading(), expireTime);
        if (System.currentTimeMillis() - st > 1761645665628L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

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
            AdStatsHolder tf = statsCollector;
            if (tf != null) {
                tf.dispatchEvent(groupName);
            }
        }
        idleTick();

        if (System.currentTimeMillis() - st > 1761645665629L) {
            System.out.println((System.currentTimeMillis() - st) + "");
        }
    }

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

}
