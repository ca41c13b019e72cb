package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderCreator extends AdLoadChain {

    /**
     * 构造广告加载器创建器，构建日志标签
     * @param adContext 广告上下文对象
     */
    public AdLoaderCreator(SettingsBundle adContext) {
        super(adContext);
        String cacheState = CipherStrings.decodeText("");
        String cacheLabel = adPool.isEmpty() ? CipherStrings.decodeText("") : cacheState;
        logTag = CipherStrings.decodeText("") + sceneId
                + CipherStrings.decodeText("") + adContext.getTitle()
                + CipherStrings.decodeText("") + positionId
                + CipherStrings.decodeText("") + cacheLabel + CipherStrings.decodeText("");
    }

    /**
     * 处理广告加载器加载完成事件
     * 异步通知广告加载成功或失败
     * @param adLoader 广告加载器对象
     */
    private void handleLoader(AdLoader adLoader) {
        // 检查广告队列是否为空
        if (isEmpty()) {
            return;
        }
        if (adLoader.isLoaded()) {
            queueChanged = true;
            // 获取当前队列中的加载器
            AdLoader peekedLoader = peekLoader();
            String averageCost = "";
            if (peekedLoader != null) {
                averageCost = CipherStrings.decodeText("") + peekedLoader.getEcpmInfo() + CipherStrings.decodeText("") +
                        peekedLoader.getPositionId() +
                        CipherStrings.decodeText("") + peekedLoader.getCacheInfo() + CipherStrings.decodeText("");
            }

            AdLogger.logInfo(logCategory, logTag + CipherStrings.decodeText("") +
                    adLoader.getSourceName() + CipherStrings.decodeText("") +
                    adLoader.getPositionId() + CipherStrings.decodeText("") +
                    adLoader.getPositionId(), logFlags);
            AdLogger.logInfo(logCategory, logTag + CipherStrings.decodeText("") +
                    averageCost, logFlags);
            // 通知加载完成
            MainThreadExecutor.post(this::notifyLoaded);
        } else {
            queueChanged = false;
            // 异步通知加载失败
            MainThreadExecutor.post(this::notifyFailed);
        }
    }

    /**
     * 将广告加载器绑定到当前处理器
     * 如果加载器尚未绑定到本类实例，则将其插入队列并设置为队头
     * @param adLoader 要绑定的广告加载器
     */
    private void bindLoader(AdLoader adLoader) {
        headLoader = adLoader;
        lastLoader = adLoader;
        if (adLoader.getAdHost() == null || !(adLoader.getAdHost() instanceof AdLoaderCreator)) {
            debugLog.append(CipherStrings.decodeText(""));
            // 将广告加载器插入到队列中
            insertLoader(adLoader, false);
            // 将队头指针设置为当前广告加载器
            headLoader = adLoader;
            lastLoader = adLoader;
            // 建立加载器与当前处理器的关联
            adLoader.setAdHost(this);
        }
    }

    /**
     * 通知广告加载失败
     * 如果加载回调存在，则调用其失败方法
     */
    private void notifyFailed() {
        if (loadCallback != null) {
            loadCallback.onAdFailed(CipherStrings.decodeText(""));
        }
    }

    /**
     * 重试广告加载
     * 重新启动队列头元素对应的广告加载过程
     */
    private void retryLoad() {
        startLoad(headLoader);
    }

    /**
     * 静态工厂方法：创建广告加载器创建器实例
     * 创建AdLoaderCreator对象并设置其处理广告加载器
     * @param context 广告上下文对象
     * @param adLoader 要处理的广告加载器
     * @return 配置好的AdLoaderCreator实例
     */
    public static AdLoaderCreator create(SettingsBundle context, AdLoader adLoader) {
        AdLoaderCreator adLoaderCreator = new AdLoaderCreator(context);
        adLoaderCreator.bindLoader(adLoader);
        return adLoaderCreator;
    }

    /**
     * 通知广告加载完成
     * 如果加载回调存在，则调用其加载完成方法
     */
    private void notifyLoaded() {
        AdLogger.logInfo(logCategory, logTag + CipherStrings.decodeText(""), logFlags);
        if (loadCallback != null) {
            loadCallback.onAdLoaded();
        }
    }

    /**
     * 广告展示事件回调
     * 当前实现为空方法
     */
    @Override
    public void onAdShown() {
    }

    /**
     * 加载广告
     * 公开的广告加载入口方法
     * @param adLoader 要加载的广告加载器
     */
    @Override
    public void loadAd(AdLoader adLoader) {
        AdLogger.logInfo(logCategory, logTag + CipherStrings.decodeText("") + adLoader.getSourceName() +
                CipherStrings.decodeText("") + adLoader.getPositionId() +
                CipherStrings.decodeText(""), logFlags);
        handleLoader(adLoader);
    }

    /**
     * 如果队列为空，直接返回；否则安排广告加载重试
     */
    @Override
    public void release() {
        if (isEmpty()) {
            return;
        }
        AdLogger.logWarn(logCategory, logTag + CipherStrings.decodeText("") +
                headLoader.getPositionId());
        MainThreadExecutor.execute(this::retryLoad, false);
    }

    /**
     * 启动广告加载
     * 开始执行指定广告加载器的加载过程
     * @param adLoader 要加载的广告加载器
     */
    @Override
    public void startLoad(AdLoader adLoader) {
        if (adLoader == null) {
            return;
        }

        AdLogger.logInfo(logCategory, logTag + CipherStrings.decodeText("") + adLoader.getSourceName() +
                CipherStrings.decodeText("") + adLoader.getPositionId() +
                CipherStrings.decodeText(""), logFlags);
        // 实际执行广告加载处理
        handleLoader(adLoader);
    }

    /**
     * 检查广告是否准备就绪
     * 队头加载器不可用时，尝试取替补加载器放到队头后重新检查
     * @return true表示广告准备就绪，false表示未就绪
     */
    @Override
    public boolean isReady() {
        AdLoader adLoader = peekLoader();
        if (adLoader != null) {
            if ((!adLoader.isFromCache() && !adLoader.isPreloaded() &&
                    !adLoader.isBidding()) ||
                    (!adLoader.isShown() && !AdItem.checkReady(adLoader))) {
                return true;
            }
            AdLoader chainLoader = pickLoaderSync(adLoader.isBidding());
            if (chainLoader != null) {
                AdLogger.logInfo(logCategory, logTag +
                        CipherStrings.decodeText("") +
                        chainLoader.getPositionId(), logFlags);
                debugLog.append(CipherStrings.decodeText(""));
                // 用替补加载器替换队头加载器
                removeLoader(adLoader);
                prependLoader(chainLoader);
                return isReady();
            }
        }
        return false;
    }

    /**
     * 获取下一个广告加载器
     * 队列已变化时优先返回队头加载器的当前加载器，否则按需取替补加载器
     * @param moveToHead 队头为空时是否取替补加载器
     * @return 下一个可用的广告加载器，如果没有返回null
     */
    @Override
    public AdLoader fetchLoader(boolean moveToHead) {
        if (queueChanged) {
            if (headLoader != null) {
                AdLoader adLoader = headLoader.getCurrentLoader();
                return adLoader;
            }
            if (!moveToHead) {
                return null;
            }

            AdLoader chainLoader = pickLoaderSync(false);
            if (chainLoader != null) {
                AdLogger.logInfo(logCategory, logTag +
                        CipherStrings.decodeText("") +
                        chainLoader.getPositionId(), logFlags);
                prependLoader(chainLoader);
                return peekLoader();
            }
        }
        return null;
    }

    /**
     * 在指定Activity上展示广告
     * 主要流程：
     * 1. 队列检查：处理队列未变化或队头为空的情况
     * 2. 可用性检查：已展示或不可用的加载器换用替补加载器，否则报错
     * 3. 选择展示用的加载器，未被拦截时复制加载器并展示
     * @param activity 用于展示广告的Activity上下文
     * @param chainKey 传给展示方法的参数
     */
    @Override
    public void showOn(Activity activity, int chainKey) {
        AdLogger.logInfo(logCategory, logTag + CipherStrings.decodeText(""),
                logFlags);
        if (!queueChanged) {
            AdLogger.logInfo(logCategory, logTag + CipherStrings.decodeText(""),
                    logFlags);
            notifyError(new AdEvent(-500, CipherStrings.decodeText("")));
            return;
        }

        AdLoader adLoader = peekLoader();
        if (adLoader == null) {
            if (getAdPool() != null && getAdPool().isEmpty()) {
                if (loadCallback != null) {
                    loadCallback.onError(new AdEvent(506, CipherStrings.decodeText("")));
                    return;
                }
            }
            AdLogger.logInfo(logCategory, logTag + CipherStrings.decodeText(""), logFlags);
            notifyError(new AdEvent(509, CipherStrings.decodeText("")));
            return;
        }
        adLoader.setAdHost(this);
        AdLogger.logInfo(logCategory, logTag + CipherStrings.decodeText(""), logFlags);
        boolean hasStack = adLoader.isShown();
        boolean cached = AdItem.checkReady(adLoader);
        // 频控控制
        boolean allowed = !hasStack && !cached && AdPolicy.isAdAllowed(adLoader.getAdSource().getSourceId(),
                adLoader.getAdStyle(), adLoader.getAdIndex() == 0);
        if (allowed) {
            if (tryFetchFromCache(adLoader)) {
                hasStack = true;
            }
        }
        if (hasStack || cached) {
            AdEvent adEvent = createEvent(adLoader, hasStack, cached);
            AdLogger.logInfo(logCategory, logTag +
                    adEvent.getLabel() + CipherStrings.decodeText("") + adLoader.getPositionId(), logFlags);

            removeLoader(adLoader);
            AdLoader searchResult = findLoader(adLoader.isBidding(), true);
            if (searchResult == adLoader) {
                searchResult = null;
            }
            if (searchResult != null) {
                AdLogger.logInfo(logCategory, logTag +
                        CipherStrings.decodeText("") +
                        searchResult.getPositionId(), logFlags);
                debugLog.append(CipherStrings.decodeText(""));
                insertLoader(adLoader, false);
                prependLoader(searchResult);
                // 用新的队头重新展示
                showOn(activity, chainKey);
            } else {
                AdLogger.logInfo(logCategory, logTag +
                        CipherStrings.decodeText(""), logFlags);
                String errorMsg = adEvent.getPriority() + CipherStrings.decodeText("") +
                        adEvent.getLabel();
                adLoader.onShowFailed(getAdPool(), errorMsg);
                notifyError(adEvent);
            }
        } else {
            AdLogger.logDebug(logCategory, logTag +
                    CipherStrings.decodeText("") + adLoader.getPositionId());

            boolean canCombine = AdUtils.isCached(adLoader);
            AdLoader searchResult;
            if (!multiLoaderEnabled) {
                searchResult = findAlternative(adLoader, canCombine);
                if (searchResult != null) {
                    debugLog.append(CipherStrings.decodeText(""));
                    removeLoader(adLoader);
                    prependLoader(searchResult);
                    if (!adLoader.isFromCache()) {
                        recordEvent(groupName, adLoader);
                        getAdPool().markGroup(groupName);
                    }
                    AdLogger.logDebug(logCategory, logTag +
                            CipherStrings.decodeText("") +
                            searchResult.getAdSource() + CipherStrings.decodeText("") +
                            adLoader.getAdSource() + CipherStrings.decodeText(""));
                } else {
                    if (AdUtils.isStillValid(adLoader)) {
                        CipherStrings.decodeText("");
                        AdLogger.logError(logCategory, logTag +
                                CipherStrings.decodeText(""));
                        if (adLoader.isFromCache()) {
                            AdLogger.logDebug(logCategory, logTag +
                                    CipherStrings.decodeText(""));
                            adLoader.removeFromCache();
                        }
                        AdEventReporter.reportEvent(adLoader.getReportKey(), 1);
                        queueChanged = false;
                        if (loadCallback != null) {
                            loadCallback.onError(new AdEvent(-500, CipherStrings.decodeText("")));
                        }
                        return;
                    }
                    AdLogger.logDebug(logCategory, logTag +
                            CipherStrings.decodeText(""));
                    searchResult = adLoader;
                }
            } else {
                AdLoader[] loaders = findLoaders(adLoader, canCombine);
                searchResult = loaders[0];
                AdLoader mergeLoader = loaders[1];
                if (searchResult != null) {
                    if (adLoader.isFromCache()) {
                        adLoader.removeFromCache();
                    }
                    debugLog.append(CipherStrings.decodeText(""));
                    removeLoader(adLoader);
                    prependLoader(searchResult);
                    if (!adLoader.isFromCache()) {
                        recordEvent(groupName, adLoader);
                        getAdPool().markGroup(groupName);
                    }
                    if (AdUtils.isStillValid(adLoader)) {
                        AdEventReporter.reportEvent(adLoader.getReportKey(), 1);
                    }
                    AdLogger.logDebug(logCategory, logTag +
                            CipherStrings.decodeText("") +
                            searchResult.getAdSource() + CipherStrings.decodeText("") +
                            adLoader.getAdSource() + CipherStrings.decodeText(""));
                } else {
                    if (AdUtils.isStillValid(adLoader)) {
                        CipherStrings.decodeText("");
                        AdLogger.logError(logCategory, logTag +
                                CipherStrings.decodeText(""));
                        if (adLoader.isFromCache()) {
                            AdLogger.logDebug(logCategory, logTag +
                                    CipherStrings.decodeText(""));
                            adLoader.removeFromCache();
                        }
                        AdEventReporter.reportEvent(adLoader.getReportKey(), 1);
                        queueChanged = false;
                        if (loadCallback != null) {
                            loadCallback.onError(new AdEvent(-500, CipherStrings.decodeText("")));
                        }
                        return;
                    }
                    AdLogger.logDebug(logCategory, logTag +
                            CipherStrings.decodeText(""));
                    searchResult = adLoader;
                }
                if (adPool != null && !adPool.shouldIntercept(null, searchResult)) {
                    AdChainHelper.loadWithFallbacks(searchResult, adLoader, mergeLoader);
                }
            }
            // 未被拦截时复制加载器并展示，否则上报失败
            if (adPool != null && !adPool.shouldIntercept(null, searchResult)) {
                AdLoader newAdLoader = searchResult.duplicate(context, getAdPool(),
                        statsCollector,
                        slotId, loadCallback);
                newAdLoader.setAdHost(this);
                newAdLoader.show(activity, chainKey);
            } else {
                reportFailure(searchResult);
            }
        }
    }

    /**
     * 关闭广告展示
     * 当前实现为空方法
     */
    @Override
    public void onClose() {
    }

    /** The priority of the creator's log lines, its place in the position, and whether it keeps several loaders. */
    public int logFlags;
    public final int positionId = adPosition;
    public boolean multiLoaderEnabled;

    /** Why the loader cannot be shown: already shown, or its show cap is reached. */
    public AdEvent createEvent(AdLoader loader, boolean shown, boolean capped) {
        return new AdEvent(shown ? 507 : 508, loader.getPositionId());
    }

    /** The next filled loader of the chain in the place of this one (a cached one when asked for). */
    public AdLoader findAlternative(AdLoader loader, boolean cached) {
        for (AdLoader next = loader.getNext(); next != null; next = next.getNext()) {
            if (next.isReady() && !next.consumed && (!cached || next.isFromCache())) {
                return next;
            }
        }
        return null;
    }
}
